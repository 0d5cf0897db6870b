package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.DHCP_Service;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
   This class implements the actual work as the queuing server
   for generic dhcp server descriptions.
 */
public class Queued_DHCPservice extends UnicastRemoteObject implements DHCPservice_i {
      public static final long serialVersionUID = 1L;
    // the backing data
    private NetDB_Datastore datastore = null;

    /**
     * Build a remote-invokable object
     */
    public Queued_DHCPservice(Datastore datastore) throws RemoteException {
	// Port 0 from the property default lets RMI export this object on any free port; setting
	// rmi.data_port pins the export port.
	super(Property.fetch_as_int("rmi.data_port", "0"));
	try {
	    // Any failure while building the wrapper, even an Error, is rethrown as RemoteException,
	    // the only checked exception the constructor declares.
	    this.datastore = new NetDB_Datastore(datastore);
	} catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.", t); }
    }

    /**
        Get a list of all known DHCP servers.
	This belongs to no service group . . .
	<ul>
	  <li>Returns Hashtable containing mapping: id (Long) --> dhcp server (String)</li>
	</ul>
    */
    public Hashtable list(Client_Info client) throws Exception {
	// The ticket is taken before the try, so a failed enqueue never reaches dequeue; the finally
	// releases it whether or not the lookup throws.
	Long wait_ticket = Queue.enqueue(client, "list");
	Hashtable res = null;
	try {
	    res = DHCP_Service._list(datastore);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }
    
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
	Long wait_ticket = Queue.enqueue(client, "verify_or_die", id, handle);
	Long res = null;
	try {
	    res = DHCP_Service._verify_or_die("", datastore, id, handle);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    @Deprecated
    public Hashtable list() throws Exception {
	return this.list((Client_Info)null);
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
