package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.middleware.Lock_Result;

/**
 * A node: a machine known to NetDB. The handle is the node's name.
 */
public class Node
	extends	Lockable<Node>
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

	// Search nodes by type, pattern and option.
	public static Hashtable _search(NetDB_Datastore datastore, String type, String pattern,
			String option) throws Exception
	{	throw new Not_Implemented("Node._search"); }

	// Load the picker of a node by id or handle.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{	throw new Not_Implemented("Node._load_object"); }

	// Commit this node.
	public Node _commit(String transaction_id, NetDB_Datastore datastore, Boolean overwrite)
		throws Exception
	{	throw new Not_Implemented("Node._commit"); }

	// Delete the node with the given handle.
	public static void _delete(NetDB_Datastore datastore, String handle) throws Exception
	{	throw new Not_Implemented("Node._delete"); }

	// Lock the node with the given id and handle.
	public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{	throw new Not_Implemented("Node._lock_record"); }

	// Release the lock this node holds.
	public Boolean _unlock(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Node._unlock"); }

	// Check whether a user has access to nodes.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user) throws Exception
	{	throw new Not_Implemented("Node._has_access"); }

	// Check whether a user has access to the named attribute.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user, String attribute) throws Exception
	{	throw new Not_Implemented("Node._has_access"); }

	// Verify that a node exists and is of the given type, and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String type) throws Exception
	{	throw new Not_Implemented("Node._verify_or_die"); }
}
