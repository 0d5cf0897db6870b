/*
 * Serves user-record operations to RMI clients by delegating to the User class, using one
 * NetDB_Datastore that is built in the constructor and shared by every method. Each method that
 * does work registers the call with Queue.enqueue, passing the client info, an operation name and
 * its arguments. It then runs the User operation and calls Queue.dequeue in a finally block, so
 * the entry is removed on return or exception. User objects passed in are bound to the shared
 * datastore before commit, lock or unlock. Overloads with fewer lookup keys fill the missing id or
 * handle with null, and deprecated overloads forward a null Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.User;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

public class Queued_User extends UnicastRemoteObject implements User_i {

	public static final long serialVersionUID = 1L;
	/*===========================================================*/
	/*                      Instance Data                        */
	/*===========================================================*/
	private NetDB_Datastore datastore=null;

	//=========================================================
	// Constructor - create an instance of this class
	//=========================================================

	public Queued_User(final Datastore datastore) throws RemoteException {
		// Exports on the port from the rmi.data_port property; 0 leaves the choice of port to the
		// RMI runtime.
		super ( Property.fetch_as_int( "rmi.data_port" , "0" ) );
		try {
			// Wraps any failure in building the datastore as RemoteException with its cause, so a
			// half-built service object is never exported.
			this.datastore= new NetDB_Datastore(datastore);
		} catch (Throwable e) { throw new RemoteException("Failed to create NetDB_Datastore.", e); }
	}

	//=========================================================
	// Method: search
	//=========================================================
	/**
	 * Searches for user names matching a given search criteria.
	 */

	@Override
	public Hashtable search( final Client_Info client_info, final String search_criteria ) throws Exception {
		// The queue id is kept so the finally block can remove exactly this entry.
		Long queueId = Queue.enqueue(client_info, "search", search_criteria);
		Hashtable result = null;
		try {
			result = User._search(this.datastore, search_criteria);
		} finally {
			// Dequeues even when _search throws, keeping the queue in step with the calls still
			// running.
			Queue.dequeue(queueId);
		}
		return result;
	}

	//=========================================================
	// Method: login 
	//=========================================================
	/**
	 * Logs a user into the database using his oauth_id
	 */
	@Override
	public Hashtable login( final Client_Info client_info, final String oauth_id) throws Exception, No_Datastore_Defined {
		// The queue entry records the login operation with the oauth_id as its only argument.
		Long queueId = Queue.enqueue(client_info, "login", oauth_id);
		Hashtable result = null;
		try {
			// The Hashtable produced by User._login is returned to the caller as is.
			result = User._login(this.datastore, oauth_id);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	} 
	
	@Override
	public Hashtable info( final Client_Info client_info, final String handle) throws Exception { 
		// A handle-only lookup passes a null id to the three-argument info, which holds the
		// queueing.
		return info(client_info, null, handle); 
	} 

	@Override
	public Hashtable info( final Client_Info client_info, final Long id, final String handle) throws Exception { 
		Long queueId = Queue.enqueue(client_info, "info", id, handle);
		Hashtable result = null;
		try {
			// Both keys are handed to _load_object, so when id and handle are both given, User
			// decides which one is used.
			result = User._load_object("", this.datastore, id, handle);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	@Override
	public User commit( final Client_Info client_info, User user, final Boolean unlock) throws Exception {
		Long queueId = Queue.enqueue(client_info, "commit", user, unlock);
		User result = null;
		try {
			// The client-supplied user is bound to the shared datastore before _commit runs on it.
			user.bind(datastore);
			// The method returns whatever _commit returns, with the unlock flag passed through.
			result = user._commit(datastore, unlock);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}
	
	//=========================================================
	// Method: delete 
	//=========================================================
	/**
	 * Delete user object
	 * 
	 * @param  handle handle of the user to delete
	 * 
	 */
	@Override
	public void delete( final Client_Info client_info, final String handle) throws Exception {
		Long queueId = Queue.enqueue(client_info, "delete", handle);
		try {
			User._delete(this.datastore, handle);
		} finally {
			Queue.dequeue(queueId);
		}
	}

	@Override
	public Lock_Result lock_record(final Client_Info client_info, final User user) throws Exception  {
		Long queueId = Queue.enqueue(client_info, "lock_record", user);
		Lock_Result result = null;
		try {
			user.bind(datastore);
			// The lock is taken through the static _lock_record using the id and handle read from
			// the bound user.
			result = User._lock_record("", this.datastore, user.id(), user.handle());
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	@Override
	public Boolean unlock_record(final Client_Info client_info, final User user) throws Exception {
		Long queueId = Queue.enqueue(client_info, "unlock_record", user);
		Boolean result = false;
		try {
			user.bind(datastore);
			// Unlocking is an instance call on the bound user, not a static one like locking.
			result = user._unlock(this.datastore);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	//=========================================================
	// Method: has_access
	//=========================================================
	@Override
	public Boolean has_access(final Client_Info client_info, final User user, final String access_request) throws Exception {
		Long queueId = Queue.enqueue(client_info, "has_access", user, access_request);
		Boolean result = null;
		try {
			// The user argument is the one whose access is checked against the access_request
			// string.
			result = User._has_access("", this.datastore, user, access_request);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	} 

	//=========================================================
	// Method: handle
	//=========================================================
	/**
	 * Returns the handle of the user with the given id.
	 */

	@Override
	public String handle(final Client_Info client_info, final Long id) throws Exception {
		Long queueId = Queue.enqueue(client_info, "handle", id);
		String result = null;
		try {
			// Maps a numeric id to its handle via User._handle; a null result passes through
			// unchanged.
			result = User._handle(this.datastore, id);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	/**
	 * Takes an oauth_id and returns a netid as a String
	 * @param client_info
	 * @param oauth_id
	 * @return String
	 * @throws Exception
	 */
	@Override
	public String netid_from_oauthid(final Client_Info client_info, final String oauth_id) throws Exception {
		Long queueId = Queue.enqueue(client_info, "netid_from_oauthid", oauth_id);
		String result = null;
		try {
			// Translation from oauth_id to netid happens wholly in User._netid_from_oauthid; this
			// method only adds the queueing.
			result = User._netid_from_oauthid(this.datastore, oauth_id);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;		
	}
	
	@Override
	public Long verify_or_die (final Client_Info client_info, final Long id) throws Exception { 
		// Verifies by id alone by forwarding a null handle to the three-argument form.
		return verify_or_die(client_info, id, null); 
	}

	@Override
	public Long verify_or_die (final Client_Info client_info, final String handle) throws Exception { 
		// Verifies by handle alone by forwarding a null id.
		return verify_or_die(client_info, null, handle); 
	}
	
	@Override
	public Long verify_or_die (final Client_Info client_info, final Long id, final String handle) throws Exception { 
		Long queueId = Queue.enqueue(client_info, "verify_or_die", id, handle);
		Long result = null;
		try {
			result = User._verify_or_die("", this.datastore, id, handle);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	@Override
	@Deprecated
	public Hashtable search(final String search_criteria) throws Exception {
		return search(null, search_criteria);
	}

	@Override
	@Deprecated
	public Hashtable login( final String oauth_id) throws Exception, No_Datastore_Defined {
		return login(null, oauth_id);
	}

	@Override
	@Deprecated
	public Hashtable info( final String handle) throws Exception { 
		// The cast is required: a bare null would match both info(Client_Info, String) and
		// info(Long, String), and the call would be ambiguous.
		return info((Client_Info) null, handle); 
	} 
	
	@Override
	@Deprecated
	public Hashtable info(final Long id, final String handle) throws Exception { 
		return info(null, id, handle); 
	}

	@Override
	@Deprecated
	public User commit( User user, final Boolean unlock) throws Exception {
		return commit(null, user, unlock);
	}

	@Override
	@Deprecated
	public void delete( final String handle) throws Exception {
		delete(null, handle);
	}

	@Override
	@Deprecated
	public Lock_Result lock_record(final User user) throws Exception  {
		return lock_record(null, user);
	}

	@Override
	@Deprecated
	public Boolean unlock_record(final User user) throws Exception {
		return unlock_record(null, user);
	}

	@Override
	@Deprecated
	public Boolean has_access(final User user, final String access_request) throws Exception {
		return has_access(null, user, access_request);
	}

	@Override
	@Deprecated
	public String handle(final Long id) throws Exception {
		return handle(null, id);
	}

	/**
	 * Takes an oauth_id and returns a netid as a String
	 * @param oauth_id
	 * @return String
	 * @throws Exception
	 */
	@Override
	@Deprecated
	public String netid_from_oauthid(final String oauth_id) throws Exception {
		return netid_from_oauthid(null, oauth_id);
	}

	@Override
	@Deprecated
	public Long verify_or_die(Long id) throws Exception {
		// The cast selects the verify_or_die(Client_Info, Long) overload for the null argument.
		return verify_or_die((Client_Info) null, id);
	}

	@Override
	@Deprecated
	public Long verify_or_die(String handle) throws Exception {
		// Without the cast, null would fit both verify_or_die(Client_Info, String) and
		// verify_or_die(Long, String), so the call would not compile.
		return verify_or_die((Client_Info) null, handle);
	}

	@Override
	@Deprecated
	public Long verify_or_die(Long id, String handle) throws Exception {
		return verify_or_die(null, id, handle);
	}

}
