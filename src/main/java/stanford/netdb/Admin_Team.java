package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.middleware.Lock_Result;

/**
 * An administrative team: a named point of contact for records such as domains, with an
 * email, a phone, departments and member people. The handle is the team's name.
 */
public class Admin_Team
	extends	Lockable<Admin_Team>
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	// The access type under which owner groups own teams.
	private static final String ACCESS_TYPE = "admin_team";

	// Picker keys.
	private static final String PICKER_ID = "id";
	private static final String PICKER_NAME = "name";
	private static final String PICKER_EMAIL = "email";
	private static final String PICKER_PHONE = "phone";
	private static final String PICKER_COMMENT = "comment";
	private static final String PICKER_DEPARTMENTS = "departments";
	private static final String PICKER_MEMBERS = "members";
	private static final String PICKER_GROUPS = "groups";

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Fields in this record.
	private	Long		id		= null;
	private	String		name		= null;
	private	String		email		= null;
	private	String		phone		= null;
	private	String		comment		= null;
	private	Multi_Value_Attribute<Department>	departments	= null;
	private	Multi_Value_Attribute<Person>		members		= null;

	/////////////////////////////////////////////////////////////////////////
	// Constructors

	// Constructor using a specific datastore.
	public Admin_Team(NetDB_Datastore datastore) {
		super(datastore);
	}

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	// Get the internal "id" field for this record.
	public Long id() {
		return id;
	}

	// Set the internal "id" field for this record.
	@Override
	protected Admin_Team id(Long id) {
		this.id = id;
		return this;
	}

	// Get the handle for this record: the name.
	@Override
	public String handle() {
		return name;
	}

	// Sets the name field.
	public Admin_Team name(String name) {
		this.name = name;
		return this;
	}

	// Sets the email address.
	public Admin_Team email(String email) {
		this.email = email;
		return this;
	}

	// Sets the phone number.
	public Admin_Team phone(String phone) {
		this.phone = phone;
		return this;
	}

	// Sets the comment.
	public Admin_Team comment(String comment) {
		this.comment = comment;
		return this;
	}

	// Adds a department.
	public Admin_Team add_department(Department department) {
		if (departments == null)
			departments = new Multi_Value_Attribute<Department>();
		departments.add(department);
		return this;
	}

	// Adds a member.
	public Admin_Team add_member(Person member) {
		if (members == null)
			members = new Multi_Value_Attribute<Person>();
		members.add(member);
		return this;
	}

	// Get the email address.
	public String email() {
		return email;
	}

	// Get the phone number.
	public String phone() {
		return phone;
	}

	// Get the departments.
	public Collection<Department> departments() {
		return departments == null ? new Vector<Department>() : departments.all_values();
	}

	// Get the members.
	public Collection<Person> members() {
		return members == null ? new Vector<Person>() : members.all_values();
	}

	// Fills the team from its picker, removing the keys it reads. "departments" and "groups"
	// are tables keyed by name, "members" a table of person pickers.
	@Override
	protected Admin_Team extract(Hashtable picker) throws Exception {
		if (picker == null)
			return this;
		if (picker.get(PICKER_ID) != null)
			id = Long.valueOf((String) picker.get(PICKER_ID));
		if (picker.get(PICKER_NAME) != null)
			name = (String) picker.get(PICKER_NAME);
		email = (String) picker.get(PICKER_EMAIL);
		phone = (String) picker.get(PICKER_PHONE);
		comment = (String) picker.get(PICKER_COMMENT);
		departments = null;
		members = null;
		groups = null;
		Hashtable table = (Hashtable) picker.get(PICKER_DEPARTMENTS);
		if (table != null)
			for (Object key : table.keySet()) {
				Department department = new Department(datastore, (String) key);
				department.flag_as_system_created();
				add_department(department);
			}
		table = (Hashtable) picker.get(PICKER_MEMBERS);
		if (table != null)
			for (Object key : table.keySet())
				add_member(Person.extract(datastore, (Hashtable) table.get(key)));
		table = (Hashtable) picker.get(PICKER_GROUPS);
		if (table != null)
			for (Object key : table.keySet()) {
				Group group = new Group(datastore, (String) key);
				group.flag_as_system_created();
				add_owner(group);
			}
		for (String key : new String[] { PICKER_ID, PICKER_NAME, PICKER_EMAIL, PICKER_PHONE,
				PICKER_COMMENT, PICKER_DEPARTMENTS, PICKER_MEMBERS, PICKER_GROUPS })
			picker.remove(key);
		NetDB.unhandled_keys(picker, "Admin_Team.extract");
		return this;
	}

	// Copies the fields of the stored team.
	@Override
	protected void perform_deep_update(NetDB_Datastore datastore, NetDB obj) throws Exception {
		super.perform_deep_update(datastore, obj);
		if (obj instanceof Admin_Team) {
			Admin_Team team = (Admin_Team) obj;
			id = team.id;
			name = team.name;
			email = team.email;
			phone = team.phone;
			comment = team.comment;
			departments = team.departments;
			members = team.members;
			groups = team.groups;
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Convert a Map holding a team as the domain JSON template writes it ("name") into a picker.
	@SuppressWarnings("rawtypes")
	protected static Hashtable json_to_picker(java.util.Map<String, Object> json) throws Exception {
		Hashtable picker = Lockable.json_to_picker(json);
		NetDB.single_value_json_picker("admin_team.", PICKER_NAME, PICKER_NAME, json, picker);
		NetDB.unhandled_keys(json, "Admin_Team.json_to_picker");
		return picker;
	}

	// Build a team bound to the datastore from the picker's values.
	protected static Admin_Team extract(NetDB_Datastore datastore, Hashtable picker)
		throws Exception
	{
		Admin_Team team = new Admin_Team(datastore);
		team.flag_as_system_created();
		return team.extract(picker);
	}

	// Search admin teams by pattern (% and _ as in LIKE); the table is keyed by team name.
	public static Hashtable _search(NetDB_Datastore datastore, String pattern) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name(), true);
			return datastore.admin_team().search(tid, pattern);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Load the picker of a team by id or handle, within the transaction given (or one of its
	// own).
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			if (id == null)
				id = _verify_or_die(transaction_id, datastore, null, handle);
			return datastore.admin_team().info(transaction_id, id);
		} finally {
			if (own)
				datastore.rollback_transaction(transaction_id);
		}
	}

	// Commit this team: a new one is inserted (and comes back locked), a loaded one is updated
	// under the lock it holds; then the departments, members and owner groups that differ from
	// the stored team are added or removed. The lock is released afterwards when release_lock
	// is true.
	public Admin_Team _commit(NetDB_Datastore datastore, Boolean release_lock) throws Exception
	{
		NetDB.rmi_exception(datastore);
		NetDB.defined_or_die("name", name);
		Boolean success = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			Admin_Team stored = new Admin_Team(datastore);
			if (created_by_user()) {
				Hashtable entry = datastore.admin_team().insert(tid, name, email, phone, comment);
				id = Long.valueOf((String) entry.get("id"));
				lock((Timestamp) entry.get("locked"));
				locked_by(datastore.operating_user());
			} else {
				stored.extract(_load_object(tid, datastore, id, null));
				datastore.admin_team().update(tid, lock(), id, name, email, phone, comment);
			}
			Timestamp lock_time = lock();
			Comparison_Result found = Multi_Value_Attribute.compare_for_commit(departments, stored.departments);
			for (Object department : found.only_in_set2())
				datastore.admin_team().department(tid, "remove", lock_time, id, ((Department) department).name());
			for (Object department : found.only_in_set1())
				datastore.admin_team().department(tid, "add", lock_time, id, ((Department) department).name());
			found = Multi_Value_Attribute.compare_for_commit(members, stored.members);
			for (Object member : found.only_in_set2())
				datastore.admin_team().member(tid, "remove", lock_time, id, ((Person) member).id());
			for (Object member : found.only_in_set1())
				datastore.admin_team().member(tid, "add", lock_time, id,
					Person._verify_or_die(tid, datastore, null, ((Person) member).handle()));
			found = Multi_Value_Attribute.compare_for_commit(groups, stored.groups);
			for (Object group : found.only_in_set2())
				datastore.owner().remove(tid, lock_time, ((Group) group).handle(), id, ACCESS_TYPE);
			for (Object group : found.only_in_set1())
				datastore.owner().add(tid, lock_time, ((Group) group).handle(), id, ACCESS_TYPE);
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

	// Delete the team with the given handle, under a lock taken in the same transaction.
	public static void _delete(NetDB_Datastore datastore, String handle) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Boolean success = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			Lock_Result result = _lock_record(tid, datastore, null, handle);
			datastore.admin_team().delete(tid, result.lock(), result.record_id());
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

	// Lock the team with the given id or handle. A transaction of its own is ended here; a
	// failure rolls back the transaction, the caller's too.
	public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Lock_Result result = new Lock_Result();
		Boolean success = null;
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			id = _verify_or_die(transaction_id, datastore, id, handle);
			result.record_id(id);
			result.lock((Timestamp) datastore.admin_team().lock_record(transaction_id, id).get("locked"));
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

	// Release the lock this team holds.
	public Boolean _unlock(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Boolean success = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			success = false;
			datastore.admin_team().unlock_record(tid, lock(), id);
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

	// Check whether one of the user's groups owns the team with the given handle.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user, String at_handle) throws Exception
	{
		NetDB.rmi_exception(datastore);
		if (user == null)
			user = datastore.operating_user();
		if (user == null)
			throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own)
				transaction_id = datastore.start_transaction(NetDB.current_method_name());
			Long team_id = _verify_or_die(transaction_id, datastore, null, at_handle);
			return Group._has_access(transaction_id, datastore, user.id(), ACCESS_TYPE, team_id);
		} finally {
			if (own)
				datastore.rollback_transaction(transaction_id);
		}
	}

	// Get the name of the team with the given id.
	public static String _handle(NetDB_Datastore datastore, Long id) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			return datastore.admin_team().handle(tid, id);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Verify that a team with the given id and name exists (either may be null), and return
	// its id.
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
			return datastore.admin_team().verify_or_die(transaction_id, id, name);
		} finally {
			if (own)
				datastore.rollback_transaction(transaction_id);
		}
	}
}
