package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.OS;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 * Remote front end for OS records. Every call enters Queue before touching the datastore and
 * leaves it in a finally block, so a failing operation never keeps its queue entry.
 */
public class Queued_OS 
	extends UnicastRemoteObject
	implements OS_i
{
	public static final long serialVersionUID = 1L;
	/**
	 * Built once in the constructor and shared by every call made on this object.
	 */
	private NetDB_Datastore datastore = null;
	
	public Queued_OS(Datastore ds) throws RemoteException {
		// With the fallback of 0, RMI exports this object on an anonymous port chosen at export
		// time.
		super(Property.fetch_as_int("rmi.data_port", "0"));

		// Creates a new data access layer using the injected connection.
		try {
			datastore = new NetDB_Datastore(ds);
		} catch(Throwable t) {
			// Any failure, checked or not, becomes the one exception type the constructor
			// declares, with the original kept as the cause.
			throw new RemoteException("Failed to create NetDB_Datastore.", t);
		}
	}
	
	/**
	 * @see OS_i#info(Client_Info, String)
	 */
	public Hashtable info(Client_Info client_info, String name) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "info", name);
		
		// Enqueue stays outside the try: if it throws there is no key to release, so dequeue must
		// not run.
		Hashtable result = null;
		try {
			// Do the actual work
			result = OS._load_object("", datastore, name);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
 	}
	
	@Deprecated
	public Hashtable info(String name) throws Exception {
		// Deprecated form: passes a null Client_Info straight through to Queue.enqueue.
		return this.info(null, name);
	}
	
	/**
	 * @see OS_i#commit(Client_Info, OS)
	 */
	public OS commit(Client_Info client_info, OS op_sy) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "commit", op_sy);
		
		OS result = null;
		try {
			// Do the actual work
			op_sy.bind(datastore);
			// The passed object is bound to this server's datastore before its own _commit runs
			// against it.
			result = op_sy._commit(datastore);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
		
	}
	
	@Deprecated
	public OS commit(OS op_sy) throws Exception {
		return this.commit(null, op_sy);
	}
	
	/**
	 * @see OS_i#supplant(Client_Info, String, String)
	 */
	public Boolean supplant(Client_Info client_info, String original, String replacement) 
	throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "supplant", original, replacement);
		
		Boolean result = null;
		try {
			// Do the actual work
			result = OS._supplant(datastore, original, replacement);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Boolean supplant(String original, String replacement) throws Exception {
		return this.supplant(null, original, replacement);
	}
	
	/**
	 * @see OS_i#delete(Client_Info, String)
	 */
	public void delete(Client_Info client_info, String name) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "delete", name);
		
		try {
			// Do the actual work
			OS._delete(datastore, name);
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
	 * @see OS_i#list(Client_Info, String)
	 */
	public Hashtable list(Client_Info client_info, String ns) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "list", ns);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = OS._list(datastore, ns);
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

}
