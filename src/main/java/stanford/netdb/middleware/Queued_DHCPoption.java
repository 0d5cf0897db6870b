package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.DHCP_Option;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 *
 * Queued_DHCPoption description.
 *
 * <p>
 *
 */
public class Queued_DHCPoption extends UnicastRemoteObject implements DHCPoption_i {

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
    public Queued_DHCPoption(Datastore ds) throws RemoteException {
	
	// export the object on the configured RMI data port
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


    // List all of the DHCP options.
    @Override
    public Hashtable list(Client_Info client_info)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "list");

	// execute the operation, always leaving the queue afterwards
	try {
	    return DHCP_Option._list(datastore);
	} finally {
	    // The enqueue sits outside the try, so a failed enqueue has nothing to release, while a
	    // failing operation still leaves the queue.
	    Queue.dequeue(queue_id);
	}
    }

    // Return the name of the DHCP option matching the db id.
    @Override
    public String handle(Client_Info client_info, Long id)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "handle", id);

	// execute the operation, always leaving the queue afterwards
	try {
	    return DHCP_Option._handle("", datastore, id);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * Verify that the DHCP option with the given id exists and return its id.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, Long id)
	throws Exception {

	// Only the three-argument form enqueues, so delegating keeps this to one queue entry; the null
	// type skips the type check.
	return verify_or_die(client_info, id, null);

    }

    /**
     * Verify that the DHCP option is of the given type and return its id.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, String type)
	throws Exception {

	// A null id means only the type constraint applies.
	return verify_or_die(client_info, null, type);

    }

    /**
     * Verify that the DHCP option is of the given type and return its id.
     * NULL for id or type means that constraint is not applied.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, Long id, String type)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "verify_or_die", id, type);

	// execute the operation, always leaving the queue afterwards
	try {
	    return DHCP_Option._verify_or_die("", datastore, id, type);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    // Deprecated stubs for old interface conformance.
    @Override
    @Deprecated
    public Hashtable list()
	throws Exception { return list((Client_Info)null); }

    @Override
    @Deprecated
    public String handle(Long id)
	throws Exception { return handle((Client_Info)null, id); }

    @Override
    @Deprecated
    public Long verify_or_die(Long id)
	throws Exception { return verify_or_die((Client_Info)null, id); }

    /**
     * The cast is needed: with a bare null, verify_or_die(Long, String) would also match and the
     * call would be ambiguous.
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
