package stanford.netdb;

import java.util.Hashtable;

/**
 * The default values NetDB keeps for its records.
 */
public class Defaults
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// List the defaults, as a table of default name to value.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.defaults().list(transaction_id); }
		finally { datastore.rollback_transaction(transaction_id); }
	}
}
