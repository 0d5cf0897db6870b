package stanford.netdb;

import java.util.Hashtable;

/**
 * Model types known to NetDB: listing them and verifying one.
 */
public class Model_Type
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// List the model types, by name.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.model_type().list(transaction_id); }
		finally { datastore.rollback_transaction(transaction_id); }
	}

	// Verify that a model type exists and return its name.
	public static String _verify_or_die(NetDB_Datastore datastore, String instance_type)
		throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.model_type().verify_or_die(transaction_id, instance_type); }
		finally { datastore.rollback_transaction(transaction_id); }
	}
}
