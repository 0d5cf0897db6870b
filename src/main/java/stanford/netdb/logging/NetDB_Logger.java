/*
 * Holds process-wide default and backup loggers plus an optional per-instance logger, and offers
 * static helpers that write enter/exit trace lines and plain messages. Both statics start as
 * Silent_Logger and the setters replace null with one, so the static getters do not return null.
 * The trace helpers read the calling method's name from the stack and always log through
 * default_logger at SEVERE.
 */
package stanford.netdb.logging;

import java.io.Serializable;
import java.util.Date;
import java.util.logging.Logger;

public class NetDB_Logger implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;

  
  
  //
  //******************* Operation methods *******************
  //
  public static Logger default_logger() { return default_logger; }



  public static Logger backup_logger() { return backup_logger; }



  /**
   * After deserialization the transient field is null, so the instance uses whatever
   * default_logger is current.
   */
  public Logger logger() { if (logger != null) return (logger); else return default_logger; }



  public static void default_logger(Logger logger)
  {
    if (logger == null) logger = new Silent_Logger();
    default_logger = logger;
  }



  public static void backup_logger(Logger logger)
  {
    if (logger == null) logger = new Silent_Logger();
    backup_logger = logger;
  }



  /**
   * Passing null makes logger() follow the current default from then on.
   */
  public void logger(Logger logger) { this.logger = logger; }



  /**
   * Index 0 of the stack trace is getStackTrace and index 1 is this method, hence the offset of 2.
   */
  public static String get_method_name(int depth)
  {
    // depth 0 == whoever calls get_method_name
    // depth n == that caller's n'th caller
    return Thread.currentThread().getStackTrace()[2+depth].getMethodName();
  }



  /**
   * Depth 1 skips entered itself and names the method that called it.
   */
  public static void entered() { log_enter_exit(get_method_name(1), "", ENTER, 0); }


  public static void exited() { log_enter_exit(get_method_name(1), "", EXIT, 0); }


  public static void entered(String detail) { log_enter_exit(get_method_name(1), detail, ENTER, 0); }



  public static void exited(String detail) { log_enter_exit(get_method_name(1), detail, EXIT, 0); }



  public static void entered(String detail, int iters) { log_enter_exit(get_method_name(1), detail, ENTER, iters); }



  public static void exited(String detail, int iters) { log_enter_exit(get_method_name(1), detail, EXIT, iters); }



  public static void log_enter_exit(String method_name, String detail, String type, int iterations)
  {
    long stamp = new Date().getTime();
    String method = method_name;
    // Example: method "save", detail "row" and iterations 3 give "save.row[3]", logged as
    // "<millis> save.row[3] enter".
    if (detail != null && detail.length() > 0) method += "." + detail;
    if (iterations > 0) method += "[" + iterations + "]";
    // SEVERE is the highest standard level, so any threshold short of OFF lets the line through.
    default_logger().severe(stamp + " " + method + " " + type);
  }



  public static void log_message(String message)
  {
    default_logger().severe(message);
  }



  //
  //******************* Protected and private vars *******************
  //
  private static Logger default_logger = new Silent_Logger();
  private static Logger backup_logger = new Silent_Logger();
  /**
   * Captures default_logger at construction; later calls to default_logger(Logger) do not reach
   * existing instances unless their field is null.
   */
  protected transient Logger logger = default_logger;
  private static final String ENTER = "enter";
  private static final String EXIT = "exit";
}
