package stanford.netdb;

import java.sql.Timestamp;
import java.util.Hashtable;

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
	private	String		type		= null;

	/////////////////////////////////////////////////////////////////////////
	// Constructors.

	// A new node, to be committed.
	public Node(String name, String type) {
		this.name = name;
		this.type = type;
	}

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

	// Set the node type, by name.
	public Node type(String type) {
		this.type = type;
		return this;
	}

	public Node comment(String comment) {
		this.comment = comment;
		return this;
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Search nodes by node type and a pattern on the name (or, with option "comment", on the
	// comment).
	public static Hashtable _search(NetDB_Datastore datastore, String type, String pattern,
			String option) throws Exception
	{
		rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name(), true);
			return datastore.node().search(tid, type, pattern, option);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Load the picker of a node by id or name.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			return datastore.node().info(transaction_id, id, name);
		} finally {
			if (own) datastore.rollback_transaction(transaction_id);
		}
	}

	// Commit this node in the given transaction (none: its own): a new one is inserted, an
	// existing one is changed under its lock, and only when overwrite is true.
	public Node _commit(String transaction_id, NetDB_Datastore datastore, Boolean overwrite)
		throws Exception
	{
		rmi_exception(datastore);
		if (id != null && ! Boolean.TRUE.equals(overwrite))
			throw new Exception("Node '" + name + "' exists; commit with overwrite to change it.");
		boolean own = transaction_id == null || transaction_id.equals("");
		boolean committed = false;
		Long new_id = id;
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			if (id == null) new_id = datastore.node().insert(transaction_id, name, type, comment);
			else datastore.node().update(transaction_id, lock(), id, name, type, comment);
			committed = true;
		} finally {
			if (own && committed) datastore.end_transaction(transaction_id);
			else if (own) datastore.rollback_transaction(transaction_id);
		}
		id = new_id;
		return this;
	}

	// Delete the node of the given name.
	public static void _delete(NetDB_Datastore datastore, String name) throws Exception
	{
		rmi_exception(datastore);
		boolean committed = false;
		String tid = datastore.start_transaction(NetDB.current_method_name());
		try {
			datastore.node().delete(tid, name);
			committed = true;
		} finally {
			if (committed) datastore.end_transaction(tid);
			else datastore.rollback_transaction(tid);
		}
	}

	// Lock the node with the given id and name.
	public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		Long verified = _verify_or_die(transaction_id, datastore, id, name);
		boolean own = transaction_id == null || transaction_id.equals("");
		Timestamp lock = null;
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			lock = datastore.node().lock_record(transaction_id, verified);
			if (own) datastore.end_transaction(transaction_id);
		} finally {
			if (own && lock == null) datastore.rollback_transaction(transaction_id);
		}
		return new Lock_Result().record_id(verified).lock(lock).locked_by(datastore.operating_user());
	}

	// Release the lock this node holds.
	public Boolean _unlock(NetDB_Datastore datastore) throws Exception
	{
		rmi_exception(datastore);
		boolean committed = false;
		String tid = datastore.start_transaction(NetDB.current_method_name());
		try {
			datastore.node().unlock_record(tid, lock(), id);
			committed = true;
		} finally {
			if (committed) datastore.end_transaction(tid);
			else datastore.rollback_transaction(tid);
		}
		clear_lock();
		return true;
	}

	// Check whether a user (null: the operating user) holds the "node" privilege.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user) throws Exception
	{
		if (user == null) user = datastore.operating_user();
		return Privilege._has_access(transaction_id, datastore, user == null ? null : user.id(),
				"node", null);
	}

	// Check whether one of the user's groups owns the node of the given name (null: whether
	// the user may use nodes at all).
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user, String name) throws Exception
	{
		if (name == null) return _has_access(transaction_id, datastore, user);
		if (user == null) user = datastore.operating_user();
		return Group._has_access(transaction_id, datastore, user == null ? null : user.id(),
				"node", _verify_or_die(transaction_id, datastore, null, name));
	}

	// Verify that a node exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			return datastore.node().verify_or_die(transaction_id, id, name);
		} finally {
			if (own) datastore.rollback_transaction(transaction_id);
		}
	}
}
