package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 * Remote front end for the simple searches. Every search runs through one shared NetDB_SS, inside
 * a Queue enqueue and a dequeue in finally.
 */
public class Queued_SS
	extends UnicastRemoteObject
	implements SS_i
{
	public static final long serialVersionUID = 1L;
	/**
	 * Created once in the constructor and used by every search on this object.
	 */
	private NetDB_SS simple_search = null;
	
	public Queued_SS(Datastore ds) throws RemoteException {
		// Port 0, the fallback, exports on an anonymous port. NetDB_SS construction below is not
		// wrapped, so anything it throws leaves this constructor unchanged.
		super(Property.fetch_as_int("rmi.data_port", "0"));
		
		// Creates a new data access layer using the injected connection.
		simple_search = new NetDB_SS(ds);
	}
	
	/**
	 * @see SS_i#get_TXTrecords(Client_Info, String, String)
	 */
	public Hashtable get_TXTrecords(Client_Info client_info, String ns, String pattern) 
	throws Exception, No_Datastore_Defined {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "get_TXTrecords", ns, pattern);
		
		// Enqueue stays outside the try. If it throws, no key exists and dequeue is skipped, while
		// any search failure still releases the entry.
		Hashtable result = null;
		try {
			// Do the actual work
			result = simple_search.get_TXTrecords(ns, pattern);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable get_TXTrecords(String ns, String pattern)
	throws Exception, No_Datastore_Defined {
		// No cast needed: three arguments match only one get_TXTrecords overload.
		return this.get_TXTrecords(null, ns, pattern);
	}
	
	/**
	 * @see SS_i#get_ateams(Client_Info, String)
	 */
	public Hashtable get_ateams(Client_Info client_info, String pattern) 
	throws Exception, No_Datastore_Defined 
	{
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "get_ateams", pattern);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = simple_search.get_ateams(pattern);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable get_ateams(String pattern) throws Exception, No_Datastore_Defined
	{
		// The cast is required. A bare null would also fit get_ateams(String zone, String
		// pattern), and the call would be ambiguous.
		return this.get_ateams((Client_Info) null, pattern);
	}
	
	/**
	 * @see SS_i#get_ateams(Client_Info, String, String)
	 */
	public Hashtable get_ateams(Client_Info client_info, String zone, String pattern) 
	throws Exception, No_Datastore_Defined {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "get_ateams", zone, pattern);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = simple_search.get_ateams(zone, pattern);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable get_ateams(String zone, String pattern) 
	throws Exception, No_Datastore_Defined
	{
		// Three arguments fit only the Client_Info form, so no cast is needed.
		return this.get_ateams(null, zone, pattern);
	}
	
	/**
	 * @see SS_i#get_domains(Client_Info, String, String)
	 */
	public Hashtable get_domains(Client_Info client_info, String ns, String pattern) 
	throws Exception, No_Datastore_Defined {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "get_domains", ns, pattern);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = simple_search.get_domains(ns, pattern);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable get_domains(String ns, String pattern)	
	throws Exception, No_Datastore_Defined
	{
		return this.get_domains(null, ns, pattern);
	}
	
	/**
	 * @see SS_i#get_groups(Client_Info, String)
	 */
	public Hashtable get_groups(Client_Info client_info, String pattern) 
	throws Exception, No_Datastore_Defined {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "get_groups", pattern);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = simple_search.get_groups(pattern);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable get_groups(String pattern) throws Exception, No_Datastore_Defined
	{
		// The cast is required because get_groups(String hierarchy, String pattern) also accepts
		// null first.
		return this.get_groups((Client_Info) null, pattern);
	}
	
	/**
	 * @see SS_i#get_groups(Client_Info, String, String)
	 */
	public Hashtable get_groups(Client_Info client_info, String hierarchy, String pattern) 
	throws Exception, No_Datastore_Defined {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "get_groups", hierarchy, pattern);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = simple_search.get_groups(hierarchy, pattern);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable get_groups(String hierarchy, String pattern) 
	throws Exception, No_Datastore_Defined
	{
		return this.get_groups(null, hierarchy, pattern);
	}
	
	/**
	 * @see SS_i#get_networks(Client_Info, String, String, String, String)
	 */
	public Hashtable get_networks(Client_Info client_info, String name, String version, 
			String state, String termination) 
	throws Exception, No_Datastore_Defined {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "get_networks", name, version, state, termination);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = simple_search.get_networks(name, version, state, termination);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable get_networks(String name, String version, String state,
			String termination) throws Exception, No_Datastore_Defined
	{
		return this.get_networks(null, name, version, state, termination);
	}
	
	/**
	 * @see SS_i#get_nodes(Client_Info, String, String, String, String)
	 */
	public Hashtable get_nodes(Client_Info client_info, String hierarchy, String pattern, 
					String state, String state_type) 
	throws Exception, No_Datastore_Defined {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "get_nodes", hierarchy, pattern, state, state_type);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = simple_search.get_nodes(hierarchy, pattern, state, state_type);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable get_nodes(String hierarchy, String pattern, String state,
			String state_type) throws Exception, No_Datastore_Defined
	{
		return this.get_nodes(null, hierarchy, pattern, state, state_type);
	}
	
	/**
	 * @see SS_i#get_users(Client_Info, String)
	 */
	public Hashtable get_users(Client_Info client_info, String pattern) 
	throws Exception, No_Datastore_Defined	{
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "get_users", pattern);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = simple_search.get_users(pattern);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable get_users(String pattern) throws Exception, No_Datastore_Defined
	{
		// The cast is required. get_users(String status, String pattern) would also match a bare
		// null.
		return this.get_users((Client_Info) null, pattern);
	}
	
	/**
	 * @see SS_i#get_users(Client_Info, String, String)
	 */
	public Hashtable get_users(Client_Info client_info, String status, String pattern) 
	throws Exception, No_Datastore_Defined {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "get_users", status, pattern);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = simple_search.get_users(status, pattern);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable get_users(String status, String pattern) 
	throws Exception, No_Datastore_Defined
	{
		// Three arguments match only the Client_Info overload.
		return this.get_users(null, status, pattern);
	}
	
}
