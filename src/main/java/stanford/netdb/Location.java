package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * A location, looked up by its start address or by an address in it.
 */
public class Location
	extends	Record<Location>
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Fields in this record.
	private	Long		id		= null;
	private	String		name		= null;
	private	String		comment		= null;

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Load the picker of the location by start address or address.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long start_ip, String ip_address) throws Exception
	{	throw new Not_Implemented("Location._load_object"); }

	// Commit this location.
	public Location _commit(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Location._commit"); }

	// Delete the location of the given address.
	public static Boolean _delete(NetDB_Datastore datastore, String ip_address) throws Exception
	{	throw new Not_Implemented("Location._delete"); }

	// List the locations matching the given address.
	public static Hashtable _list(NetDB_Datastore datastore, String ip_address) throws Exception
	{	throw new Not_Implemented("Location._list"); }

	// Get the handle of the location with the given start address.
	public static String _handle(String transaction_id, NetDB_Datastore datastore, Long start_ip)
		throws Exception
	{	throw new Not_Implemented("Location._handle"); }

	// Verify that a location exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long start_ip, String ip_address) throws Exception
	{	throw new Not_Implemented("Location._verify_or_die"); }
}
