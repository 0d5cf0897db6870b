package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Privilege;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 *
 * Service object for the middle tier.
 *
 * <p>
 *
 */
public class Queued_Access  extends UnicastRemoteObject implements Access_i {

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
    public Queued_Access(Datastore ds) throws RemoteException {
	
	// A value of 0 lets RMI export this object on any free port; any other value pins all calls to
	// that port.
	super(Property.fetch_as_int("rmi.data_port", "0"));

	// set up datastores -- bail with an RMI exception if it doesn't work
	try {
	    datastore = new NetDB_Datastore(ds);
	} catch (Throwable t) {
	    // Every Throwable, Errors included, is rewrapped with its cause kept, so the constructor
	    // only ever throws the RemoteException it declares.
	    throw new RemoteException("Failed to create NetDB_Datastore.", t);
	}
    }




    /*
     *   Public instance methods.
     */


    /**
     * Returns the name matching the db id.
     *
     */
    @Override
    public String handle(Client_Info client_info, Long id)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "handle", id);

	// execute the operation, always leaving the queue afterwards
	try {
	    return Privilege._handle(datastore, id);
	} finally {
	    // The enqueue sits outside the try, so a failed enqueue never reaches this release, while
	    // a throw from the operation still leaves the queue.
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Test to see if the given user_id or user name have access to this
     *   privilege.
     *
     */
    @Override
    public Boolean has_access(Client_Info client_info,
			      Long        user_id,
			      String      user,
			      Long        priv_id)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info,
				      "has_access",
				      user_id,
				      user,
				      priv_id);

	// execute the operation, always leaving the queue afterwards
	try {
	    return Privilege._has_access("", datastore, user_id, user, priv_id);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Returns a table describing the privileges in the database.
     *
     */
    @Override
    public Hashtable list(Client_Info client_info)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "list");

	// execute the operation, always leaving the queue afterwards
	try {
	    return Privilege._list(datastore);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Verify that the Privilege is of the given type and return its id.
     * NULL for id or type means that constraint is not applied.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info,
			      Long        id,
			      String      type)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "verify_or_die", id, type);

	// execute the operation, always leaving the queue afterwards
	try {
	    return Privilege._verify_or_die("", datastore, id, type);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Verify that the Privilege with the given id exists and return its id.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, Long id)
	throws Exception {

	// Only the three-argument form enqueues, so this delegation keeps the call to one queue entry;
	// the null type means no type check is applied.
	return verify_or_die(client_info, id, null);

    }

    /**
     * Verify that the Privilege is of the given type and return its id.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, String type)
	throws Exception {

	// A null id means only the type is checked.
	return verify_or_die(client_info, null, type);

    }


    // Deprecated stubs for old interface conformance.
    @Override
    @Deprecated
    public String handle(Long id)
	throws Exception { return handle((Client_Info)null, id); }

    /**
     * These stubs hand the queue a null Client_Info, so such calls carry no client details.
     */
    @Override
    @Deprecated
    public Boolean has_access(Long user_id,
			      String user,
			      Long priv_id)
	throws Exception { return has_access((Client_Info)null, user_id, user, priv_id); }

    @Override
    @Deprecated
    public Hashtable list()
	throws Exception { return list((Client_Info)null); }

    @Override
    @Deprecated
    public Long verify_or_die(Long id, String type)
	throws Exception { return verify_or_die((Client_Info)null, id, type); }

    @Override
    @Deprecated
    public Long verify_or_die(Long id)
	throws Exception { return verify_or_die((Client_Info)null, id); }

    /**
     * The cast is needed here: with a bare null, verify_or_die(Long, String) would also match and
     * the call would be ambiguous.
     */
    @Override
    @Deprecated
    public Long verify_or_die(String type)
	throws Exception { return verify_or_die((Client_Info)null, type); }

}
