package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;

import stanford.netdb.IP_Address;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Record_Type;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
    This class implements the actual work behind the remote objects for
    interfacing with IP Addresses
*/
public class Queued_IPaddress extends UnicastRemoteObject implements IPaddress_i {
      public static final long serialVersionUID = 1L;

    // the backing data
    private NetDB_Datastore datastore = null;

    /**
        Build a remote-invokable object
     */
    public Queued_IPaddress(Datastore datastore) throws RemoteException {
	// Port 0 from the property default lets RMI choose any free port.
	super(Property.fetch_as_int("rmi.data_port", "0"));
	try {
	    // Any Throwable is wrapped in RemoteException so the constructor keeps its declared
	    // signature.
	    this.datastore = new NetDB_Datastore(datastore);
	} catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.", t); }
    }
    
    //////////////////////////////////////////////////////
    //  get reserved addresses
    //////////////////////////////////////////////////////
    /**
        Get free IP addresses for a given network

        <ul>
	  <li>Returns a vector of 0 to num IP addresses free in the given network</li>
	</ul>
     */
    public Collection reserve(Client_Info client, Record_Type record_type, String network_name, int num, Boolean lock, Boolean valid) throws Exception {
	// All six arguments, including the boxed num, are recorded with the ticket. The result holds
	// at most num addresses and may be empty.
	Long wait_ticket = Queue.enqueue(client, "reserve", record_type, network_name, num, lock, valid);
	Collection res = null;
	try {
	    // The lock and valid flags pass through unchanged.
	    res = IP_Address._reserve_addresses("", datastore, record_type, network_name, num, lock, valid);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    //////////////////////////////////////////////////////
    // unreserve the specified address
    //////////////////////////////////////////////////////
    /**
        Make a previously reserved address available again

        <ul>
	  <li>Returns None</li>
	</ul>
     */
    public void unreserve(Client_Info client, String address) throws Exception {
	// Enqueue stays outside the try, so only a ticket actually issued is released by the finally.
	Long wait_ticket = Queue.enqueue(client, "unreserve", address);
	try {
	    IP_Address._unreserve(datastore, address);
	} finally {
	   Queue.dequeue(wait_ticket);
	}
    }

    //////////////////////////////////////////////////////
    // check ACL for a particular user/host
    //////////////////////////////////////////////////////
    /**
        Does a given user have the requested privilege level on the host?

	<ul>
	  <li>Returns True if user has access, False otherwise</li>
	</ul>
    */
    public Boolean has_access(Client_Info client, User username, String requested_privilege) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "has_access", username, requested_privilege);
	Boolean res = null;
	try {
	    res = IP_Address._has_access("", datastore, username, requested_privilege);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    // Verification stub:
    //////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////
    
    /**
        Verify a value/object's desire to commit changes to the global database
     */
    public Long verify_or_die(Client_Info client, Long id) throws Exception {
	// Delegates with a null handle; only the three-argument form queues.
	return verify_or_die(client, id, null);
    }

    /**
       Verify a value/object's desire to commit changes to the global database
     */
    public Long verify_or_die(Client_Info client, String handle) throws Exception {
	return verify_or_die(client, null, handle);
    }

    /**
       Verify a value/object's desire to commit changes to the global database
     */
    public Long verify_or_die(Client_Info client, Long id, String handle) throws Exception {
	// Both id and handle are recorded with the ticket, even when one is null.
	Long wait_ticket = Queue.enqueue(client, "verify_or_die", id, handle);
	Long res = null;
	try {
	    res = IP_Address._verify_or_die("", datastore, id, handle);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    @Deprecated
    public Collection reserve(Record_Type record_type, String network_name, int num, Boolean lock, Boolean valid) throws Exception {
	// Old overloads forward with a null Client_Info.
	return this.reserve((Client_Info)null, record_type, network_name, num, lock, valid);
    }
    @Deprecated
    public void unreserve(String address) throws Exception {
	this.unreserve((Client_Info)null, address);
    }
    @Deprecated
    public Boolean has_access(User username, String requested_privilege) throws Exception {
	return this.has_access((Client_Info)null, username, requested_privilege);
    }
    @Deprecated
    public Long verify_or_die(Long id) throws Exception {
	// The cast is needed: a bare null would fit both (Client_Info, Long) and (Long, String), and
	// the call would not compile.
	return this.verify_or_die((Client_Info)null, id);
    }
    @Deprecated
    public Long verify_or_die(String name) throws Exception {
	return this.verify_or_die((Client_Info)null, name);
    }
    @Deprecated
    public Long verify_or_die(Long id, String name) throws Exception {
	return this.verify_or_die((Client_Info)null, id, name);
    }
}
