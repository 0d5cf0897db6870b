package stanford.netdb.middleware;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Vector;

import stanford.netdb.directory.Directory;
import stanford.netdb.directory.Directory_Record;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;

/*
 * This is a NetDB package federation middleware class that forwards directory
 * requests either to a local Directory or to the remote NetDB server.
 */


public class NetDB_Directory extends NetDB_Record implements Directory_i
{
  private static final long serialVersionUID = 1L;
  private Directory_i remote_object = null;
  private Directory dir = null;

  /**
   * Class NetDB_Directory constructor.
   *
   * @param  datastore  identifies where NetDB packages reside.
   * @param  dir The local Directory object, if needed
   */
  public NetDB_Directory(Datastore datastore, Directory dir)
  {
    super(datastore);
    // dir is read only on the DATABASE path, so it may be null when the datastore is remote.
    this.dir = dir;
  }

  /**
   * The stub comes from the MCP_i object the datastore opens. Each lookup closes that connection
   * through the datastore when done.
   */
  protected Directory_i open_remote_connection() throws Exception, NotBoundException, MalformedURLException, RemoteException
  {
    return( this.datastore.open_remote_connection().directory() );
  }

  /**
   * Retrieve a Directory_Record from the NetDB datastore by key.
   * This can throw an IllegalArgumentException exception.
   *
   * @param  info Allows any entity using this method to be tracked.
   * @param  id  The key for the Directory_Record.
   *
   * @return The Directory_Record if found in the datastore.
   *
   * @throws java.lang.IllegalArgumentException
   *  If the specified key was not found in the database.
   *
   * @see #lookup_by_key
   */

  @Override
  public Directory_Record lookup_exact(Client_Info info, String id) throws Exception, IllegalArgumentException
  {
    // Checked first so that a missing datastore raises No_Datastore_Defined rather than a
    // NullPointerException on connection_type().
    if (datastore == null)
    {
      throw new No_Datastore_Defined("No datastore has been defined.");
    }
    Directory_Record rec = null;
    // A DATABASE datastore is served by the local Directory, connected for this one lookup and
    // disconnected straight after. Any other type goes to the remote server.
    if (this.datastore.connection_type() == Datastore.TYPE.DATABASE)
    {
      /*
       * Connect to Directory only if requested
       */
      this.dir.connect(this.datastore.directory_connection());     // connects to appropriate db server
      try {
        rec = dir.lookup_exact(id);
      } finally {
        this.dir.disconnect();
      }
    } else
    {
      // remote_object is replaced on every call, so it only holds the stub from the latest lookup.
      try {
        this.remote_object = this.open_remote_connection();
        // The remote side gets the datastore's own client_info(). The info argument is not passed on
        // in either branch.
        rec = this.remote_object.lookup_exact(this.datastore.client_info(), id);
      } finally {
        this.datastore.close_remote_connection();
      }
    }
    return rec;
  }

   /**
   * Retrieves all Directory_Records from the NetDB datastore
   * that match on or contain a user-supplied string.
   * This can throw a SQLException exception.
   *
   * @param  info Allows any entity to be tracked
   * @param  e_id  The string to search for.
   *
   * @return A Vector containing the Directory_Records that contain
   *         the user-supplied string.
   *
   * @throws java.sql.SQLException
   *
   * @see #lookup_exact
   */
  @Override
  public Vector<Directory_Record> lookup_by_key(Client_Info info, String e_id) throws Exception
  {
    if (this.datastore == null)
    {
      throw new No_Datastore_Defined("No datastore has been defined.");
    }
    Vector<Directory_Record> vec = null;
    // Same local-or-remote pattern as lookup_exact.
    if (this.datastore.connection_type() == Datastore.TYPE.DATABASE)
    {
      /*
       * Connect to Directory only if requested
       */
      this.dir.connect(this.datastore.directory_connection());     // connects to appropriate db server
      try {
        vec = this.dir.lookup_by_key(e_id);
      } finally {
        this.dir.disconnect();
      }
    } else
    {
      try {
        this.remote_object = this.open_remote_connection();
        // Again the datastore's client_info() is sent, not the caller's info.
        vec = this.remote_object.lookup_by_key(this.datastore.client_info(), e_id);
      } finally {
        this.datastore.close_remote_connection();
      }
    }
    return vec;
  }

  /**
   * Retrieves all Directory_Records from the NetDB datastore
   * that have an exact match on the name input.
   * This can throw a SQLException exception.
   *
   * @param  info Allows the requestor to be tracked.
   * @param  e_name  The name to search for.
   *
   * @return A Vector containing any Directory_Records
   *         with a name matching the user-supplied string.
   *
   * @throws java.sql.SQLException
   */
  @Override
  public Vector<Directory_Record> lookup_by_name(Client_Info info, String e_name) throws Exception
  {
    if (this.datastore == null)
    {
      throw new No_Datastore_Defined("No datastore has been defined.");
    }
    Vector<Directory_Record> vec = null;
    // Same local-or-remote pattern as lookup_exact.
    if (this.datastore.connection_type() == Datastore.TYPE.DATABASE)
    {
      /*
       * Connect to Directory only if requested
       */
      this.dir.connect(this.datastore.directory_connection());     // connects to appropriate db server
      try {
        vec = this.dir.lookup_by_name(e_name);
      } finally {
        this.dir.disconnect();
      }
    } else
    {
      try {
        this.remote_object = this.open_remote_connection();
        vec = this.remote_object.lookup_by_name(this.datastore.client_info(), e_name);
      } finally {
        this.datastore.close_remote_connection();
      }
    }
    return vec;
  }

  /**
   * Retrieves all Directory_Records from the NetDB datastore
   * that have the same UID searched for.
   * This can throw a SQLException exception.
   *
   * @param  info Allows any entity using this method to be tracked.
   * @param  e_uid  The UID to search for.
   *
   * @return A Vector containing any Directory_Records
   *         with a UID matching the user-supplied string.
   *
   * @throws java.sql.SQLException
   */
  @Override
  public Vector<Directory_Record> lookup_by_UID(Client_Info info, String e_uid) throws Exception
  {
    if (this.datastore == null)
    {
      throw new No_Datastore_Defined("No datastore has been defined.");
    }
    Vector<Directory_Record> vec = null;
    // Same local-or-remote pattern as lookup_exact.
    if (this.datastore.connection_type() == Datastore.TYPE.DATABASE)
    {
      /*
       * Connect to Directory only if requested
       */
      this.dir.connect(this.datastore.directory_connection());     // connects to appropriate db server
      try {
        vec = this.dir.lookup_by_UID(e_uid);
      } finally {
        this.dir.disconnect();
      }
    } else
    {
      try {
        this.remote_object = this.open_remote_connection();
        vec = this.remote_object.lookup_by_UID(this.datastore.client_info(), e_uid);
      } finally {
        this.datastore.close_remote_connection();
      }
    }
    return vec;
  }

   /**
   * @deprecated Retrieve a Directory_Record from the NetDB datastore by key.
   * This can throw an IllegalArgumentException exception.
   *
   * @param  id  The key for the Directory_Record.
   *
   * @return The Directory_Record if found in the datastore.
   *
   * @throws java.lang.IllegalArgumentException
   *  If the specified key was not found in the database.
   *
   * @see #lookup_by_key
   */

  @Override
  @Deprecated
  public Directory_Record lookup_exact(String id) throws Exception
  {
    // Passing null for info changes nothing here, since the info argument is never read.
    return( lookup_exact(null, id) );
  }

   /**
   * @deprecated Retrieves all Directory_Records from the NetDB datastore
   * that match on or contain a user-supplied string.
   * This can throw a SQLException exception.
   *
   * @param  id  The string to search for.
   *
   * @return A Vector containing the Directory_Records that contain
   *         the user-supplied string.
   *
   * @throws java.sql.SQLException
   *
   * @see #lookup_exact
   */
  @Override
  @Deprecated
  public Vector<Directory_Record> lookup_by_key(String id) throws Exception
  {
    return( lookup_by_key(null, id) );
  }

   /**
   * @deprecated Retrieves all Directory_Records from the NetDB datastore
   * that have an exact match on the name input.
   * This can throw a SQLException exception.
   *
   * @param  name  The name to search for.
   *
   * @return A Vector containing any Directory_Records
   *         with a name matching the user-supplied string.
   *
   * @throws java.sql.SQLException
   */
  @Override
  @Deprecated
  public Vector<Directory_Record> lookup_by_name(String name) throws Exception
  {
    return( lookup_by_name(null, name) );
  }

  /**
   * @deprecated Retrieves all Directory_Records from the NetDB datastore
   * that have the same UID searched for.
   * This can throw a SQLException exception.
   *
   * @param uid  The UID to search for.
   *
   * @return A Vector containing any Directory_Records
   *         with a UID matching the user-supplied string.
   *
   * @throws java.sql.SQLException
   */
  @Override
  @Deprecated
  public Vector<Directory_Record> lookup_by_UID(String uid) throws Exception
  {
    return( lookup_by_UID(null, uid) );
  }
}
