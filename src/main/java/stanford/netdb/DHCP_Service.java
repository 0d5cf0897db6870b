package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * DHCP services known to NetDB: listing them and verifying one.
 */
public class DHCP_Service
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// List the DHCP services.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("DHCP_Service._list"); }

	// Verify that a DHCP service exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{	throw new Not_Implemented("DHCP_Service._verify_or_die"); }
}
