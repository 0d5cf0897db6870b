package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import stanford.netdb.Interface_Type;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
  This class implements the actual work behind the remote objects for
  interfacing with interface types.

  N.B.: This is stricly for _verify_or_die() purposes _ONLY_
*/
public class Queued_InterfaceType extends UnicastRemoteObject implements InterfaceType_i {
      public static final long serialVersionUID = 1L;
    // the backing data
    private NetDB_Datastore datastore = null;

    /**
        Build a remote-invokable object
     */
    public Queued_InterfaceType(Datastore datastore) throws RemoteException {
	// Port 0 from the property default lets RMI choose any free port.
	super(Property.fetch_as_int("rmi.data_port", "0"));
	try {
	    this.datastore = new NetDB_Datastore(datastore);
	} catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.", t); }
    }

    /**
     * Unlike the other verify_or_die methods, this one takes a type name only and returns a String
     * rather than a Long id.
     */
    public String verify_or_die(Client_Info client, String type_name) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "verify_or_die", type_name);
	String res = null;
	try {
	    res = Interface_Type._verify_or_die(datastore, type_name);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    @Deprecated
    public String verify_or_die(String type_name) throws Exception {
	// Old entry point, queued with a null Client_Info.
	return this.verify_or_die((Client_Info)null, type_name);
    }
}
