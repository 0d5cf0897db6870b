package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;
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

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Build a team bound to the datastore from the picker's values.
	protected static Admin_Team extract(NetDB_Datastore datastore, Hashtable picker)
		throws Exception
	{	throw new Not_Implemented("Admin_Team.extract"); }

	// Search admin teams by pattern.
	public static Hashtable _search(NetDB_Datastore datastore, String pattern) throws Exception
	{	throw new Not_Implemented("Admin_Team._search"); }

	// Load the picker of a team by id or handle.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{	throw new Not_Implemented("Admin_Team._load_object"); }

	// Commit this team.
	public Admin_Team _commit(NetDB_Datastore datastore, Boolean overwrite) throws Exception
	{	throw new Not_Implemented("Admin_Team._commit"); }

	// Delete the team with the given handle.
	public static void _delete(NetDB_Datastore datastore, String handle) throws Exception
	{	throw new Not_Implemented("Admin_Team._delete"); }

	// Lock the team with the given id and handle.
	public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{	throw new Not_Implemented("Admin_Team._lock_record"); }

	// Release the lock this team holds.
	public Boolean _unlock(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Admin_Team._unlock"); }

	// Check whether a user has access to the team with the given handle.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user, String at_handle) throws Exception
	{	throw new Not_Implemented("Admin_Team._has_access"); }

	// Get the name of the team with the given id.
	public static String _handle(NetDB_Datastore datastore, Long id) throws Exception
	{	throw new Not_Implemented("Admin_Team._handle"); }

	// Verify that a team exists and is of the given type, and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String type) throws Exception
	{	throw new Not_Implemented("Admin_Team._verify_or_die"); }
}
