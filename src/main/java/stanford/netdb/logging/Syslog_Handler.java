/*
 * A java.util.logging Handler that sends each formatted record as one UDP datagram in the syslog
 * form "<pri>id: message" to a configured host and port. Settings come from the logging.syslog
 * properties in the field initialisers, or from the backup_logging properties when the backup
 * constructor gets true, and the chained setters can change them. publish opens a connected
 * DatagramSocket on demand and stores each send time in all_sockets. Once the time since the last
 * send exceeds connection_age, open sweeps every tracked socket through run and builds a new one.
 * close runs the same sweep on a separate thread.
 */
package stanford.netdb.logging;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.util.Property;

public class Syslog_Handler extends Handler implements Runnable
{
  //
  //******************* Serialization constants *******************
  //
  public static final long serialVersionUID = 1L;


  
  //
  //******************* Constructors *******************
  //
  public Syslog_Handler() { super(); }



  /**
   * With false, the logging.syslog values from the field initialisers stay; with true, each
   * setting is read again from backup_logging properties, falling back to the same defaults.
   */
  public Syslog_Handler(Boolean backup)
  {
    super();
    if (backup)
    {
      id_string = Property.fetch_as_String("backup_logging.syslog.ID_string", default_id_string);
      host = Property.fetch_as_String("backup_logging.syslog.host", default_host);
      // Resolution is deferred, so open looks up the backup host on the first publish.
      host_address = null;
      port = Property.fetch_as_int("backup_logging.syslog.port", default_port);
      local_port = Property.fetch_as_int("backup_logging.syslog.local_port", default_local_port);
      facility = fetch_facility_property("backup_logging.syslog.facility", default_facility);
      priority = fetch_priority_property("backup_logging.syslog.priority", default_priority);
    }
  }



  //
  //******************* From parent class *******************
  //
  @Override
  public void flush() { ; }



  private void open() throws Exception
  {
    // With no socket, last_call() is 0, so this always runs and, before the new socket is made,
    // closes every socket in all_sockets.
    if (now() - last_call() > connection_age) run();

    // After run has disconnected every socket, isConnected is false, so a fresh socket is built.
    if (current_socket != null && current_socket.isConnected()) return;

    if (host_address == null) resolve_hostname();
    // If publish cleared current_socket after an error, last_call gave 0, so run has already
    // closed the old socket and a fixed local_port is free again; local_port 0 lets the system
    // pick one.
    current_socket = new DatagramSocket(local_port);
    current_socket.connect(host_address, port);
    // Registering the socket lets run close it later and gives last_call a timestamp to compare
    // against.
    all_sockets.put(current_socket, now());
  }



  @Override
  public void close() { new Thread(this).start(); }



  @Override
  public synchronized void publish(LogRecord logrecord)
  {
    // On any failure the current socket is dropped so the next publish rebuilds it; that record is
    // lost and its stack trace goes to stderr.
    try
    {
      open();
      // The syslog priority is facility times 8 plus severity: LOCAL3 (19) and INFO (6) give
      // 19<<3|6 = 158, sent as "<158>".
      Integer pri = facility.value() << 3 | priority.value();
      // A formatter must be set before publishing, as Syslog_Logger does; getBytes uses the
      // platform default charset.
      byte[] packet = ("<" + pri.toString() + ">" + id_string + ": " + getFormatter().format(logrecord)).getBytes();
      current_socket.send(new DatagramPacket(packet, packet.length, host_address, port));
      // Stores the send time on this socket, so age is measured from the last successful send.
      last_call(now());
    }
    catch (Exception e) { current_socket = null; System.err.println(Exception_Formatter.stack_trace(e)); }
  }



  //
  //******************* Operation methods *******************
  //
  public FACILITY facility() { return facility; }



  public PRIORITY priority() { return priority; }



  public String host() { return host; }



  public int port() { return port; }



  public String ID_string() { return id_string; }



  public Syslog_Handler facility(FACILITY facility) { this.facility = facility; return this; }



  public Syslog_Handler priority(PRIORITY priority) { this.priority = priority; return this; }



  public Syslog_Handler port(int port) { this.port = port; return this; }



  public Syslog_Handler ID_string(String id_string) { this.id_string = id_string; return this; }



  /**
   * Resolves at once, so an unknown host throws here rather than on the next publish.
   */
  public Syslog_Handler host(String host) throws UnknownHostException
  {
    this.host = host;
    resolve_hostname();
    return this;
  }



  /**
   * Standard syslog facility numbers, used as the high bits of the priority value.
   */
  public enum FACILITY
  {
    KERN(0), USER(1), MAIL(2), DAEMON(3), AUTH(4), LPR(6), NEWS(7), UUCP(8), CRON(9),
    LOCAL0(16), LOCAL1(17), LOCAL2(18), LOCAL3(19), LOCAL4(20), LOCAL5(21), LOCAL6(22), LOCAL7(23);

    private Integer value = null;

    FACILITY(int i) { this.value = i; }

    public Integer value() { return value; }
  }



  /**
   * Severity codes from 0, most severe, to 7; every record goes out with the one configured
   * priority, whatever its own Level.
   */
  public enum PRIORITY
  {
    EMERG(0), ALERT(1), CRIT(2), ERR(3), WARNING(4), NOTICE(5), INFO(6), DEBUG(7);

    private Integer value = null;

    PRIORITY(int i) { this.value = i; }

    public Integer value() { return value; }
  }



  //
  //******************* Private methods *******************
  //
  private void resolve_hostname() throws UnknownHostException { host_address = InetAddress.getByName(host); }



  //
  //******************* Private static methods *******************
  //
  private static long now() { return Calendar.getInstance().getTime().getTime(); }



  /**
   * The value is upper-cased before lookup, so "local3" selects LOCAL3; a name matching no
   * constant makes valueOf throw IllegalArgumentException, which propagates out of construction.
   */
  private static FACILITY fetch_facility_property(String prop_name, FACILITY default_value)
  {
    FACILITY return_value = default_value;
    String facility_string = Property.fetch_as_String(prop_name);
    if (facility_string != null && ! facility_string.equals("")) return_value = FACILITY.valueOf(facility_string.toUpperCase());
    return return_value;
  }



  /**
   * Same rules as fetch_facility_property, for names such as "warning".
   */
  private static PRIORITY fetch_priority_property(String prop_name, PRIORITY default_value)
  {
    PRIORITY return_value = default_value;
    String priority_string = Property.fetch_as_String(prop_name);
    if (priority_string != null && ! priority_string.equals("")) return_value = PRIORITY.valueOf(priority_string.toUpperCase());
    return return_value;
  }



  /**
   * Gives the time of the last send on the current socket, or its creation time if nothing has
   * been sent on it yet.
   */
  private Long last_call()
  {
    if (current_socket == null) return(0L);
    return all_sockets.get(current_socket);
  }



  /**
   * publish calls this only after a send succeeds on the current socket.
   */
  private void last_call(Long time)
  {
    if (current_socket == null) return;
    all_sockets.put(current_socket, time);
  }



  @Override
  public void run()
  {
    // run by open(), and on its own thread by close(); closes and forgets every socket opened so far
    synchronized (closing_lock)
    {
      // closing_lock is static, so sweeps from all handlers in the process run one at a time;
      // removing through the iterator clears this handler's table while walking it.
      Iterator<DatagramSocket> sockets = all_sockets.keySet().iterator();
      while (sockets.hasNext())
      {
        DatagramSocket a_socket = sockets.next();
        a_socket.disconnect();
        a_socket.close();
        sockets.remove();
      }
    }
  }



  //
  //******************* Private vars *******************
  //
  private static final long connection_age = Property.fetch_as_long("logging.syslog.connection_age", "30000");
  private static final String default_id_string = "netdb";
  private static final String default_host = "localhost";
  /**
   * Defaults are kept as strings because the Property fetchers take their default as text.
   */
  private static final String default_port = "514";
  private static final String default_local_port = "0";
  private static final FACILITY default_facility = FACILITY.LOCAL3;
  private static final PRIORITY default_priority = PRIORITY.INFO;
  private static final Object closing_lock = new Object();

  private String id_string = Property.fetch_as_String("logging.syslog.ID_string", default_id_string);
  private String host = Property.fetch_as_String("logging.syslog.host", default_host);
  private InetAddress host_address = null;
  private int port = Property.fetch_as_int("logging.syslog.port", default_port);
  private int local_port = Property.fetch_as_int("logging.syslog.local_port", default_local_port);
  private FACILITY facility = fetch_facility_property("logging.syslog.facility", default_facility);
  private PRIORITY priority = fetch_priority_property("logging.syslog.priority", default_priority);
  private DatagramSocket current_socket = null;
  /**
   * Every socket opened and not yet swept, mapped to the time it was opened or last sent on.
   */
  private Hashtable<DatagramSocket, Long> all_sockets = new Hashtable<DatagramSocket, Long>();
}
