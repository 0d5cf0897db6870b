package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Admin_Team;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 *
 * Queued_Admin_Team description.
 *
 * <p>
 *
 */
public class Queued_AdminTeam extends UnicastRemoteObject implements AdminTeam_i {

    /*
     *   Public class variables, constants and methods.
     */


    // generated serial verison
    public static final long serialVersionUID = 1L;


    /*
     *   Private instance variables and methods.
     */


    // Datastore for use by this connection
    private NetDB_Datastore datastore = null;


    // Constructor.  All setup happens here.
    public Queued_AdminTeam(Datastore ds) throws RemoteException {
	
	// A value of 0 lets RMI export this object on any free port; any other value fixes the port.
	super(Property.fetch_as_int("rmi.data_port", "0"));

	// set up datastores -- bail with an RMI exception if it doesn't work
	try {
	    datastore = new NetDB_Datastore(ds);
	} catch (Throwable t) {
	    // Any Throwable, Errors included, is rewrapped with its cause so only the declared
	    // RemoteException escapes.
	    throw new RemoteException("Failed to create NetDB_Datastore.", t);
	}
    }




    /*
     *   Public instance methods.
     */

   /**
     * Search for Admin_Teams with given pattern
     *
     */
    @Override
    public Hashtable search(Client_Info client_info, String pattern)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "search", pattern);

	// execute the operation, always leaving the queue afterwards
	try {
	    return Admin_Team._search(datastore, pattern);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Returns the information for one particular Admin Team, looked up by
     * handle.
     *
     */
    @Override
    public Hashtable info(Client_Info client_info, String handle)
	throws Exception {

	// A handle-only lookup passes a null id to the three-argument form, which is the only one that
	// enqueues, so the call makes one queue entry.
	return info(client_info, (Long)null, handle);

    }

    /**
     * Returns the information for one particular Admin Team, looked up by
     * {id} or {handle}.
     *
     */
    @Override
    public Hashtable info(Client_Info client_info, Long id, String handle)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "info", id, handle);

	// execute the operation, always leaving the queue afterwards
	try {
	    return Admin_Team._load_object("", datastore, id, handle);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Add an AdminTeam.
     *
     */
    @Override
    public Admin_Team commit(Client_Info client_info,
			     Admin_Team  at,
			     Boolean     overwrite)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "commit", at, overwrite);

	// execute the operation, always leaving the queue afterwards
	try {
	    // bind comes before any use of the caller's Admin_Team, so _commit works with this
	    // connection's datastore; a null at throws here, inside the try, and still leaves the
	    // queue.
	    at.bind(datastore);
	    return at._commit(datastore, overwrite);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Delete the Admin_Team from the database.
     *
     */
    @Override
    public void delete(Client_Info client_info, String handle)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "delete", handle);

	// execute the operation, always leaving the queue afterwards
	try {
	    // The delete is by handle alone; no id is taken or checked first.
	    Admin_Team._delete(datastore, handle);
	} finally {
	    Queue.dequeue(queue_id);
	}

    }

    /**
     * Lock the Admin_Team record for the duration of the current session.
     *
     */
    @Override
    public Lock_Result lock_record(Client_Info client_info, Admin_Team at)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "lock_record", at);

	// execute the operation, always leaving the queue afterwards
	try {
	    at.bind(datastore);
	    // id and handle are read only after bind, and both go to the lock together.
	    return Admin_Team._lock_record("", datastore, at.id(), at.handle());
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Unlock this Admin_Team record.
     *
     */
    @Override
    public Boolean unlock_record(Client_Info client_info, Admin_Team at)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "unlock_record", at);

	// execute the operation, always leaving the queue afterwards
	try {
	    at.bind(datastore);
	    // Unlocking goes through the bound object itself, unlike lock_record, which uses a static
	    // call with id and handle.
	    return at._unlock(datastore);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Confirm that the named Admin Team is accessible by this user.
     *
     */
    @Override
    public Boolean has_access(Client_Info client_info,
			      User        user,
			      String      at_handle)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "has_access", user, at_handle);

	// execute the operation, always leaving the queue afterwards
	try {
	    return Admin_Team._has_access("", datastore, user, at_handle);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Return the name of the AdminTeam matching the db id.
     *
     */
    @Override
    public String handle(Client_Info client_info, Long id)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "handle", id);

	// execute the operation, always leaving the queue afterwards
	try {
	    return Admin_Team._handle(datastore, id);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * verify that the Admin Team is of the given type.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, Long id)
	throws Exception {

	// Only the three-argument form enqueues; the null type means only existence of the id is
	// checked.
	return verify_or_die(client_info, id, null);

    }

    /**
     * verify that the Admin Team is of the given type.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, String type)
	throws Exception {

	// A null id means only the type constraint applies.
	return verify_or_die(client_info, null, type);

    }

    /**
     * verify that the Admin Team is of the given type.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, Long id, String type)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "verify_or_die", id, type);

	// execute the operation, always leaving the queue afterwards
	try {
	    return Admin_Team._verify_or_die("", datastore, id, type);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    // Deprecated stubs for old interface conformance.
    @Override
    @Deprecated
    public Hashtable search(String pattern)
	throws Exception { return search((Client_Info)null, pattern); }

    /**
     * The cast is needed: with a bare null, info(Long, String) would also match and the call would
     * be ambiguous.
     */
    @Override
    @Deprecated
    public Hashtable info(String handle)
	throws Exception { return info((Client_Info)null, handle); }

    @Override
    @Deprecated
    public Hashtable info(Long id, String handle)
	throws Exception { return info((Client_Info)null, id, handle); }

    @Override
    @Deprecated
    public Admin_Team commit(Admin_Team at, Boolean overwrite)
	throws Exception { return commit((Client_Info)null, at, overwrite); }

    @Override
    @Deprecated
    public void delete(String handle)
	throws Exception { delete((Client_Info)null, handle); }

    @Override
    @Deprecated
    public Lock_Result lock_record(Admin_Team at)
	throws Exception { return lock_record((Client_Info)null, at); }

    @Override
    @Deprecated
    public Boolean unlock_record(Admin_Team at)
	throws Exception { return unlock_record((Client_Info)null, at); }

    @Override
    @Deprecated
    public Boolean has_access(User user, String at_handle)
	throws Exception { return has_access((Client_Info)null, user, at_handle); }

    @Override
    @Deprecated
    public String handle(Long id)
	throws Exception { return handle((Client_Info)null, id); }

    @Override
    @Deprecated
    public Long verify_or_die(Long id)
	throws Exception { return verify_or_die((Client_Info)null, id); }

    /**
     * The cast is needed: with a bare null, verify_or_die(Long, String) would also match.
     */
    @Override
    @Deprecated
    public Long verify_or_die(String type)
	throws Exception { return verify_or_die((Client_Info)null, type); }

    @Override
    @Deprecated
    public Long verify_or_die(Long id, String type)
	throws Exception { return verify_or_die((Client_Info)null, id, type); }

}
