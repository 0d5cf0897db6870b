package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * A department (organization). Users and admin teams belong to departments; the handle is the
 * department's name.
 */
public class Department
	extends	Record<Department>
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

	// Get the handle for this record: the name.
	@Override
	public String handle() {
		return name;
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Load the picker of a department by id or name.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String dept_name) throws Exception
	{	throw new Not_Implemented("Department._load_object"); }

	// Commit this department.
	public Department _commit(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Department._commit"); }

	// Replace the department named original by the one named replacement.
	public static Boolean _supplant(NetDB_Datastore datastore, String original,
			String replacement) throws Exception
	{	throw new Not_Implemented("Department._supplant"); }

	// Delete the department with the given name.
	public static void _delete(NetDB_Datastore datastore, String name) throws Exception
	{	throw new Not_Implemented("Department._delete"); }

	// List the departments.
	public static Hashtable _list(NetDB_Datastore datastore, String ns) throws Exception
	{	throw new Not_Implemented("Department._list"); }

	// Get the name of the department with the given id.
	public static String _handle(NetDB_Datastore datastore, Long id) throws Exception
	{	throw new Not_Implemented("Department._handle"); }

	// Verify that a department exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			String name) throws Exception
	{	throw new Not_Implemented("Department._verify_or_die"); }
}
