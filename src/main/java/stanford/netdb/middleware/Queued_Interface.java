package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;

import stanford.netdb.Interface;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
   This class implements the actual work as the queuing server
   for Interface Description and netcode changes.

   N.B.: This does _NOT_ deal with Interface Types, they are global
         in scope, and have their own (different) remote objects
	 for netdb(1) and related programs to interface through.
 */
public class Queued_Interface extends UnicastRemoteObject implements Interface_i {
      public static final long serialVersionUID = 1L;
    // the backing data
    private NetDB_Datastore datastore = null;

    /**
        Build a remote-invokable object
     */
    public Queued_Interface(Datastore datastore) throws RemoteException {
	// Port 0 from the property default lets RMI choose any free port.
	super(Property.fetch_as_int("rmi.data_port", "0"));
	try {
	    // Any Throwable is wrapped in RemoteException so the constructor keeps its declared
	    // signature.
	    this.datastore = new NetDB_Datastore(datastore);
	} catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.", t); }
    }

    //////////////////////////////////////////////////////
    // check ACL for a particular user/interface
    //////////////////////////////////////////////////////
    /**
	Does a given user have the requested privilege level on the interface?

	<ul>
	  <li>Returns True if user has access, False otherwise</li>
	</ul>
    */
    public Boolean has_access(Client_Info client, User username, String requested_privilege) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "has_access", username, requested_privilege);
	Boolean res = null;
	try {
	    res = Interface._has_access("", datastore, username, requested_privilege);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    //////////////////////////////////////////////////////
    //  move an existing interface
    //////////////////////////////////////////////////////
    /**
	Move the interface by this name to the desired new name... migrates host and interface data

	<ul>
	  <li>Returns None (may Abort is insufficient prividlege)</li>
	</ul>
    */
    public void move(Client_Info client, Map<Long, String> hosts, String interface_device_name, String new_interface_name) throws Exception {
	// The host map and both interface names are recorded with the ticket. The move runs as a
	// single call, so one ticket covers the whole migration of host and interface data, and the
	// finally releases it even if the move aborts.
	Long wait_ticket = Queue.enqueue(client, "move", hosts, interface_device_name, new_interface_name);
	try {
	    Interface._move("", datastore, hosts, interface_device_name, new_interface_name);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
    }

    ////////////////////
    // deprecated methods
    ////////////////////
    @Deprecated
    public Boolean has_access(User username, String requested_privilege) throws Exception {
	// Old overloads forward with a null Client_Info.
	return this.has_access((Client_Info)null, username, requested_privilege);
    }
    @Deprecated
    public void move(Map<Long, String> hosts, String interface_device_name, String new_interface_name) throws Exception {
	this.move((Client_Info)null, hosts, interface_device_name, new_interface_name);
    }
}
