package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Hashtable;

import stanford.netdb.Address_Space;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Network;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
 *
 * Queued_Address_Space description.
 *
 * <p>
 *
 */
public class Queued_Address_Space extends UnicastRemoteObject implements Address_Space_i {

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
    public Queued_Address_Space(Datastore ds) throws RemoteException {

	// A value of 0 lets RMI export this object on any free port; any other value fixes the port.
	super(Property.fetch_as_int("rmi.data_port", "0"));

	// set up datastore -- bail with an RMI exception if it doesn't work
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

    // Given an IP address, return the containing Address_Space.
    @Override
    public Address_Space containing(Client_Info client_info, String ip)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "containing", ip);

	// perform the lookup, always leaving the queue afterwards
	try {
	    return Address_Space.containing(datastore, ip);
	} finally {
	    // The enqueue happens before the try, so only an entry that was actually made is released
	    // here.
	    Queue.dequeue(queue_id);
	}

    }

    // Return TRUE if the given user has access to this Address_Space.
    @Override
    public Boolean has_access(Client_Info client_info, User user, String title)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "has_access", user, title);

	// perform the lookup, always leaving the queue afterwards
	try {
	    return Address_Space.has_access(datastore, user, title);
	} finally {
	    Queue.dequeue(queue_id);
	}

    }

    // Information on a single Address Space
    @Override
    public Hashtable info(Client_Info client_info, Long id)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "info", id);

	// the object-level query does the type verification
	try {
	    return Address_Space._load_object(datastore, id);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    // Join the Address Space with another.
    @Override
    public Hashtable<String, Address_Space> join(Client_Info client_info, Address_Space set1, Long set2)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "join", set1, set2);

	// perform the join, always leaving the queue afterwards
	try {
	    // The join runs on the caller's set1 object with this connection's datastore; a null set1
	    // throws inside the try, so the queue entry is still released.
	    return set1._join(datastore, set2);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    // Return all known Address Spaces.  If complete_objects isn't
    //  TRUE, only name and id are returned in each object.
    @Override
    public Collection<Address_Space> list(Client_Info client_info,
                                          Boolean     complete_objects)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "list", complete_objects);

	// perform the lookup, always leaving the queue afterwards
	try {
	    return Address_Space.list(datastore, complete_objects);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    // Move this Address_Space to the network indicated and return the result.
    @Override
    public Address_Space move(Client_Info client_info, Address_Space source, Network dest)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "move", source, dest);

	// call the main datastore method, always leaving the queue afterwards
	try {
	    // The move runs on the caller's source object; a null source throws inside the try and
	    // still leaves the queue.
	    return source._move(datastore, dest);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    // Take the current Address Space and return the set of smaller
    //   Address Spaces it represents.
    //
    @Override
    public Collection<Address_Space> split(Client_Info client_info, Address_Space source, Long divisions)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "split", source, divisions);

	// call the main datastore method, always leaving the queue afterwards
	try {
	    // divisions is not checked here, so zero, negative or null values reach _split exactly as
	    // given.
	    return source._split(datastore, divisions);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    /**
     * verify that the Address_Space is of the given type.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, Long id)
	throws Exception {

	// Only the three-argument form enqueues; delegating keeps this to one queue entry, and the
	// null type skips the type check.
	return verify_or_die(client_info, id, null);

    }

    /**
     * verify that the Address_Space is of the given type.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, String type)
	throws Exception {

	// A null id means only the type constraint applies.
	return verify_or_die(client_info, null, type);

    }

    /**
     * verify that the Address_Space is of the given type.
     *
     */
    @Override
    public Long verify_or_die(Client_Info client_info, Long id, String type)
	throws Exception {

	// insert ourselves num_waiting+1 into the queues and wait for our turn
	Long queue_id = Queue.enqueue(client_info, "verify_or_die", id, type);

	// execute the operation, always leaving the queue afterwards
	try {
	    return Address_Space._verify_or_die("", datastore, id, type);
	} finally {
	    Queue.dequeue(queue_id);
	}
    }

    // Deprecated stubs for old interface conformance.
    @Override
    @Deprecated
    public Address_Space containing(String ip)
	throws Exception { return containing((Client_Info)null, ip); }

    @Override
    @Deprecated
    public Boolean has_access(User user, String title)
	throws Exception { return has_access((Client_Info)null, user, title); }

    @Override
    @Deprecated
    public Hashtable info(Long id)
	throws Exception { return info((Client_Info)null, id); }

    @Override
    @Deprecated
    public Hashtable<String, Address_Space> join(Address_Space set1, Long set2)
	throws Exception { return join((Client_Info)null, set1, set2); }

    @Override
    @Deprecated
    public Collection<Address_Space> list(Boolean complete_objects)
	throws Exception { return list((Client_Info)null, complete_objects); }

    @Override
    @Deprecated
    public Address_Space move(Address_Space source, Network dest)
	throws Exception { return move((Client_Info)null, source, dest); }

    @Override
    @Deprecated
    public Collection<Address_Space> split(Address_Space source, Long divisions)
	throws Exception { return split((Client_Info)null, source, divisions); }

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
