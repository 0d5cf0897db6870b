package stanford.netdb.util;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

import stanford.netdb.directory.Directory;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.middleware.NetDB_Connection;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/** A generic class that implements a NetDB accesssory service.  This class
 * provides:
 * 
 *  -- A logging system.
 *  -- Signal handling.
 *  -- Creation methods for some of the major querying classes (i.e. directory,
 *     datastore, etc.)
 *     
 * The Server.java class is NOT thread safe.
 */
public abstract class Server implements SignalHandler {

	/**
	 * Static, so every Server instance shares these; a second init() replaces the loggers and
	 * settings the first one set.
	 */
	protected static Logger logger = null;
	protected static Logger backup_logger = null;
	
    protected static String service_name = null;
    protected static String schema = null;
    protected static String user = null;
    protected static String pass = null;
    protected static String s_user = null;
    protected static String s_pass = null;
   	
    /** The init() method is NOT thread safe. */
    public void init() throws Exception {
        // --- Load system properties from configuration files. ---
        stanford.netdb.util.Config_Loader.load_all(false);
        // --- Load the logging class ---
        logger = (Logger)
                 Class.forName(System.getProperty("logging.class",
                                "stanford.netdb.logging.Silent_Logger"))
                .getDeclaredConstructor().newInstance();
        // Prefer a backup logger constructor that takes a single Boolean.
        Class backup_class = Class.forName(System.getProperty("backup_logging.class",
        								"stanford.netdb.logging.Silent_Logger"));
        // The match is on Boolean.class only, so a constructor taking a primitive boolean is not
        // picked and the no-argument constructor is used instead.
        Constructor constructor = null;
        Boolean backup = true;
        for (Constructor co: backup_class.getDeclaredConstructors()) {
        	if (co.getParameterCount() == 1) {
        		if (co.getParameterTypes()[0].equals(backup.getClass())) {
        			constructor = co;
        			break;
        		}
        	}
        }
        if (constructor != null) {
        	// Passes true as the single argument.
        	backup_logger = (Logger) constructor.newInstance(backup);
        } else {
        	backup_logger = (Logger) backup_class.getDeclaredConstructor().newInstance();
        }
        
        // --- Provide the loggers to the config loader and NetDB_Logger. ---
        stanford.netdb.util.Config_Loader.logger = logger;
        // Handed over before the level is set, so early output from these classes uses the
        // logger's own default level.
        stanford.netdb.logging.NetDB_Logger.default_logger(logger);
        stanford.netdb.logging.NetDB_Logger.backup_logger(backup_logger);
        // --- Configure the logger ---
        String level = Property.fetch_as_String("logging.level", "INFO");
        // A blank setting falls back to INFO. Level.parse throws IllegalArgumentException on an
        // unknown name, which aborts init().
        if (level.equals("")) { level = "INFO"; }
        logger.setLevel(Level.parse(level.toUpperCase()));
        // The backup logger always records everything, whatever logging.level says.
        backup_logger.setLevel(Level.parse("FINEST"));

        // --- Add signal handler. ---
        // Registration runs after the logger is assigned, since add_signal_handler() logs failures
        // through it.
        add_signal_handler("HUP", this);
        add_signal_handler("USR2", this);
        add_signal_handler("TERM", this);
        // -- Assign static member variables. ---
        service_name = Property.fetch_as_String("database.service_name");
        // Only the schema has a default; the other database settings are fetched without one.
        schema = Property.fetch_as_String("database.schema", "netdb");
        user = Property.fetch_as_String("database.user");
        pass = Property.fetch_as_String("database.password");
        s_user = Property.fetch_as_String("database.search_user");
        s_pass = Property.fetch_as_String("database.search_password");
        // --- Verify the service connection setup ---
        // This method checks that at least one database can be reached.
        //   It raises an exception if no database can be reached.
        stanford.netdb.middleware.Datastore.verify(service_name, schema, user, pass, s_user, s_pass, logger);
    }

    
    /** Creates an instance of a query class using the database parameters 
     * indicated in the configuration file. 
     * The datastore() method is thread safe.
     */
    protected static Datastore datastore() throws Exception {
        return new Datastore(service_name, schema, user, pass, s_user, s_pass);
    }

    
    /** Creates an instance of the directory class indicated in the 
     * configuration file.
     * The directory() method is thread safe.
     */
    protected static Directory directory() throws Exception {
        // There is no default class name here. An unset property makes Class.forName throw, unlike
        // backup_directory(), which returns null.
        Directory dir = (Directory) Class.forName(System.getProperty("directory.class"))
        		.getDeclaredConstructor().newInstance();
        dir.init();
        return dir;
    }
    
    
    /** Creates an instance of the backup directory class indicated in the 
     * configuration file.  If no backup directory is indicated, the method 
     * will return 'null'.
     */
    protected static Directory backup_directory() throws Exception {
        String class_name = System.getProperty("directory.backup.class", "");
        // An empty class name means no backup directory is configured.
        if ((class_name != null) && !class_name.equals("")) {
        	Directory dir = (Directory) Class.forName(class_name).getDeclaredConstructor().newInstance();
        	dir.init();
        	return dir;
        }
        return null;
    }
    
    
    /** Creates an ACL using the path and age given in the configuration file. 
     * The acl() method is thread safe.
     */
    protected static ACL acl() {
        ACL acl = new ACL(Property.fetch_as_String("acl.path", ""), "acl");
        long age = Property.fetch_as_long("acl.age"); 
        // Zero or a negative age leaves the ACL's own default in place.
        if (age > 0) { acl.age(age); }
        return acl;
    }

    
    /********************
     * Signal methods
     ********************/
    
    /** Add a SignalHandler to monitor a specific signal type. 
     * The add_signal_handler() method is thread safe.
     */
    public static void add_signal_handler(String eventName, SignalHandler handler) {
        // A signal name the platform does not know, or one the JVM keeps for itself, throws here.
        // It is logged and skipped, so the remaining registrations still take place.
        try {
            Signal.handle(new Signal(eventName), handler);
        } catch(Exception e) {
            logger.config(e.getMessage());
        }       
    }
    
    
    /** Subclasses of this class MUST override this method.  The method (which 
     * is run before any signal handling is attempted) is a fully thread safe 
     * method that should be used to update any values related to signal 
     * processing (i.e. "set_flag('terminate')", etc.)
     */
    public abstract void signal_pre_handler(String eventname);

    
    /** Subclasses of this class MUST override this method.  The method (which 
     * is run AFTER all signal handling is finished) is a fully thread safe 
     * method that should be used to reset any values related to signal 
     * processing.
     */
    public abstract void signal_post_handler(String eventname); 
    
    
    // See the "SignalHandler" class for the method's description.
    @Override
    public void handle(Signal s) {
        // The pre-handler runs for every signal routed here, including names other than the three
        // below, which get only the pre and post calls.
        signal_pre_handler(s.getName());
        if (s == null) { return; }
        if ("HUP".equals(s.getName())) {
            sighup();
        } else if ("USR2".equals(s.getName())) {
            sigusr2();
        } else if ("TERM".equals(s.getName())) {
            sigterm();
        }
        // Not reached after a successful TERM, because sigterm() exits the JVM first.
        signal_post_handler(s.getName());
    }
    
    
    private void sighup() {
        try {
            logger.config("SIGHUP received. Reloading config files.");
            // The argument differs from the false used in init(), marking this as a reload.
            Config_Loader.load_all(true);
            logger.config("Reloading complete.");
        } catch (Exception ex) {
            logger.config("An error occurred while processing a 'HUP' signal: " + ex.getMessage());
        }
    }
    
    
    private void sigusr2() {
        try {
            logger.config("SIGUSR2 received. Terminating all " +
                          "active connections.");
            // Errors are logged and the server keeps running.
            NetDB_Connection.terminate_all_active();
            logger.config("All connections have been closed.");
        } catch (Exception ex) {
            logger.config("An error occurred while processing a 'USR2' signal: " + ex.getMessage());
        }
    }
    
    
    /** Subclasses of this class MUST override this method.  This is where the
     * server should stop accepting incoming connections.
     */
    public abstract void sigterm_stop_connections() throws Exception;
    
    
    /** Subclasses of this class MUST override this method.  This is where the
     * server shuts itself down.
     */
    public abstract void shutdown_server() throws Exception;
    
    
    private void sigterm() {
        try {
            // Stop accepting new requests.
            logger.severe("SIGTERM received.  New connections are no" +
                          " longer being accepted.");
            // New work must be refused before waiting, or the active transaction count could keep
            // rising and the loop below might never end.
            sigterm_stop_connections();
            // --- Wait for all active transactions to end ---
            logger.severe("Waiting for all active transactions to end.");
            // Polls once a second with no time limit, so shutdown waits as long as any transaction
            // stays open.
            while (Datastore.active_transactions() > 0) {
                logger.severe("Waiting for " + Datastore.active_transactions() +
                              " transaction(s) to finish.");
                Thread.sleep(1000);
            }
            logger.severe("All transactions have ended. Good-bye.");
            // Exit the JVM.
            System.exit(0);
        } catch (Exception ex) {
            // On any failure the JVM is not exited and the server keeps running.
            logger.severe("An error occurred while processing a 'TERM'" +
                            " signal: " + ex.getMessage());
        }
    }

    
    /** This method raises a signal on the machine running the current JVM. 
     * The send_signal() method is thread safe.
     */
    public static void send_signal(String s) {
        // Raises the signal in this JVM's own process. An unknown signal name throws here, and
        // that exception is not caught.
        Signal.raise(new Signal(s));
    }    
    
}
