package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Defaults;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
  This class implements the actual work as the queuing server
  for defaults.
*/
public class Queued_Default extends UnicastRemoteObject implements Default_i {
      public static final long serialVersionUID = 1L;
    // the backing data
    private NetDB_Datastore datastore = null;

    /**
        Build a remote-invokable object

	@param datastore - the datastore to query for defaults data.
	                   N.B.: in the case of NetDB proper, this should
			         be the NetDB_Datastore object.
     */
    public Queued_Default(Datastore datastore) throws RemoteException {
	// Port 0 from the property default lets RMI choose any free port for this object.
	super(Property.fetch_as_int("rmi.data_port", "0"));
	try {
	    // Any Throwable here is wrapped in RemoteException so the constructor keeps its declared
	    // signature.
	    this.datastore = new NetDB_Datastore(datastore);
	} catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.", t); }
    }

    //////////////////////////////////////////////////////
    // list the defaults
    //////////////////////////////////////////////////////
    /**
        Get a Hashtable of defaults currently in the database.
	This belongs to no service group ...

        <ul>
	  <li>Returns Hashtable containing mapping: name(String) -> value(String)</li>
        </ul>
     */
    public Hashtable list(Client_Info client) throws Exception, No_Datastore_Defined {
	// Enqueue stays outside the try; the finally releases the ticket even when the listing throws.
	Long wait_ticket = Queue.enqueue(client, "list");
	Hashtable res = null;
	try {
	    res = Defaults._list(datastore);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }
    
    @Deprecated
    public Hashtable list() throws Exception, No_Datastore_Defined {
	// Old entry point, queued with a null Client_Info.
	return this.list((Client_Info)null);
    }
}
