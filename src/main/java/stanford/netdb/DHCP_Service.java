package stanford.netdb;

import java.util.Hashtable;

/**
 * DHCP services known to NetDB: listing them and verifying one.
 */
public class DHCP_Service
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// List the DHCP services, by name.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.dhcp_service().list(transaction_id); }
		finally { datastore.rollback_transaction(transaction_id); }
	}

	// Verify that a DHCP service exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own_transaction = (transaction_id == null || transaction_id.equals(""));
		if (own_transaction) transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.dhcp_service().verify_or_die(transaction_id, id, name); }
		finally { if (own_transaction) datastore.rollback_transaction(transaction_id); }
	}
}
