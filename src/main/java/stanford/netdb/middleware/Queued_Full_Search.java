package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
   This class implements the actual work as the queuing server
   for executing a serialized query to be run database-side and
   presented to the user (no journalling, since there is no
   clearly identifiable effect)
 */
public class Queued_Full_Search extends UnicastRemoteObject implements Full_Search_i {
      private static final long serialVersionUID = 1L;

    /**
     * Held unwrapped; each search wraps it when needed.
     */
    private Datastore datastore = null;

    /**
        Build a remote-invokable object
     */
    public Queued_Full_Search(Datastore datastore) throws RemoteException {
	// Port 0 from the property default lets RMI choose any free port.
	super(Property.fetch_as_int("rmi.data_port", "0"));
	this.datastore = datastore;
    }

    /**
       RPC for full+null search parameters in objects gives access to RPC calls for any and all types of data in the database

       <ul>
         <li>Returns a Vector of Hashtables each containing attribute mappings for a single host matching the search criteria</li>
       </ul>
    */
    public Vector remote_search(Client_Info client, Full_Search search) throws Exception, No_Datastore_Defined {
	Long wait_ticket = Queue.enqueue(client, "remote_search", search);
	Vector res = null;
	try {
	    NetDB_Datastore real_ds = null;
	    // A datastore that is already a NetDB_Datastore is used directly rather than wrapped
	    // again. Any other kind gets a fresh wrapper on every call, built inside the try so a
	    // failure still releases the ticket.
	    if (this.datastore instanceof NetDB_Datastore) {
		real_ds = (NetDB_Datastore)this.datastore;
	    } else {
		real_ds = new NetDB_Datastore(this.datastore);
	    }
	    res = search.perform_search(real_ds);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }
    
    @Deprecated
    public Vector remote_search(Full_Search search) throws Exception, No_Datastore_Defined {
	// Old entry point, queued with a null Client_Info.
	return this.remote_search(null, search);
    }
}
