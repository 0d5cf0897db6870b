package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Group;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 * A queued implementation of the Owner_i interface to allow atomic, non-concurrent operations on 
 * the underlying datastore.
 * 
 * @see	Queue
 * @see NetDB_Datastore
 * 
 */
public class Queued_Owner
	extends UnicastRemoteObject
	implements Owner_i
{
	public static final long serialVersionUID = 1L;
	/**
	 * Every call on this object shares this single datastore.
	 */
	private NetDB_Datastore datastore = null;
	
	public Queued_Owner(Datastore ds) throws RemoteException {
		// Falls back to port 0, which makes RMI export on an anonymous port.
		super(Property.fetch_as_int("rmi.data_port", "0"));
		
		// Creates a new data access layer using the injected connection.
		try {
			datastore = new NetDB_Datastore(ds);
		} catch(Throwable t) {
			// Turns any Throwable into the RemoteException the constructor declares, keeping the
			// original as the cause.
			throw new RemoteException("Failed to create NetDB_Datastore.", t);
		}
	}
	
	/**
	 * @see Owner_i#search(Client_Info, String)
	 */
	public Hashtable search(Client_Info client_info, String pattern)
	throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "search", pattern);
		
		// Enqueue is outside the try. If it throws, no key exists, and dequeue must be skipped.
		Hashtable result = null;
		try {
			// Do the actual work
			result = Group._search(datastore, pattern);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable search(String pattern) throws Exception {
		return this.search(null, pattern);
	}
	
	/**
	 * @see Owner_i#info(Client_Info, String)
	 */
	public Hashtable info(Client_Info client_info, String group_name) throws Exception {
		// Forwards a null hierarchy id to the three-argument form.
		return this.info(client_info, null, group_name);
	}
	
	/**
	 * @see Owner_i#info(Client_Info, Long, String)
	 */
	public Hashtable info(Client_Info client_info, Long hierarchy_id, String group_name) 
	throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "info", hierarchy_id, group_name);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = Group._load_object("", datastore, hierarchy_id, group_name);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable info(String group_name) throws Exception
	{
		// The cast is required. Without it, null also fits info(Long, String) and the call is
		// ambiguous.
		return this.info((Client_Info) null, group_name);
	}
	
	/**
	 * @see Owner_i#info(Long, String)
	 */
	@Deprecated
	public Hashtable info(Long hierarchy_id, String group_name) throws Exception
	{
		return this.info(null, hierarchy_id, group_name);
	}
	
	/**
	 * @see Owner_i#commit(Client_Info, Group, Boolean)
	 */
	public Group commit(Client_Info client_info, Group group, Boolean overwrite) 
	throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "commit", group, overwrite);
		
		Group result = null;
		try {
			// Do the actual work
			group.bind(datastore);
			// overwrite is handed to _commit unchanged, null included.
			result = group._commit(datastore, overwrite);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Group commit(Group group, Boolean overwrite) throws Exception
	{
		return this.commit(null, group, overwrite);
	}
	
	/**
	 * @see Owner_i#delete(Client_Info, String)
	 */
	public void delete(Client_Info client_info, String group_name) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "delete", group_name);
		
		try {
			// Do the actual work
			Group._delete(datastore, group_name);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
	}
	
	@Deprecated
	public void delete(String group_name) throws Exception
	{
		this.delete(null, group_name);
	}
	
	/**
	 * @see Owner_i#lock_record(Client_Info, Group)
	 */
	public Lock_Result lock_record(Client_Info client_info, Group group) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "lock_record", group);
		
		Lock_Result result = null;
		try {
			// Do the actual work
			group.bind(datastore);
			// bind runs first, then the lock is requested by the group's id() and handle() rather
			// than by the object itself.
			result = Group._lock_record("", datastore, group.id(), group.handle());
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Lock_Result lock_record(Group group) throws Exception
	{
		return this.lock_record(null, group);
	}
	
	/**
	 * @see Owner_i#unlock_record(Client_Info, Group)
	 */
	public Boolean unlock_record(Client_Info client_info, Group group) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "unlock_record", group);
		
		// This false is never returned. An exception from bind or _unlock propagates past the
		// return, and otherwise _unlock's value replaces it.
		Boolean result = false;
		try {
			// Do the actual work
			group.bind(datastore);
			result = group._unlock(datastore);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Boolean unlock_record(Group group) throws Exception
	{
		return this.unlock_record(null, group);
	}
	
	/**
	 * @see Owner_i#has_access(Client_Info, Long, String, Long)
	 */
	public Boolean has_access(Client_Info client_info, Long granting_group_id, 
			String right, Long receiving_group_id) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "has_access", granting_group_id, right, 
				receiving_group_id);
		
		Boolean result = null;
		try {
			// Do the actual work
			result = Group._has_access("", datastore, granting_group_id, right, receiving_group_id);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Boolean has_access(Long granting_group_id, String right,
			Long receiving_group_id) throws Exception
	{
		return this.has_access(null, granting_group_id, right, receiving_group_id);
	}
	
	/**
	 * @see Owner_i#list(Client_Info, Boolean)
	 */
	public Hashtable list(Client_Info client_info, Boolean private_only) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "list", private_only);

		Hashtable result = null;
		try {
			// Do the actual work
			result = Group._list(datastore, private_only);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable list(Boolean private_only) throws Exception
	{
		return this.list(null, private_only);
	}
	
	/**
	 * @see Owner_i#handle(Client_Info, Long)
	 */
	public String handle(Client_Info client_info, Long id) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "handle", id);
		
		String result = null;
		try {
			// Do the actual work
			result = Group._handle(datastore, id);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	@Deprecated
	public String handle(Long id) throws Exception
	{
		return this.handle(null, id);
	}
	
	/**
	 * @see Owner_i#verify_or_die(Client_Info, Long)
	 */
	public Long verify_or_die(Client_Info client_info, Long id) throws Exception {
		// The id is forwarded in the hierarchy_id position, with a null name.
		return this.verify_or_die(client_info, id, null);
	}
	
	/**
	 * @see Owner_i#verify_or_die(Client_Info, String)
	 */
	public Long verify_or_die(Client_Info client_info, String name) throws Exception {
		// Forwards a null hierarchy id together with the name.
		return this.verify_or_die(client_info, null, name);
	}
	
	/**
	 * @see Owner_i#verify_or_die(Client_Info, Long, String)
	 */
	public Long verify_or_die(Client_Info client_info, Long hierarchy_id, String name) 
	throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "verify_or_die", hierarchy_id, name);
		
		Long result = null;
		try {
			// Do the actual work
			result = Group._verify_or_die("", datastore, hierarchy_id, name);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Long verify_or_die(Long id) throws Exception
	{
		// No cast needed: only verify_or_die(Client_Info, Long) takes a Long as its second
		// argument.
		return this.verify_or_die(null, id);
	}
	
	@Deprecated
	public Long verify_or_die(String name)throws Exception
	{
		// The cast is required because verify_or_die(Long, String) would also accept a null first
		// argument here.
		return this.verify_or_die((Client_Info) null, name);
	}
	
	@Deprecated
	public Long verify_or_die(Long hierarchy_id, String group_name)	throws Exception 
	{
		// The three arguments match only the Client_Info, Long, String overload.
		return this.verify_or_die(null, hierarchy_id, group_name);
	}

}
