package stanford.netdb.directory;

import java.util.Vector;

/**
 * A directory of people that NetDB looks records up in. The class to use is named in the
 * configuration and made through its no-argument constructor; init() then prepares it, and each
 * lookup is made between connect() and disconnect().
 */
public abstract class Directory
{
  //
  //******************* Operation methods *******************
  //
  /**
   * Reads the directory's settings.
   */
  public abstract void init() throws Exception;



  /**
   * Opens a connection to the directory.
   *
   * @param connection  what the datastore gives to reach the directory
   */
  public abstract void connect(Object connection) throws Exception;



  public abstract void disconnect() throws Exception;



  /**
   * The record with exactly this key.
   */
  public abstract Directory_Record lookup_exact(String id) throws Exception;



  /**
   * The records whose key matches or contains the text.
   */
  public abstract Vector<Directory_Record> lookup_by_key(String key) throws Exception;



  /**
   * The records whose name matches exactly.
   */
  public abstract Vector<Directory_Record> lookup_by_name(String name) throws Exception;



  /**
   * The records with this UID.
   */
  public abstract Vector<Directory_Record> lookup_by_UID(String uid) throws Exception;
}
