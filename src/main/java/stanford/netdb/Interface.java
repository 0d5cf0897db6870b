package stanford.netdb;

import java.util.Map;

/**
 * Network interfaces of nodes: access checks and moving interfaces between nodes.
 */
public class Interface
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Check whether one of the user's groups owns the node whose interface holds the address.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user, String ip) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			String node = datastore.iface().node_name(transaction_id, ip);
			return Node._has_access(transaction_id, datastore, user, node);
		} finally {
			if (own) datastore.rollback_transaction(transaction_id);
		}
	}

	// Rename the interface of each host (node id to node name) from interface_device_name to
	// new_interface_name; its addresses stay with it. All hosts move or none.
	public static void _move(String transaction_id, NetDB_Datastore datastore,
			Map<Long, String> hosts, String interface_device_name,
			String new_interface_name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		boolean committed = false;
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			for (Map.Entry<Long, String> host : hosts.entrySet())
				datastore.iface().move(transaction_id, host.getKey(), host.getValue(),
						interface_device_name, new_interface_name);
			committed = true;
		} finally {
			if (own && committed) datastore.end_transaction(transaction_id);
			else if (own) datastore.rollback_transaction(transaction_id);
		}
	}
}
