package stanford.netdb;

import java.io.Serializable;
import java.util.Hashtable;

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
	// Member data access methods.

	public String name() {
		return name;
	}

	public String comment() {
		return comment;
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Load the VLAN area of the given name.
	public static VLAN_Area _load_object(String transaction_id, NetDB_Datastore datastore,
			String nearest_host) throws Exception
	{
		Hashtable picker = (Hashtable) _list(transaction_id, datastore, nearest_host).get(nearest_host);
		VLAN_Area area = new VLAN_Area();
		area.id = Long.valueOf((String) picker.get("id"));
		area.name = (String) picker.get("name");
		area.comment = (String) picker.get("comment");
		return area;
	}

	// List all VLAN areas: name to the area's id, name, comment and "vlans" (VLAN to network
	// name).
	public static Hashtable _list(String transaction_id, NetDB_Datastore datastore)
		throws Exception
	{
		return _list(transaction_id, datastore, null);
	}

	private static Hashtable _list(String transaction_id, NetDB_Datastore datastore, String name)
		throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			if (name == null) return datastore.vlan_area().list(transaction_id);
			return datastore.vlan_area().info(transaction_id, name);
		} finally {
			if (own) datastore.rollback_transaction(transaction_id);
		}
	}
}
