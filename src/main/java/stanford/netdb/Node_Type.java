package stanford.netdb;

import java.util.Hashtable;

/**
 * Node types known to NetDB.
 */
public class Node_Type
{
	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// List the node types by name, each with its name and "physical?"; only the physical ones
	// when physical_only_flag is true.
	public static Hashtable _list(NetDB_Datastore datastore, Boolean physical_only_flag)
		throws Exception
	{
		NetDB.rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			return datastore.node_type().list(tid, NetDB.boolean_to_long(physical_only_flag));
		} finally {
			datastore.rollback_transaction(tid);
		}
	}
}
