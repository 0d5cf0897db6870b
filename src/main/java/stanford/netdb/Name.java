package stanford.netdb;

import java.util.Hashtable;
import java.util.List;

import stanford.netdb.exceptions.Not_Implemented;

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

	// Reserve a name.
	public static Hashtable _reserve(String transaction_id, NetDB_Datastore datastore,
			String tmp_net, String reg, String net) throws Exception
	{	throw new Not_Implemented("Name._reserve"); }

	// Reserve a list of names.
	public static Hashtable _reserve(String transaction_id, NetDB_Datastore datastore,
			List<String> tmp_names, String d_name) throws Exception
	{	throw new Not_Implemented("Name._reserve"); }

	// Cancel a name reservation.
	public static void _unreserve(NetDB_Datastore datastore, Long reg_id,
			String r_name, String d_name, String i_type) throws Exception
	{	throw new Not_Implemented("Name._unreserve"); }

	// Verify that a name exists in a domain and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			String reg_name, String d_name) throws Exception
	{	throw new Not_Implemented("Name._verify_or_die"); }
}
