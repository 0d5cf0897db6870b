package stanford.netdb;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Interface types known to NetDB.
 */
public class Interface_Type
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Verify that an interface type exists and return its name.
	public static String _verify_or_die(NetDB_Datastore datastore, String type_name)
		throws Exception
	{	throw new Not_Implemented("Interface_Type._verify_or_die"); }
}
