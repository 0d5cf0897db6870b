/*
 * Formats each record as one line: optional thread, date, client version and port prefixes, then
 * the message and a newline. Each prefix is switched on or off by a property read on every call,
 * so changing a property affects the next record. The port comes from the http, rest or rmi
 * property, chosen by the static server_type.
 */
package stanford.netdb.logging;

import java.text.SimpleDateFormat;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import stanford.netdb.middleware.Handshake;
import stanford.netdb.util.Property;

public class NetDB_Formatter extends Formatter
{
  //
  //******************* Constructors *******************
  //
  protected NetDB_Formatter() { ; }



  //
  //******************* Public methods *******************
  //
  @Override
  public String format(LogRecord rec)
  {
    Integer port = null;
    String version = "";
    // Any failure leaves port null and drops the port prefix; with server_type "rest" and no
    // rest.port property, the port is 443.
    try { if ((server_type != null) && (server_type.equals("http"))) port = Property.fetch_as_int("http.port"); else if ((server_type != null) && (server_type.equals("rest"))) port = Property.fetch_as_int("rest.port", "443"); else port = Property.fetch_as_int("rmi.port"); } catch (Exception e) { ; }
    try { version = Handshake.client_version(); } catch (Exception e) { ; }

    String pretext = "";
    if (Property.fetch_as_Boolean("logging.include_thread", "false")) pretext += " " + Thread.currentThread();
    // SimpleDateFormat keeps mutable state, so the shared static instance is locked while it
    // formats.
    if (Property.fetch_as_Boolean("logging.include_date", "true")) synchronized (date_formatter) { pretext += " " + date_formatter.format(rec.getMillis()); }
    if (Property.fetch_as_Boolean("logging.include_version", "true") && ! "".equals(version)) pretext += " " + version;
    if (Property.fetch_as_Boolean("logging.include_port", "true") && port != null) pretext += " " + port;
    // trim removes the space added before the first prefix; with all prefixes off, the line starts
    // with a single space before the message.
    return pretext.trim() + ' ' + rec.getMessage() + '\n';
  }



  //
  //******************* Public static vars *******************
  //
  public static String server_type = "rmi";



  //
  //******************* Protected static vars *******************
  //
  protected static SimpleDateFormat date_formatter = new SimpleDateFormat("MMM dd yyyy hh:mm:ss.SSS aa");
}
