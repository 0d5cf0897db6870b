package stanford.netdb;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.middleware.Lock_Result;

/**
 * An owner group. Groups own records and grant access to them; the handle is the group's name.
 */
public class Group
	extends	Lockable<Group>
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	// Picker keys.
	private static final String PICKER_ID = "id";
	private static final String PICKER_NAME = "name";
	private static final String PICKER_COMMENT = "comment";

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

	// Set the internal "id" field for this record.
	@Override
	protected Group id(Long id) {
		this.id = id;
		return this;
	}

	// Get the name field.
	public String name() {
		return name;
	}

	// Get the comment.
	public String comment() {
		return comment;
	}

	// Sets the comment.
	public Group comment(String comment) {
		this.comment = comment;
		return this;
	}

	// Get the handle for this record: the name.
	@Override
	public String handle() {
		return name;
	}

	// Fills the group from its picker, removing the keys it reads.
	@Override
	protected Group extract(Hashtable picker) throws Exception {
		if (picker == null)
			return this;
		if (picker.get(PICKER_ID) != null)
			id = Long.valueOf((String) picker.get(PICKER_ID));
		if (picker.get(PICKER_NAME) != null)
			name = (String) picker.get(PICKER_NAME);
		comment = (String) picker.get(PICKER_COMMENT);
		picker.remove(PICKER_ID);
		picker.remove(PICKER_NAME);
		picker.remove(PICKER_COMMENT);
		NetDB.unhandled_keys(picker, "Group.extract");
		return this;
	}

	// Copies the fields of the stored group.
	@Override
	protected void perform_deep_update(NetDB_Datastore datastore, NetDB obj) throws Exception {
		super.perform_deep_update(datastore, obj);
		if (obj instanceof Group) {
			Group group = (Group) obj;
			id = group.id;
			name = group.name;
			comment = group.comment;
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Search groups by pattern (% and _ as in LIKE); the table is keyed by group name.
	public static Hashtable _search(NetDB_Datastore datastore, String pattern) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name(), true);
			return datastore.owner().search(tid, pattern);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Load the picker of a group by id or name, within the transaction given (or one of its own).
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String group_name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			if (id == null)
				id = _verify_or_die(transaction_id, datastore, null, group_name);
			return datastore.owner().info(transaction_id, id);
		} finally {
			if (own)
				datastore.rollback_transaction(transaction_id);
		}
	}

	// Commit this group: a new one is inserted (and comes back locked), a loaded one is updated
	// under the lock it holds. The lock is released afterwards when release_lock is true.
	public Group _commit(NetDB_Datastore datastore, Boolean release_lock) throws Exception
	{
		NetDB.rmi_exception(datastore);
		NetDB.defined_or_die("name", name);
		Boolean success = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			if (created_by_user()) {
				Hashtable entry = datastore.owner().insert(tid, name, comment);
				id = Long.valueOf((String) entry.get("id"));
				lock((Timestamp) entry.get("locked"));
				locked_by(datastore.operating_user());
			} else {
				datastore.owner().update(tid, lock(), id, name, comment);
			}
			flag_as_system_created().flag_as_loaded();
			success = true;
		} finally {
			if (success != null) {
				if (success)
					datastore.end_transaction(tid);
				else
					datastore.rollback_transaction(tid);
			}
		}
		if (release_lock != null && release_lock)
			_unlock(datastore);
		return this;
	}

	// Delete the group with the given name, under a lock taken in the same transaction.
	public static void _delete(NetDB_Datastore datastore, String group_name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Boolean success = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			Lock_Result result = _lock_record(tid, datastore, null, group_name);
			datastore.owner().delete(tid, result.lock(), result.record_id());
			success = true;
		} finally {
			if (success != null) {
				if (success)
					datastore.end_transaction(tid);
				else
					datastore.rollback_transaction(tid);
			}
		}
	}

	// Lock the group with the given id or name. A transaction of its own is ended here; a
	// failure rolls back the transaction, the caller's too.
	public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
			Long id, String group_name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Lock_Result result = new Lock_Result();
		Boolean success = null;
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			if (id == null && group_name == null)
				throw Insufficient_Information.missing_identifier();
			id = datastore.owner().verify_or_die(transaction_id, id, group_name);
			result.record_id(id);
			result.lock((Timestamp) datastore.owner().lock_record(transaction_id, id).get("locked"));
			result.locked_by(datastore.operating_user());
			success = true;
		} finally {
			if (success != null) {
				if (! success)
					datastore.rollback_transaction(transaction_id);
				else if (own)
					datastore.end_transaction(transaction_id);
			}
		}
		return result;
	}

	// Release the lock this group holds.
	public Boolean _unlock(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Boolean success = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			datastore.owner().unlock_record(tid, lock(), id);
			success = true;
		} finally {
			if (success != null) {
				if (success)
					datastore.end_transaction(tid);
				else
					datastore.rollback_transaction(tid);
			}
		}
		clear_lock();
		return success;
	}

	// Check whether one of the user's groups owns the record for the access type.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			Long user_id, String type, Long record_id) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			return datastore.owner().has_access(transaction_id, user_id, type, record_id);
		} finally {
			if (own)
				datastore.rollback_transaction(transaction_id);
		}
	}

	// List the groups by name: only the names when at_most_names is true, else each group's
	// picker.
	public static Hashtable _list(NetDB_Datastore datastore, Boolean at_most_names)
		throws Exception
	{
		NetDB.rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			return datastore.owner().list(tid, at_most_names);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Get the name of the group with the given id.
	public static String _handle(NetDB_Datastore datastore, Long id) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			return datastore.owner().handle(tid, id);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Verify that a group exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		if (id == null && name == null)
			throw Insufficient_Information.missing_identifier();
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			return datastore.owner().verify_or_die(transaction_id, id, name);
		} finally {
			if (own)
				datastore.rollback_transaction(transaction_id);
		}
	}
}
