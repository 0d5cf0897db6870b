package stanford.netdb;

import java.util.Hashtable;

/**
 * A make (manufacturer) of machines.
 */
public class Make
	extends	Record<Make>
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
	// Constructors and getters.

	public Make() { super(); }

	// A new make, inserted by its first commit.
	public Make(NetDB_Datastore datastore, String name, String comment)
	{
		super(datastore);
		this.name = name;
		this.comment = comment;
	}

	public String handle() { return name; }

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Commit this make: it is inserted and gets its id.
	public Make _commit(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		NetDB.defined_or_die("name", name);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		boolean committed = false;
		try {
			id = datastore.make().insert(transaction_id, name, comment);
			flag_as_system_created().flag_as_loaded();
			committed = true;
		}
		finally {
			if (committed) datastore.end_transaction(transaction_id);
			else datastore.rollback_transaction(transaction_id);
		}
		return this;
	}

	// Delete the make with the given name.
	public static void _delete(NetDB_Datastore datastore, String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		boolean committed = false;
		try {
			datastore.make().delete(transaction_id, name);
			committed = true;
		}
		finally {
			if (committed) datastore.end_transaction(transaction_id);
			else datastore.rollback_transaction(transaction_id);
		}
	}

	// List the makes, by name.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.make().list(transaction_id); }
		finally { datastore.rollback_transaction(transaction_id); }
	}

	// Verify that a make exists and return its name.
	public static String _verify_or_die(NetDB_Datastore datastore, String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.make().verify_or_die(transaction_id, name); }
		finally { datastore.rollback_transaction(transaction_id); }
	}
}
