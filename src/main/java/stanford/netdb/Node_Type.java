package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Node types known to NetDB.
 */
public class Node_Type
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// List the node types, only the physical ones when physical_only_flag is true.
	public static Hashtable _list(NetDB_Datastore datastore, Boolean physical_only_flag)
		throws Exception
	{	throw new Not_Implemented("Node_Type._list"); }
}
