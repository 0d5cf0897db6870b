package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Person;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 * Remote front end for Person records. Every call brackets its datastore work with Queue enqueue
 * and a dequeue in finally.
 */
public class Queued_Person 
	extends UnicastRemoteObject
	implements Person_i
{
	public static final long serialVersionUID = 1L;
	private NetDB_Datastore datastore = null;
	
	public Queued_Person(Datastore ds) throws RemoteException {
		// The default of 0 lets RMI choose an anonymous port.
		super(Property.fetch_as_int("rmi.data_port", "0"));
		
		// Creates a new data access layer using the injected connection.
		try {
			datastore = new NetDB_Datastore(ds);
		} catch(Throwable t) {
			// Any construction failure surfaces as RemoteException, with the cause attached.
			throw new RemoteException("Failed to create NetDB_Datastore.", t);
		}
	}
	
	/**
	 * @see Person_i#info(Client_Info, Long, String)
	 */
	public Hashtable info(Client_Info client_info, Long id, String sunet_id) 
	throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "info", id, sunet_id);
		
		// Enqueue precedes the try, so dequeue only runs once a key was actually obtained.
		Hashtable result = null;
		try {
			// Do the actual work
			result = Person._load_object("", datastore, id, sunet_id);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	/**
	 * @see Person_i#insert_or_update(Client_Info, Person)
	 */
	public Person insert_or_update(Client_Info client_info, Person person) 
	throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "insert_or_update", person);
		
		// There is no bind step here. The datastore is passed straight to _insert_or_update.
		Person result = null;
		try {
			// Do the actual work
			result = person._insert_or_update("", datastore);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Person insert_or_update(Person person) throws Exception
	{
		return this.insert_or_update(null, person);
	}
	
	/**
	 * @see Person_i#verify_or_die(Client_Info, Long)
	 */
	public Long verify_or_die(Client_Info client_info, Long id) throws Exception {
		// Forwards the id with a null name.
		return this.verify_or_die(client_info, id, null);
	}
	
	/**
	 * @see Person_i#verify_or_die(Client_Info, String)
	 */
	public Long verify_or_die(Client_Info client_info, String name) throws Exception {
		return this.verify_or_die(client_info, null, name);
	}
	
	/**
	 * @see Person_i#verify_or_die(Client_Info, Long, String)
	 */
	public Long verify_or_die(Client_Info client_info, Long id, String name) 
	throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "verify_or_die", id, name);
		
		Long result = null;
		try {
			// Do the actual work
			result = Person._verify_or_die("", datastore, id, name);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Long verify_or_die(Long id) throws Exception
	{
		// No cast needed: only verify_or_die(Client_Info, Long) accepts a Long second argument.
		return this.verify_or_die(null, id);
	}
	
	@Deprecated
	public Long verify_or_die(String sunet_id) throws Exception
	{
		// The cast is required because verify_or_die(Long, String) also accepts a null first
		// argument.
		return this.verify_or_die((Client_Info) null, sunet_id);
	}
	
	@Deprecated
	public Long verify_or_die(Long hierarchy, String sunet_id) throws Exception
	{
		// The hierarchy argument is passed in the id position of the three-argument form.
		return this.verify_or_die(null, hierarchy, sunet_id);
	}
	
	@Deprecated
	public Hashtable info(Long hierarchy_id, String sunet_id)
	throws Exception {
		return this.info(null, hierarchy_id, sunet_id);
	}

}
