package stanford.netdb.util;

import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stanford.netdb.logging.NetDB_Logger;

/**
 * @brief Provides an easy-to-use method of ACL checking for a keyword set like allow, deny, read, write, etc.
 * @details Provides an easy-to-use method of ACL checking for a keyword set like allow, deny, read, write, etc.  It reads the ACL configuration from a file and caches it.
 */
public class ACL extends NetDB_Logger
{
  private static final long   serialVersionUID = 1L;
  private static final String CACHE_NAME       = "ACL cache";
  private static final Pattern ACL_PATTERN     = Pattern.compile( "^(.+?) +(.+)$" );
  private static final int     ACCESS_GROUP    = 1;
  private static final int     NAME_GROUP      = 2;

  private String path = "";
  private String name = "";
  private long   age  = 300L;

  /**
   * @brief Creates a new ACL to parse the ACL file at the path specified
   * @param path Filesystem path to the ACL file to parse
   */
  public ACL( String path, String name )
  {
    super();

    this.path = path;
    this.name = name;
  }

  /**
   * @brief Creates a new ACL to parse the ACL file at the path specified
   * @param path Filesystem path to the ACL file to parse
   * @param name Name to use for ACL identification
   * @param cache_age Age of the cached ACL data
   */
  public ACL( String path, String name, long cache_age )
  {
    super();

    this.path = path;
    this.name = name;
    this.age  = cache_age;
  }

  /**
   * @brief Returns the text of the access type given any passed in key
   * @details Returns the text of the access type given any passed in key (if no such key
   *          is found in the ACL, return the value of "all")
   * @return Text of the access type given any passed in key (or "allow" if nothing is found)
   */
  public synchronized String access( String user ) throws Exception
  {
    String access_value = null;
    Cache  cache        = Cache.fetch_hashtable_cache( CACHE_NAME + name, this.age );

    if ( cache.is_old() ) {
      cache.data( read_acl() );
    }

    Hashtable acl_map = (Hashtable) cache.data();

    // Look up the user's access
    access_value = (String) acl_map.get( user );
    
    if ( access_value == null ) {
      access_value = (String) acl_map.get( "all" );
      logger().finer( "Using the default ACL access '" + access_value + "' for user '" + user + "'." );
    } else {
      logger().finer( "Found ACL access '" + access_value + "' for user '" + user + "'." );
    }

    // Return what was found or the default value
    return access_value;
  }

  /**
   * @brief Returns whether the user has read-only-or-better access
   * @param user User to search the ACL for
   * @return TRUE if the access is allow or monitor, FALSE otherwise
   */
  public Boolean has_access( String user ) throws Exception
  {
    String  access_value = this.access( user );
    Boolean answer      = false;

    for ( String access : access_value.split( "," ) ) {
      if ( access.equals( "allow" ) || access.equals( "monitor" ) )
      {
        answer = true;
      }
    }

    return answer;
  }

  /**
   * @brief Returns whether the passed in user has the specified special right
   * @param user  User to search the ACL for
   * @param right Special right to search for
   * @return TRUE if the access contains the right, FALSE otherwise
   */
  public Boolean has_access( String user, String right ) throws Exception
  {
    String  access_value = this.access( user );
    Boolean answer      = false;

    for ( String access : access_value.split( "," ) ) {
      if ( access.equals( right ) ) answer = true;
    }

    return answer;
  }

  /**
   * @brief Reads the current ACL file
   * @returns Hashtable with user -> access mappings
   *          returned.
   */
  private Hashtable<String, String> read_acl() throws Exception
  {
    // Log the file checking
    logger().finer( "Loading ACL" );

    // Default the ACL to allow access
    Hashtable<String, String> acl  = new Hashtable<String, String>();
    acl.put( "all", "allow" );

    // Open acl file for reading
    File acl_file = new File( path ); 
    FileReader     acl_fr   = null;

    // If the file doesn't exist, return the default ACL list which permits all access
    if ( !acl_file.exists() ) {
      logger().severe( "The ACL file '" + path + "' does not exist." );
      return acl;
    }

    // Open the file for reading
    acl_fr = new FileReader( acl_file );

    // Read the file line by line, stripping comments
    int    char_read = acl_fr.read();
    String line      = ""; 

    while ( char_read > 0 ) {

      if ( (char) char_read == '\n' ) {

        // Parse the line and clear it for the next one
        process_line( line, acl );
        line = "";
      } else {

        // Keep reading characters until the end of the line is reached
        line += ( (char) char_read );
      }

      char_read = acl_fr.read();
    }

    // Parse the last line
    process_line( line, acl );

    // Return the data
    return acl;
  }

  /**
   * @brief This function takes the parameter line from an ACL file, validates it and adds it to the passed in ACL hashtable
   * @details This function takes the parameter line from an ACL file, validates it and adds it to the passed in ACL hashtable.
   *          Each line holds the access followed by the name it applies to.
   * @param line Single line of the ACL file
   * @param acl  Current ACL object
   */
  private void process_line( String line, Hashtable<String, String> acl )
  {
    // Strip all comments from this line and trim it
    line = line.replaceAll( "#.+", "" ).trim();

    // Skip the line if it's entirely comment
    if ( line.equals( "" ) || line.equals( "#" ) ) return;

    // Extract and store the ACL data to the 'acl' hashtable
    Matcher m = ACL_PATTERN.matcher( line );

    if ( m.matches() ) acl.put( m.group( NAME_GROUP ), m.group( ACCESS_GROUP ).toLowerCase() );
    else               logger().warning( "ACL class cannot parse the line '" + line + "'." );
  }

  public long age()
  {
    return this.age;
  }

  public synchronized ACL age( long age )
  {
    this.age = age;
    Cache cache = Cache.shared( CACHE_NAME + name );
    if ( cache != null ) cache.age( age );
    return this;
  }
}
