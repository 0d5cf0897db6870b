package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * The default values NetDB keeps for its records.
 */
public class Defaults
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// List the defaults.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Defaults._list"); }
}
