package stanford.netdb;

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
	{
		NetDB.rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			return datastore.iface().verify_type(tid, type_name);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}
}
