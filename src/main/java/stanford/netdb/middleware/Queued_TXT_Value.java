package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Property;

/**
 * Remote front end for TXT record values. TXT_Value_i has no methods yet, so this only holds the
 * data access layer.
 */
public class Queued_TXT_Value
	extends UnicastRemoteObject
	implements TXT_Value_i
{
	public static final long serialVersionUID = 1L;
	private NetDB_Datastore datastore = null;
	
	public Queued_TXT_Value(Datastore ds) throws RemoteException {
		// A port of 0 means RMI picks an anonymous port.
		super(Property.fetch_as_int("rmi.data_port", "0"));
		
		// Creates a new data access layer using the injected connection.
		try {
			datastore = new NetDB_Datastore(ds);
		} catch(Throwable t) {
			// Any failure becomes the declared RemoteException, with the cause preserved.
			throw new RemoteException("Failed to create NetDB_Datastore.", t);
		}
	}
}
