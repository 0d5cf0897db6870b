package stanford.netdb;

import java.util.Hashtable;

/**
 * A location: its id, its name and a comment. The location service (Location_i) finds one by
 * id (which Queued_Location calls start_ip) or by name (ip_address).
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
	// Constructors, getters and setters.

	public Location() { super(); }

	// A new location, inserted by its first commit.
	public Location(NetDB_Datastore datastore, String name, String comment)
	{
		super(datastore);
		this.name = name;
		this.comment = comment;
	}

	// The id the database gave the location; null until it is committed.
	public Long id() { return id; }

	public String handle() { return name; }

	public Location name(String name) { this.name = name; return this; }

	public Location comment(String comment) { this.comment = comment; return this; }

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Load the picker (id, name, comment) of the location by id or name.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own_transaction = (transaction_id == null || transaction_id.equals(""));
		if (own_transaction) transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.location().info(transaction_id, id, name); }
		finally { if (own_transaction) datastore.rollback_transaction(transaction_id); }
	}

	// Commit this location: a new one is inserted and gets its id, a committed one is updated.
	public Location _commit(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		NetDB.defined_or_die("name", name);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		boolean committed = false;
		try {
			if (created_by_user()) id = datastore.location().insert(transaction_id, name, comment);
			else datastore.location().update(transaction_id, id, name, comment);
			flag_as_system_created().flag_as_loaded();
			committed = true;
		}
		finally {
			if (committed) datastore.end_transaction(transaction_id);
			else datastore.rollback_transaction(transaction_id);
		}
		return this;
	}

	// Delete the location with the given name.
	public static Boolean _delete(NetDB_Datastore datastore, String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		boolean committed = false;
		try {
			datastore.location().delete(transaction_id, name);
			committed = true;
		}
		finally {
			if (committed) datastore.end_transaction(transaction_id);
			else datastore.rollback_transaction(transaction_id);
		}
		return committed;
	}

	// List the locations whose name matches the given filter (all when it is null).
	public static Hashtable _list(NetDB_Datastore datastore, String filter) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.location().list(transaction_id, filter); }
		finally { datastore.rollback_transaction(transaction_id); }
	}

	// Get the name of the location with the given id.
	public static String _handle(String transaction_id, NetDB_Datastore datastore, Long id)
		throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own_transaction = (transaction_id == null || transaction_id.equals(""));
		if (own_transaction) transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.location().handle(transaction_id, id); }
		finally { if (own_transaction) datastore.rollback_transaction(transaction_id); }
	}

	// Verify that a location exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own_transaction = (transaction_id == null || transaction_id.equals(""));
		if (own_transaction) transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.location().verify_or_die(transaction_id, id, name); }
		finally { if (own_transaction) datastore.rollback_transaction(transaction_id); }
	}
}
