package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Model types known to NetDB: listing them and verifying one.
 */
public class Model_Type
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// List the model types.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Model_Type._list"); }

	// Verify that a model type exists and return its name.
	public static String _verify_or_die(NetDB_Datastore datastore, String instance_type)
		throws Exception
	{	throw new Not_Implemented("Model_Type._verify_or_die"); }
}
