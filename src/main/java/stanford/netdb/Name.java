package stanford.netdb;

import java.util.Hashtable;
import java.util.List;

/**
 * Operations on DNS names: reserving and releasing them, verifying them, and building the full
 * name from a short name and its domain.
 */
public class Name
{
	/////////////////////////////////////////////////////////////////////////
	// Names.

	// Join a short name and its domain into the full name, "www" and "stanford.edu" giving
	// "www.stanford.edu". A null, empty or root (".") domain gives the short name alone; a null
	// or empty short name gives the domain alone.
	public static String generate_full_name(String name, String domain) {
		if (domain == null || domain.equals("") || domain.equals("."))
			return name;
		if (name == null || name.equals(""))
			return domain;
		return name + "." + domain;
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Reserve the name in the domain for the operating user, for a record of the
	// type: a table of the full name to its "id" (as text), "name", "domain" and "reserved"
	// time.
	public static Hashtable _reserve(String transaction_id, NetDB_Datastore datastore,
			String name, String type, String domain) throws Exception
	{
		return reserve(transaction_id, datastore, List.of(name), domain, type);
	}

	// Reserve a list of names in the domain d_name for the operating user, as above.
	public static Hashtable _reserve(String transaction_id, NetDB_Datastore datastore,
			List<String> names, String d_name) throws Exception
	{
		return reserve(transaction_id, datastore, names, d_name, null);
	}

	// Cancel the reservation reg_id of the name r_name in the domain d_name, made for a record of
	// the type i_type (null for any).
	public static void _unreserve(NetDB_Datastore datastore, Long reg_id,
			String r_name, String d_name, String i_type) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Boolean result = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			result = false;
			if (reg_id == null)
				reg_id = datastore.name().verify_or_die(tid, r_name, d_name);
			datastore.name().delete(tid, reg_id, i_type);
			result = true;
		} finally {
			if (result != null) {
				if (result)
					datastore.end_transaction(tid);
				else
					datastore.rollback_transaction(tid);
			}
		}
	}

	// Verify that a name exists in a domain and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			String reg_name, String d_name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean new_tid = (transaction_id == null) || transaction_id.equals("");
		try {
			if (new_tid)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			return datastore.name().verify_or_die(transaction_id, reg_name, d_name);
		} finally {
			if (new_tid)
				datastore.rollback_transaction(transaction_id);
		}
	}

	// Reserve the names in the domain for the operating user, for records of the type, in the
	// given transaction or, for "", in one of its own that is committed when all are reserved.
	private static Hashtable reserve(String transaction_id, NetDB_Datastore datastore,
			List<String> names, String domain, String type) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean new_tid = (transaction_id == null) || transaction_id.equals("");
		boolean result = false;
		Long user_id = (datastore.operating_user() == null) ? null : datastore.operating_user().id();
		try {
			if (new_tid)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			Hashtable reserved = datastore.name().reserve(transaction_id, names, domain, type, user_id);
			result = true;
			return reserved;
		} finally {
			if (new_tid) {
				if (result)
					datastore.end_transaction(transaction_id);
				else
					datastore.rollback_transaction(transaction_id);
			}
		}
	}
}
