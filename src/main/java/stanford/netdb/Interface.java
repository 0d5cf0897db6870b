package stanford.netdb;

import java.util.Map;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Network interfaces of nodes: access checks and moving interfaces between nodes.
 */
public class Interface
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Check whether a user has the requested privilege level on an interface.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user, String requested_privilege) throws Exception
	{	throw new Not_Implemented("Interface._has_access"); }

	// Move the interface of the given device name to the new name, migrating host and interface
	// data.
	public static void _move(String transaction_id, NetDB_Datastore datastore,
			Map<Long, String> hosts, String interface_device_name,
			String new_interface_name) throws Exception
	{	throw new Not_Implemented("Interface._move"); }
}
