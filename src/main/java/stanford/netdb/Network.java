package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.middleware.Lock_Result;

/**
 * A network. The handle is the network's name.
 */
public class Network
	extends	Lockable<Network>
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
	// Member data access methods.

	// Get the internal "id" field for this record.
	public Long id() {
		return id;
	}

	// Get the handle for this record: the name.
	@Override
	public String handle() {
		return name;
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Search networks by region, network type and pattern.
	public static Hashtable _search(NetDB_Datastore datastore, String region, String n_type,
			String pattern) throws Exception
	{	throw new Not_Implemented("Network._search"); }

	// Load the picker of a network by id or name.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{	throw new Not_Implemented("Network._load_object"); }

	// Commit this network; when do_it is false the changes are run and rolled back.
	public Network _commit(NetDB_Datastore datastore, Boolean do_it) throws Exception
	{	throw new Not_Implemented("Network._commit"); }

	// Delete the network at the given address.
	public static void _delete(NetDB_Datastore datastore, String ip) throws Exception
	{	throw new Not_Implemented("Network._delete"); }

	// Lock the network with the given id and name.
	public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{	throw new Not_Implemented("Network._lock_record"); }

	// Release the lock this network holds.
	public Boolean _unlock(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Network._unlock"); }

	// Get the next free VLAN of the VLAN area for the network with the given id.
	public static Long _next_available_vlan(NetDB_Datastore datastore, VLAN_Area vlan_area,
			Long network_id) throws Exception
	{	throw new Not_Implemented("Network._next_available_vlan"); }

	// Check whether a user has access to networks.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user) throws Exception
	{	throw new Not_Implemented("Network._has_access"); }

	// Check whether a user has access to the given network.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user, String ip_id) throws Exception
	{	throw new Not_Implemented("Network._has_access"); }

	// List the networks.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Network._list"); }

	// Verify that a network exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{	throw new Not_Implemented("Network._verify_or_die"); }
}
