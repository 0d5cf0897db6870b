/*
 * Copies Java properties files into system properties, then checks that the loaded settings are
 * complete. load_all looks up the locations held by the properties config and config.1 to
 * config.9, in that order. It reads each location as one file or as a directory of suffixed files,
 * then runs check_loaded_configs, which throws when no connection is fully described or the
 * directory class lacks its settings. Keys registered through ignore_property are skipped by every
 * read.
 */
package stanford.netdb.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Config_Loader {

    // Note: ignore_property is not considered a Constant because it's contents
    // are not set in stone.  However, it is still declared final because the
    // Hashtable itself is a static final object.  The Hashtable is never
    // replaced.  Only the contents of the Hashtable change dynamically.
    private static final Hashtable<String, String> ignore_property = new Hashtable<String, String>();

    // Note: logger is not considered a constant because it's contents are not
    // set in stone.  Specifically, the logger can be changed dynamically.
    public static Logger logger = null;

    /**
     * Every member is static, so no instance is needed; the constructor is protected rather than
     * public.
     */
    protected Config_Loader() {
    }

    public static void read_file( String filename ) throws Exception {
        read_file(filename, false);
    }

    /**
     * A missing file throws FileNotFoundException before any key is set, and the stream is closed
     * even when parsing fails.
     */
    public static void read_file( String filename, Boolean update ) throws Exception {
        Properties config = new Properties();

        FileInputStream stream = new FileInputStream( filename );

        try {
            config.load( stream );
        } finally {
            stream.close();
        }

        for ( Enumeration e = config.propertyNames() ; e.hasMoreElements() ; ) {
            String key = (String) e.nextElement();

            // Ignored keys are skipped whatever update says; only the key's presence in the table
            // is tested, not its stored value.
            if ( ignore_property.get( key ) != null ) {
                log( Level.CONFIG, "Ignoring entry for '" + key + "' as requested." );
                continue;
            }

            // Same as update || no current value: with update true every key is overwritten,
            // otherwise a key is written only while Property.fetch_as_String still returns null
            // for it.
            if ( update || ! update && Property.fetch_as_String( key ) == null ) {

                String value = config.getProperty( key );

                // If there is a '#' within the property value, then trim the
                // remainder of the String and treat as a comment
                int comment = config.getProperty( key ).indexOf( "#" );
                // Properties.load drops only whole-line comments, so inline ones reach this point;
                // "host1  # primary" becomes "host1". Values without '#' are left untrimmed.
                if ( comment >= 0 ) {
                    value = config.getProperty( key ).substring( 0, comment ).trim();
                }
                System.setProperty( key, value );
            }
        }
    }

    public static void read_directory( String dirname, Boolean update ) throws Exception {
        read_directory(new File(dirname), update);
    }

    /**
     * Reads only direct entries whose names end with config.suffix (default ".config"), so
     * "db.config" is read and "db.config.bak" is not. A non-directory is ignored silently, and
     * File.listFiles returns entries in no guaranteed order.
     */
    private static void read_directory( File directory, Boolean update ) throws Exception {
        if ( ! directory.isDirectory() ) {
            return;
        }

        File[] files = directory.listFiles();
        for ( int i = 0 ; i < files.length ; i++ ) {
            File file = files[i];
            String suffix = Property.fetch_as_String("config.suffix", ".config");
            if(file.getName().endsWith(suffix)) {
                read_file( file.getAbsolutePath(), update );
            }
        }
    }

    /**
     * Unset locations are skipped, and validation runs only after all ten have been read, so
     * required keys may come from any of them.
     */
    public static void load_all( Boolean update ) throws Exception {
        load_config("config", update);
        load_config("config.1", update);
        load_config("config.2", update);
        load_config("config.3", update);
        load_config("config.4", update);
        load_config("config.5", update);
        load_config("config.6", update);
        load_config("config.7", update);
        load_config("config.8", update);
        load_config("config.9", update);

        check_loaded_configs();
    }

    private static void load_config( String property) throws Exception {

        load_config( property, false );
    }

    /**
     * Anything that is not a directory goes to read_file, so a nonexistent path throws
     * FileNotFoundException instead of being skipped.
     */
    private static void load_config( String property, Boolean update ) throws Exception {

        String location = Property.fetch_as_String( property );
        if ( location == null ) {
            return;
        }

        File target = new File( location );
        // target is a directory
        if ( target.isDirectory() ) {
            read_directory( target, update );
        }
        // target is a file
        else {
            read_file( target.getAbsolutePath(), update );
        }
    }

    public static void check_loaded_configs() throws Exception {

        check_connection();
        check_directory();
    }

    private static void check_connection() throws Exception {

        // Either connection kind suffices; both must be incomplete for this to fail.
        if ( ! database_connection_defined() && ! rmi_connection_defined() ) {
            throw new Exception( "No connection information has been defined." );
        }
    }

    private static Boolean database_connection_defined() {

        if ( Property.fetch_as_String( "database.service_name" ) == null ||
                Property.fetch_as_String( "database.user" ) == null ||
                Property.fetch_as_String( "database.password" ) == null ||
                Property.fetch_as_String( "database.schema" ) == null ) {

            return false;
        }

        return true;
    }

    private static Boolean rmi_connection_defined() {

        if ( Property.fetch_as_String( "rmi.host" ) == null ||
                Property.fetch_as_String( "rmi.port" ) == null ) {

            return false;
        }

        return true;
    }

    /**
     * The kind is chosen by the ending of directory.class, so any class name ending in LDAP or
     * Flat_File matches. Missing keys are collected so that one exception lists them all, one per
     * line. An unrecognized class is only logged, not rejected.
     */
    private static void check_directory() throws Exception {

        String klass = Property.fetch_as_String( "directory.class", "No Class Defined" );
        String type = "";
        String properties = "";

        // LDAP
        if ( klass.endsWith( "LDAP" ) ) {
            type = "LDAP";

            if ( Property.fetch_as_String( "directory.url" ) == null ) {
                properties = properties.concat( "   Property.DIRECTORY_URL" + "\n" );
            }

            if ( Property.fetch_as_String( "directory.kerberos.keytab" ) == null ) {
                properties = properties.concat( "   Property.DIRECTORY_KERBEROS_KEYTAB" + "\n" );
            }

            if ( Property.fetch_as_String( "directory.kerberos.principal" ) == null ) {
                properties = properties.concat( "   Property.DIRECTORY_KERBEROS_PRINCIPAL" + "\n" );
            }
        }
        // Flat_File
        else if ( klass.endsWith( "Flat_File" ) ) {
            type = "Flat_File";

            if ( Property.fetch_as_String( "directory.file" ) == null ) {
                properties = properties.concat( "   Property.DIRECTORY_FILE" + "\n" );
            }
        }
        // No Directory
        else if ( klass.endsWith( "No Class Defined" ) ) {
            throw new Exception( "No Directory class was specified." );
        }
        // Unknown Directory
        else {
            log( Level.CONFIG, "Unknown directory class '" + klass + "'.  Update Config_Loader.check_directory ()." );
        }

        if ( ! properties.equals( "" ) ) {
            throw new Exception( "The '" + type + "' directory requires the following properties:" + "\n" + properties );
        }

    }

    /**
     * The thrown and caught exception exists only so that printStackTrace shows the calling path
     * on standard error; the message then goes to logger if one is set, else to System.err.
     */
    private static void log( Level level, String message ) {
        try {
            throw new Exception( "Ex" );
        }
        catch ( Exception e ) {
            e.printStackTrace();
            if ( logger != null )  logger.log(level, message);
            else                   System.err.println( message );
            return;
        }
    }

    /**
     * The empty value is a placeholder, since read_file only checks presence. Ignoring a key does
     * not remove a value already loaded.
     */
    public static void ignore_property( String property ) {

        synchronized ( ignore_property ) {
            ignore_property.put( property, "" );
        }
    }

    public static void remove_ignored_property( String  property ) {

        synchronized ( ignore_property ) {
            ignore_property.remove( property );
        }
    }

    public static void clear_ignored_properties(  ) {

        synchronized ( ignore_property ) {
            ignore_property.clear();
        }
    }
}
