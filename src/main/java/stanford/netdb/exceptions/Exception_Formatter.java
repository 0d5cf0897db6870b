package stanford.netdb.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import stanford.netdb.logging.NetDB_Logger;

/**
 * Static helpers that turn exceptions into text: a stack trace, the server's own message out of
 * an RMI exception, and a log line for an exception that is caught and deliberately ignored.
 */
public class Exception_Formatter
{
  //
  //******************* Constructors *******************
  //
  private Exception_Formatter() { }



  //
  //******************* Public static methods *******************
  //
  /**
   * The full printStackTrace text, causes included. A null argument gives "".
   */
  public static String stack_trace(Throwable throwable)
  {
    if (throwable == null) return "";
    StringWriter text = new StringWriter();
    PrintWriter writer = new PrintWriter(text);
    throwable.printStackTrace(writer);
    writer.flush();
    return text.toString();
  }



  /**
   * Returns the message of the exception the server threw. RMI hands the client either that
   * exception or a RemoteException (ServerException, ServerError, UnmarshalException, ...) whose
   * message has "; nested exception is:" and the inner exception's toString appended, so the
   * RemoteException layers are peeled off first. An exception with no message gives its class
   * name, so the result is never null. The failure is logged at FINE, naming the remote source
   * (e.g. "database"), with the stack trace at FINEST.
   */
  public static String clean_remote_exception(Exception exception, Logger logger, String source)
  {
    if (exception == null) return "";

    Throwable inner = exception;
    while (inner instanceof RemoteException && inner.getCause() != null)
      inner = inner.getCause();

    String message = inner.getMessage();
    if (message == null) message = inner.getClass().getName();

    if (logger == null) logger = NetDB_Logger.default_logger();
    logger.fine("Remote " + source + " error: " + message);
    if (logger.isLoggable(Level.FINEST)) logger.finest(stack_trace(exception));

    return message;
  }



  /**
   * For exceptions that are caught on purpose, such as a failed close() in a finally block: the
   * stack trace goes to the default logger at FINEST, so it is only seen when tracing.
   */
  public static void log_ignored_exception(Throwable throwable)
  {
    Logger logger = NetDB_Logger.default_logger();
    if (logger.isLoggable(Level.FINEST)) logger.finest("Ignored exception: " + stack_trace(throwable));
  }
}
