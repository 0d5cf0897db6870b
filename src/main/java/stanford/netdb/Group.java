package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.middleware.Lock_Result;

/**
 * An owner group. Groups own records and grant access to them; the handle is the group's name.
 */
public class Group
	extends	Lockable<Group>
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
	// Constructors

	// Constructor using a specific datastore, with a name.
	public Group(NetDB_Datastore datastore, String name) {
		super(datastore);
		this.name = name;
	}

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	// Get the internal "id" field for this record.
	public Long id() {
		return id;
	}

	// Get the name field.
	public String name() {
		return name;
	}

	// Get the handle for this record: the name.
	@Override
	public String handle() {
		return name;
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Search groups by pattern.
	public static Hashtable _search(NetDB_Datastore datastore, String pattern) throws Exception
	{	throw new Not_Implemented("Group._search"); }

	// Load the picker of a group by id or name.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String group_name) throws Exception
	{	throw new Not_Implemented("Group._load_object"); }

	// Commit this group.
	public Group _commit(NetDB_Datastore datastore, Boolean overwrite) throws Exception
	{	throw new Not_Implemented("Group._commit"); }

	// Delete the group with the given name.
	public static void _delete(NetDB_Datastore datastore, String group_name) throws Exception
	{	throw new Not_Implemented("Group._delete"); }

	// Lock the group with the given id and name.
	public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
			Long id, String group_name) throws Exception
	{	throw new Not_Implemented("Group._lock_record"); }

	// Release the lock this group holds.
	public Boolean _unlock(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Group._unlock"); }

	// Check whether the user's groups give access of the given type to the record.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			Long user_id, String type, Long record_id) throws Exception
	{	throw new Not_Implemented("Group._has_access"); }

	// List the groups, only the private ones when private_only is true.
	public static Hashtable _list(NetDB_Datastore datastore, Boolean private_only)
		throws Exception
	{	throw new Not_Implemented("Group._list"); }

	// Get the name of the group with the given id.
	public static String _handle(NetDB_Datastore datastore, Long id) throws Exception
	{	throw new Not_Implemented("Group._handle"); }

	// Verify that a group exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{	throw new Not_Implemented("Group._verify_or_die"); }
}
