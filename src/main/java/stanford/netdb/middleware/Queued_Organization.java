package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Department;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 * Remote front end for Department records. Each call is wrapped in a Queue enqueue and dequeue
 * pair, with dequeue in finally so an exception cannot leave the entry held.
 */
public class Queued_Organization 
	extends UnicastRemoteObject
	implements Organization_i
{
	public static final long serialVersionUID = 1L;
	/**
	 * One NetDB_Datastore per remote object, shared by all calls.
	 */
	private NetDB_Datastore datastore = null;
	
	public Queued_Organization(Datastore ds) throws RemoteException {
		// A value of 0 lets RMI pick an anonymous port.
		super(Property.fetch_as_int("rmi.data_port", "0"));
		
		// Creates a new data access layer using the injected connection.
		try {
			datastore = new NetDB_Datastore(ds);
		} catch(Throwable t) {
			// Wraps every construction failure, unchecked errors included, in the declared
			// RemoteException and keeps the cause.
			throw new RemoteException("Failed to create NetDB_Datastore.", t);
		}
	}
	
	/**
	 * @see Organization_i#info(Client_Info, String)
	 */
	public Hashtable info(Client_Info client_info, String dept_name) throws Exception {
		// Passes a null hierarchy id on to Department._load_object unchanged.
		return this.info(client_info, null, dept_name);
	}
	
	/**
	 * @see Organization_i#info(Client_Info, Long, String)
	 */
	public Hashtable info(Client_Info client_info, Long hierarchy_id, String dept_name) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "info", hierarchy_id, dept_name);
		
		// Enqueue sits before the try, so a failed enqueue skips dequeue because no key exists.
		Hashtable result = null;
		try {
			// Do the actual work
			result = Department._load_object("", datastore, hierarchy_id, dept_name);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable info(String dept_name) throws Exception {
		// The cast is required. A bare null would match both info(Client_Info, String) and
		// info(Long, String), and the call would not compile.
		return this.info((Client_Info) null, dept_name);
	}
	
	/**
	 * @see Organization_i#info(Long, String)
	 */
	@Deprecated
	public Hashtable info(Long hierarchy_id, String dept_name) throws Exception {
		// No cast needed: only one three-argument info overload exists.
		return this.info(null, hierarchy_id, dept_name);
	}
	
	/**
	 * @see Organization_i#commit(Client_Info, Department)
	 */
	public Department commit(Client_Info client_info, Department dept) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "commit", dept);
		
		Department result = null;
		try {
			// Do the actual work
			dept.bind(datastore);
			// Binding to this server's datastore comes before _commit, which also receives the
			// datastore.
			result = dept._commit(datastore);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Department commit(Department dept) throws Exception {
		return this.commit(null, dept);
	}
	
	/**
	 * @see Organization_i#supplant(Client_Info, String, String)
	 */
	public Boolean supplant(Client_Info client_info, String original, String replacement) 
	throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "supplant", original, replacement);
		
		Boolean result = null;
		try {
			// Do the actual work
			result = Department._supplant(datastore, original, replacement);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Boolean supplant(String original, String replacement) throws Exception
	{
		return this.supplant(null, original, replacement);
	}
	
	/**
	 * @see Organization_i#delete(Client_Info, String)
	 */
	public void delete(Client_Info client_info, String name) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "delete", name);
		
		try {
			// Do the actual work
			Department._delete(datastore, name);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
	}
	
	@Deprecated
	public void delete(String name) throws Exception {
		this.delete(null, name);
	}
	
	/**
	 * @see Organization_i#list(Client_Info, String)
	 */
	public Hashtable list(Client_Info client_info, String ns) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "list", ns);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = Department._list(datastore, ns);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable list(String ns) throws Exception {
		return this.list(null, ns);
	}
	
	/**
	 * @see Organization_i#handle(Client_Info, Long)
	 */
	public String handle(Client_Info client_info, Long id) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "handle", id);
		
		String result = null;
		try {
			// Do the actual work
			result = Department._handle(datastore, id);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public String handle(Long id) throws Exception {
		return this.handle(null, id);
	}
	
	/**
	 * @see Organization_i#verify_or_die(Client_Info, String)
	 */
	public Long verify_or_die(Client_Info client_info, String name) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "verify_or_die", name);
		
		Long result = null;
		try {
			// Do the actual work
			result = Department._verify_or_die("", datastore, name);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Long verify_or_die(String name) throws Exception
	{
		return this.verify_or_die(null, name);
	}
	
}
