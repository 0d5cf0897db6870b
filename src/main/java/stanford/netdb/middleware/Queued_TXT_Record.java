/*
 * Serves TXT record operations to RMI clients by passing each call to TXT_Record, using one
 * NetDB_Datastore that the constructor builds and every method shares. Each method that does work
 * starts by calling Queue.enqueue with the caller's Client_Info, an operation name and the
 * arguments. It then runs the TXT_Record operation and calls Queue.dequeue in a finally block, so
 * the entry is removed whether the operation returns or throws. The deprecated overloads take no
 * Client_Info and forward null to the current ones, so they follow the same queued path. Record
 * arguments are bound to the shared datastore before they are committed, locked or unlocked.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.TXT_Record;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 * Remote TXT record service; every call is registered with the request queue while it runs.
 *
 */
public class Queued_TXT_Record extends UnicastRemoteObject implements TXT_Record_i {

	public static final long serialVersionUID = 1L;
	
	/*===========================================================*/
	/*                      Instance Data                        */
	/*===========================================================*/
	private NetDB_Datastore datastore=null;
	
	//=========================================================
	// Constructor - create an instance of this class
	//=========================================================

	public Queued_TXT_Record(final Datastore datastore) throws RemoteException {
		// Exports this remote object on the port read from the rmi.data_port property; a port of 0
		// lets the RMI runtime pick any free port.
		super ( Property.fetch_as_int( "rmi.data_port" , "0" ) );
		try {
			// Any Throwable raised while building the datastore is rethrown as RemoteException
			// with the cause attached, so construction fails as a whole.
			this.datastore= new NetDB_Datastore(datastore);
		} catch (Throwable e) { throw new RemoteException("Failed to create NetDB_Datastore.", e); }
	}

	@Override
	public Hashtable search(final Client_Info client_info, final String search_string) throws Exception {
		// The id returned here is the only way to remove this entry again, so it must reach the
		// finally block.
		Long queueId = Queue.enqueue(client_info, "search", search_string);
		Hashtable result = null;
		try {
			result = TXT_Record._search(datastore, search_string);
		} finally {
			// Runs on success and on exception alike, so a failing search does not leave its entry
			// queued.
			Queue.dequeue(queueId);
		}
		return result;
	} 

	@Override
	public Hashtable info(final Client_Info client_info, final Long id, final String handle) throws Exception {
		Long queueId = Queue.enqueue(client_info, "info", id, handle);
		Hashtable result = null;
		try {
			result = TXT_Record._load_object("", this.datastore, id, handle);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	@Override
	public TXT_Record commit(final Client_Info client_info, TXT_Record record, final Boolean unlock) throws Exception {
		Long queueId = Queue.enqueue(client_info, "commit", record, unlock);
		TXT_Record result = null;
		try {
			// The client-supplied record is bound to this server's datastore before _commit runs
			// on it, and the unlock flag is passed straight through.
			record.bind(datastore);
			result = record._commit("", datastore, unlock);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	@Override
	public void delete(final Client_Info client_info, final String handle) throws Exception {
		Long queueId = Queue.enqueue(client_info, "delete", handle);
		try {
			TXT_Record._delete(this.datastore, handle);
		} finally {
			Queue.dequeue(queueId);
		}
	}

	@Override
	public Lock_Result lock_record(final Client_Info client_info, final TXT_Record record) throws Exception {
		Long queueId = Queue.enqueue(client_info, "lock_record", record);
		Lock_Result result = null;
		try {
			record.bind(datastore);
			// Locking goes through the static _lock_record and uses only the id and handle read
			// from the bound record.
			result = TXT_Record._lock_record("", this.datastore, record.id(), record.handle());
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	@Override
	public Boolean unlock_record(final Client_Info client_info, final TXT_Record record) throws Exception {
		Long queueId = Queue.enqueue(client_info, "unlock_record", record);
		Boolean result = false;
		try {
			record.bind(datastore);
			// Unlike locking, unlocking is an instance call on the bound record itself.
			result = record._unlock(this.datastore);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	@Override
	public Boolean has_access(final Client_Info client_info, final User user, final String access_request) throws Exception {
		Long queueId = Queue.enqueue(client_info, "has_access", user, access_request);
		Boolean result = null;
		try {
			result = TXT_Record._has_access("", this.datastore, user, access_request);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}
	
	@Override
	public Long verify_or_die (final Client_Info client_info, final Long id) throws Exception { 
		// Verifies by id alone by passing a null handle to the three-argument form, which does the
		// queueing.
		return verify_or_die(client_info, id, null); 
	}

	@Override
	public Long verify_or_die (final Client_Info client_info, final String handle) throws Exception { 
		return verify_or_die(client_info, null, handle); 
	}
	
	@Override
	public Long verify_or_die (final Client_Info client_info, final Long id, final String handle) throws Exception { 
		Long queueId = Queue.enqueue(client_info, "verify_or_die", id, handle);
		Long result = null;
		try {
			result = TXT_Record._verify_or_die("", this.datastore, id, handle);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	@Override
	@Deprecated
	public Hashtable search(final String search_string) throws Exception {
		// Every deprecated form passes null as the Client_Info, so its queue entry is made without
		// client details.
		return search(null, search_string);
	}

	@Override
	@Deprecated
	public Hashtable info(final Long id, final String handle) throws Exception {
		return info(null, id, handle);
	}

	@Override
	@Deprecated
	public TXT_Record commit(final TXT_Record record, final Boolean unlock) throws Exception {
		return commit(null, record, unlock);
	}

	@Override
	@Deprecated
	public void delete(final String handle) throws Exception {
		delete(null, handle);
	}

	@Override
	@Deprecated
	public Lock_Result lock_record(final TXT_Record record) throws Exception {
		return lock_record(null, record);
	}

	@Override
	@Deprecated
	public Boolean unlock_record(final TXT_Record record) throws Exception {
		return unlock_record(null, record);
	}

	@Override
	@Deprecated
	public Boolean has_access( final User user, final String access_request) throws Exception {
		return has_access(null, user, access_request);
	}

	@Override
	@Deprecated
	public Long verify_or_die(final Long id) throws Exception {
		// The cast selects verify_or_die(Client_Info, Long) explicitly for the null first
		// argument.
		return verify_or_die((Client_Info) null, id);
	}

	@Override
	@Deprecated
	public Long verify_or_die(final String handle) throws Exception {
		// Without the cast, null would fit both verify_or_die(Client_Info, String) and
		// verify_or_die(Long, String), and the call would not compile.
		return verify_or_die((Client_Info) null, handle);
	}

	@Override
	@Deprecated
	public Long verify_or_die(final Long id, final String handle) throws Exception {
		return verify_or_die(null, id, handle);
	}
	
}	// Class: Queued_TXT_Record
