/*
 * Builds a java.util.logging Logger that sends every record from FINEST up to one handler, chosen
 * by a fallback chain. Each constructor picks a path (a property, a backup property, the caller's
 * argument, or empty) and hands it to init. init loads the formatter class named by the system
 * property logging.formatter.class, falling back to NetDB_Formatter. It then tries a FileHandler
 * on the path, then on default_log, and finally a ConsoleHandler, so an IOException on either path
 * ends in console output rather than an exception.
 */
package stanford.netdb.logging;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import stanford.netdb.util.Property;

public class File_Logger extends Logger
{
  //
  //******************* Constructors *******************
  //
  public File_Logger()
  {
    super("File_Logger", null);
    init(Property.fetch_as_String("logging.file_logger.path", default_log));
  }



  /**
   * The flag's value is never read; calling this constructor at all selects the backup_logging
   * path property.
   */
  public File_Logger(Boolean backup)
  {
    super("File_Logger", null);
    init(Property.fetch_as_String("backup_logging.file_logger.path", default_log));
  }



  public File_Logger(String path)
  {
    super("File_Logger", null);
    init(path);
  }



  /**
   * Passes an empty path, so init always targets default_log first.
   */
  protected File_Logger(String name, String resource_bundle_name)
  {
    super(name, resource_bundle_name);
    init("");
  }



  //
  //******************* Private methods *******************
  //
  private void init(String path)
  {
    if (path == null || path.equals("")) path = default_log;

    Formatter formatter = null;
    // The named class must be a Formatter with a no-argument constructor; any failure (missing
    // class, bad cast, constructor error) falls back to NetDB_Formatter, whose protected
    // constructor is reachable from this package.
    try { formatter = (Formatter)Class.forName(System.getProperty("logging.formatter.class", "stanford.netdb.logging.NetDB_Formatter")).getDeclaredConstructor().newInstance(); }
    catch (Exception e) { System.out.println("Unable to use the log formatter requested.  Defaulting to NetDB_Formatter."); System.out.println(e.getMessage()); formatter = new NetDB_Formatter(); }

    StreamHandler handler = null;
    try { handler = build_file_handler(path, formatter); }
    catch (IOException e)
    {
      System.out.println("Unable to use path '" + path + "'.  Trying the default path.");
      System.out.println(e.getMessage());
      try { handler = build_file_handler(default_log, formatter); }
      catch (IOException e2)
      {
        System.out.println("Unable to use the default path '" + default_log + "'. Trying to use the console.");
        System.out.println(e2.getMessage());
        // The console handler gets the same level and formatter, so its lines look like the
        // file's.
        handler = new ConsoleHandler();
        handler.setLevel(Level.FINEST);
        handler.setFormatter(formatter);
      }
    }

    // The logger level and the handler level are both FINEST, so neither filters out any standard
    // level.
    setLevel(Level.FINEST);
    addHandler(handler);
  }



  private StreamHandler build_file_handler(String path, Formatter formatter) throws java.io.IOException
  {
    // Set up a logging file handler
    FileHandler handler = new FileHandler(path);
    handler.setLevel(Level.FINEST);
    handler.setFormatter(formatter);
    return handler;
  }



  //
  //******************* Public static methods *******************
  //
  public static Logger init_using_backup_parameters() { return new File_Logger(true); }



  //
  //******************* Private vars *******************
  //
  private static String default_log = "file_logger.log";
}
