/*
 * Serves VLAN area lookups and listings to RMI clients by delegating to VLAN_Area, using one
 * NetDB_Datastore that the constructor builds and both operations share. Each current method
 * places its VLAN_Area call between Queue.enqueue and a Queue.dequeue in a finally block, so the
 * queue entry is removed whether the call returns or throws. The deprecated forms forward a null
 * Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.VLAN_Area;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

public class Queued_VLANarea extends UnicastRemoteObject implements VLANarea_i {

	public static final long serialVersionUID = 1L;
		
	/*===========================================================*/
	/*                      Instance Data                        */
	/*===========================================================*/

	private NetDB_Datastore datastore=null;
	
	/*===========================================================*/
	/*                      Constructor                          */
	/*===========================================================*/
		
	public Queued_VLANarea(final Datastore datastore) throws RemoteException {
		// Exports on the rmi.data_port port; 0 lets the RMI runtime choose.
		super ( Property.fetch_as_int( "rmi.data_port" , "0" ) );
		try {
			this.datastore= new NetDB_Datastore(datastore);
		} catch (Throwable e) { throw new RemoteException("Failed to create NetDB_Datastore.", e); }
	}
	
	//=========================================================
	// Method: info
	//=========================================================
	/**
	 * Load a VLAN area object from the database.
	 */

	@Override
	public VLAN_Area info(final Client_Info client_info, final String nearest_host) throws Exception {
		Long queueId = Queue.enqueue(client_info, "info", nearest_host);
		VLAN_Area result = null;
		try {
			// Returns the VLAN_Area object itself, not a Hashtable, found by the nearest_host
			// argument.
			result = VLAN_Area._load_object("", this.datastore, nearest_host);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}
	
	//=========================================================
	// Method: list
	//=========================================================
	/**
	 * Create a listing of all VLAN areas in NetDB.
	 */

	@Override
	public Hashtable list(final Client_Info client_info) throws Exception{ 
		// The queue entry carries only the operation name, since list takes no arguments.
		Long queueId = Queue.enqueue(client_info, "list");
		Hashtable result = null;
		try {
			result = VLAN_Area._list("", this.datastore);
		} finally {
			Queue.dequeue(queueId);
		}
		return result;
	}

	@Override
	@Deprecated
	public VLAN_Area info(final String nearest_host) throws Exception {
		// Passes null as the Client_Info so the call still goes through the queued path.
		return info(null, nearest_host);
	}

	@Override
	@Deprecated
	public Hashtable list() throws Exception {
		return list(null);
	}

}
