package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * DHCP options known to NetDB: listing them, and resolving an option's name and id.
 */
public class DHCP_Option
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// List the DHCP options.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("DHCP_Option._list"); }

	// Get the name of the DHCP option with the given id.
	public static String _handle(String transaction_id, NetDB_Datastore datastore, Long id)
		throws Exception
	{	throw new Not_Implemented("DHCP_Option._handle"); }

	// Verify that a DHCP option exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{	throw new Not_Implemented("DHCP_Option._verify_or_die"); }
}
