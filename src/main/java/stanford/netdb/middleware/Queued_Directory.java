package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import stanford.netdb.directory.Directory;
import stanford.netdb.directory.Directory_Record;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
	This class implements the actual work behind the remote objects for
	interfacing with the global netdb_directory.
 */
public class Queued_Directory extends UnicastRemoteObject implements Directory_i {
      private static final long serialVersionUID = 1L;

    /**
     * Primary directory, set by both constructors and always tried first.
     */
    private NetDB_Directory directory = null;
    /**
     * Stays null unless the three-argument constructor is used; every lookup checks it before
     * falling back.
     */
    private NetDB_Directory backup_directory = null;
    
    /**
	Construct a new link interface to the given datastore, using the standard Stanford::NetDB directory service.
     */
    public Queued_Directory(Datastore datastore, Directory directory) throws RemoteException {
	// Port 0 from the property default lets RMI choose any free port.
	super(Property.fetch_as_int("rmi.data_port", "0"));
	this.directory = new NetDB_Directory(datastore, directory);
    }
    
    /**
	Construct a new link interface to the given datastore, using the standard Stanford::NetDB directory service first, and the backup service only if the first fails.

	@param datastore - the datastore to query for authoritative directory data.
	                   N.B.: in the case of NetDB proper, this should be the NetDB_Datastore object.
	@param directory - the file-cached directory implementation to use for lookup purposes
	@param backup_directory - the backup directory to use if the cached directory is unavailable or unable to validate results
     */
    public Queued_Directory(Datastore datastore, Directory directory, Directory backup_directory) throws RemoteException {
	super(Property.fetch_as_int("rmi.data_port", "0"));
	this.directory = new NetDB_Directory(datastore, directory);
	// MCP passes a null backup_directory when none is configured; the field then stays null.
	if (backup_directory != null) this.backup_directory = new NetDB_Directory(datastore, backup_directory);
    }

    //////////////////////////////////////////////////////
    //  search directory
    //////////////////////////////////////////////////////
    /**
        Find the directory record associated with a single SUnetID

        <ul>
	  <li>Returns a single Directory_Record object if one could be found</li>
	</ul>
     */
    public Directory_Record lookup_exact(Client_Info client, String id) throws Exception {
	// A null result or Record_Not_Found from the primary sends the query to the backup. With no
	// backup, Record_Not_Found is rethrown and a null result is returned as is. Other exceptions
	// skip the backup, and a Record_Not_Found from the backup itself propagates.
	Long wait_ticket = Queue.enqueue(client, "lookup_exact", id);
	Directory_Record res = null;
	try {
	    res = this.directory.lookup_exact(client, id);
	    if (res == null && this.backup_directory != null) {
		res = this.backup_directory.lookup_exact(client, id);
	    }
	} catch (Record_Not_Found rnf) {
	    if (this.backup_directory == null) {
		throw rnf;
	    }
	    res = this.backup_directory.lookup_exact(client, id);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }
    /**
        Find the directory records associated with a given key

        <ul>
	  <li>Returns a Vector of 0 or more directory record objects</li>
	</ul>
     */
    public Vector<Directory_Record> lookup_by_key(Client_Info client, String key) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "lookup_by_key", key);
	Vector res = null;
	try {
	    res = this.directory.lookup_by_key(client, key);
	    // Only an empty Vector triggers the backup, and the backup's result replaces the primary's
	    // even if it is also empty.
	    if (res.size() == 0 && this.backup_directory != null) {
		res = this.backup_directory.lookup_by_key(client, key);
	    }
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }
    /**
        Find the directory records associated with a given name

        <ul>
	  <li>Returns a Vector of 0 or more directory record objects</li>
	</ul>
     */
    public Vector<Directory_Record> lookup_by_name(Client_Info client, String name) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "lookup_by_name", name);
	Vector res = null;
	try {
	    res = this.directory.lookup_by_name(client, name);
	    // Same fallback rule as lookup_by_key: an empty primary result is replaced by the
	    // backup's.
	    if (res.size() == 0 && this.backup_directory != null) {
		res = this.backup_directory.lookup_by_name(client, name);
	    }
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }
    /**
        Find the directory records associated with a given UID

        <ul>
	  <li>Returns a Vector of 0 or more directory record objects</li>
	</ul>
     */
    public Vector<Directory_Record> lookup_by_UID(Client_Info client, String UID) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "lookup_by_UID", UID);
	Vector res = null;
	try {
	    res = this.directory.lookup_by_UID(client, UID);
	    // Same fallback rule as lookup_by_key.
	    if (res.size() == 0 && this.backup_directory != null) {
		res = this.backup_directory.lookup_by_UID(client, UID);
	    }
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    @Deprecated
    public Directory_Record lookup_exact(String id) throws Exception {
	// Old entry points from here on forward with a null Client_Info.
	return this.lookup_exact((Client_Info)null, id);
    }
    @Deprecated
    public Vector<Directory_Record> lookup_by_key(String key) throws Exception {
	return this.lookup_by_key((Client_Info)null, key);
    }
    @Deprecated
    public Vector<Directory_Record> lookup_by_name(String name) throws Exception {
	return this.lookup_by_name((Client_Info)null, name);
    }
    @Deprecated
    public Vector<Directory_Record> lookup_by_UID(String UID) throws Exception {
	return this.lookup_by_UID((Client_Info)null, UID);
    }
}
