/*
 * Builds a Logger that passes every record at FINEST and above to one Syslog_Handler, configured
 * from either the normal or the backup syslog properties. The formatter is loaded the same way as
 * in File_Logger: the class named by logging.formatter.class, or NetDB_Formatter if that fails.
 * The handler applies that formatter, so each datagram carries its prefixes after the "<pri>id: "
 * header.
 */
package stanford.netdb.logging;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Syslog_Logger extends Logger
{
  //
  //******************* Constructors *******************
  //
  public Syslog_Logger() { super("Syslog_Logger", null); init(false); }



  /**
   * Only true switches the handler to backup_logging properties; false behaves like the
   * no-argument constructor.
   */
  public Syslog_Logger(Boolean backup) { super("Syslog_Logger", null); init(backup); }



  protected Syslog_Logger(String name, String resource_bundle_name) { super(name, resource_bundle_name); init(false); }



  //
  //******************* Private methods *******************
  //
  private void init(Boolean backup)
  {
    Formatter formatter = null;
    try { formatter = (Formatter)Class.forName(System.getProperty("logging.formatter.class", "stanford.netdb.logging.NetDB_Formatter")).getDeclaredConstructor().newInstance(); }
    catch (Exception e) { System.out.println("Unable to use the log formatter requested.  Defaulting to NetDB_Formatter."); System.out.println(e.getMessage()); formatter = new NetDB_Formatter(); }

    Syslog_Handler handler = new Syslog_Handler(backup);
    handler.setLevel(Level.FINEST);
    handler.setFormatter(formatter);

    setLevel(Level.FINEST);
    addHandler(handler);
  }
}
