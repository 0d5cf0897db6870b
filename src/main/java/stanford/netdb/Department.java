package stanford.netdb;

import java.util.Hashtable;
import java.util.Map;

import stanford.netdb.exceptions.Insufficient_Information;

/**
 * A department (organization). Users and admin teams belong to departments; the handle is the
 * department's name.
 */
public class Department
	extends	Record<Department>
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
	public Department(NetDB_Datastore datastore, String name) {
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
	protected Department id(Long id) {
		this.id = id;
		return this;
	}

	// Get the name field.
	public String name() {
		return name;
	}

	// Sets the comment.
	public Department comment(String comment) {
		this.comment = comment;
		return this;
	}

	// Get the handle for this record: the name.
	@Override
	public String handle() {
		return name;
	}

	// The picker of a department from its JSON form (an entry of a user's "departments"): its name.
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected static Hashtable json_to_picker(Map<String, Object> json) throws Exception {
		Hashtable picker = new Hashtable();
		single_value_json_picker("department.", "name", PICKER_NAME, json, picker);
		NetDB.unhandled_keys(json, "Department.json_to_picker");
		return picker;
	}

	// Fills the department from its picker, removing the keys it reads.
	@Override
	protected Department extract(Hashtable picker) throws Exception {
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
		NetDB.unhandled_keys(picker, "Department.extract");
		return this;
	}

	// Copies the fields of the stored department.
	@Override
	protected void perform_deep_update(NetDB_Datastore datastore, NetDB obj) throws Exception {
		super.perform_deep_update(datastore, obj);
		if (obj instanceof Department) {
			Department department = (Department) obj;
			id = department.id;
			name = department.name;
			comment = department.comment;
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Load the picker of a department by id or name, within the transaction given (or one of
	// its own).
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String dept_name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			if (id == null)
				id = _verify_or_die(transaction_id, datastore, dept_name);
			return datastore.department().info(transaction_id, id);
		} finally {
			if (own)
				datastore.rollback_transaction(transaction_id);
		}
	}

	// Commit this department: a new one is inserted, a loaded one updated.
	public Department _commit(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		NetDB.defined_or_die("name", name);
		Boolean success = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			if (created_by_user())
				id = Long.valueOf((String) datastore.department().insert(tid, name, comment).get("id"));
			else
				datastore.department().update(tid, id, name, comment);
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
		return this;
	}

	// Replace the department named original by the one named replacement: what belonged to
	// original belongs to replacement, and original is removed.
	public static Boolean _supplant(NetDB_Datastore datastore, String original,
			String replacement) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Boolean success = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			datastore.department().supplant(tid, original, replacement);
			success = true;
		} finally {
			if (success != null) {
				if (success)
					datastore.end_transaction(tid);
				else
					datastore.rollback_transaction(tid);
			}
		}
		return success;
	}

	// Delete the department with the given name.
	public static void _delete(NetDB_Datastore datastore, String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Boolean success = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			datastore.department().delete(tid, name);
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

	// List the departments whose name matches the pattern (null for all), by name.
	public static Hashtable _list(NetDB_Datastore datastore, String pattern) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			return datastore.department().list(tid, pattern);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Get the name of the department with the given id.
	public static String _handle(NetDB_Datastore datastore, Long id) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			return datastore.department().handle(tid, id);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Verify that a department exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		if (name == null)
			throw Insufficient_Information.missing_handle();
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			return datastore.department().verify_or_die(transaction_id, null, name);
		} finally {
			if (own)
				datastore.rollback_transaction(transaction_id);
		}
	}
}
