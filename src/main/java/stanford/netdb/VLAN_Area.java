package stanford.netdb;

import java.io.Serializable;
import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * A VLAN area. It is passed to and returned from the server, so it is serializable.
 */
public class VLAN_Area
	implements Serializable
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Fields in this record.
	private	Long		id		= null;
	private	String		name		= null;
	private	String		comment		= null;

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Load the VLAN area nearest to the given host.
	public static VLAN_Area _load_object(String transaction_id, NetDB_Datastore datastore,
			String nearest_host) throws Exception
	{	throw new Not_Implemented("VLAN_Area._load_object"); }

	// List all VLAN areas.
	public static Hashtable _list(String transaction_id, NetDB_Datastore datastore)
		throws Exception
	{	throw new Not_Implemented("VLAN_Area._list"); }
}
