package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.State;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 * Remote front end for State records. Each call holds a Queue entry for the datastore work, and a
 * finally block releases it even on failure.
 */
public class Queued_State 
	extends UnicastRemoteObject
	implements State_i
{
	public static final long serialVersionUID = 1L;
	private NetDB_Datastore datastore = null;
	
	public Queued_State(Datastore ds) throws RemoteException {
		// A port of 0 means RMI picks an anonymous port.
		super(Property.fetch_as_int("rmi.data_port", "0"));
		
		// Creates a new data access layer using the injected connection.
		try {
			datastore = new NetDB_Datastore(ds);
		} catch(Throwable t) {
			// Any failure becomes the declared RemoteException, with the cause preserved.
			throw new RemoteException("Failed to create NetDB_Datastore.", t);
		}
	}
	
	/**
	 * @see State_i#info(Client_Info, String)
	 */
	public State info(Client_Info client_info, String name) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "info", name);
		
		// Enqueue precedes the try, so dequeue never runs without a key.
		State result = null;
		try {
			// Do the actual work
			result = State._load_object("", datastore, name);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public State info(String name) throws Exception
	{
		return this.info(null, name);
	}
	
	/**
	 * @see State_i#commit(Client_Info, State)
	 */
	public State commit(Client_Info client_info, State state) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "commit", state);
		
		State result = null;
		try {
			// Do the actual work
			state.bind(datastore);
			// The state is bound to this server's datastore before committing through it.
			result = state._commit(datastore);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public State commit(State state) throws Exception
	{
		return this.commit(null, state);
	}
	
	/**
	 * @see State_i#delete(Client_Info, String)
	 */
	public void delete(Client_Info client_info, String name) throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "delete", name);
		
		try {
			// Do the actual work
			State._delete(datastore, name);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
	}
	
	@Deprecated
	public void delete(String name) throws Exception
	{
		this.delete(null, name);
	}
	
	/**
	 * @see State_i#list(Client_Info, String, Boolean)
	 */
	public Hashtable list(Client_Info client_info, String name, Boolean recursive) 
	throws Exception {
		// Grab a lock on the type name
		Long key = Queue.enqueue(client_info, "list", name, recursive);
		
		Hashtable result = null;
		try {
			// Do the actual work
			result = State._list("", datastore, name, recursive);
		} finally {
			// Let go of the lock, and return the result.
			Queue.dequeue(key);
		}
		
		return result;
	}
	
	@Deprecated
	public Hashtable list(String name, Boolean recursive) throws Exception
	{
		return this.list(null, name, recursive);
	}
	
}
