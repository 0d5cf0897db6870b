package stanford.netdb.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logger that discards every record, whatever level or handlers are set on it later. It is the
 * default for logging.class and backup_logging.class and stands in wherever no logger is given.
 */
public class Silent_Logger extends Logger
{
  //
  //******************* Constructors *******************
  //
  public Silent_Logger()
  {
    super("Silent_Logger", null);
    setUseParentHandlers(false);
    setLevel(Level.OFF);
  }



  //
  //******************* From parent class *******************
  //
  @Override
  public boolean isLoggable(Level level) { return false; }



  @Override
  public void log(LogRecord record) { ; }
}
