package stanford.netdb;

import java.util.Hashtable;

/**
 * An operating system.
 */
public class OS
	extends	Record<OS>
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

	public OS() { super(); }

	// A new operating system, inserted by its first commit.
	public OS(NetDB_Datastore datastore, String name, String comment)
	{
		super(datastore);
		this.name = name;
		this.comment = comment;
	}

	public String handle() { return name; }

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Load the picker (id, name, comment) of the operating system with the given name.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own_transaction = (transaction_id == null || transaction_id.equals(""));
		if (own_transaction) transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.os().info(transaction_id, name); }
		finally { if (own_transaction) datastore.rollback_transaction(transaction_id); }
	}

	// Commit this operating system: it is inserted and gets its id.
	public OS _commit(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		NetDB.defined_or_die("name", name);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		boolean committed = false;
		try {
			id = datastore.os().insert(transaction_id, name, comment);
			flag_as_system_created().flag_as_loaded();
			committed = true;
		}
		finally {
			if (committed) datastore.end_transaction(transaction_id);
			else datastore.rollback_transaction(transaction_id);
		}
		return this;
	}

	// Replace the operating system named original by the one named replacement.
	public static Boolean _supplant(NetDB_Datastore datastore, String original,
			String replacement) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		Boolean supplanted = null;
		try { supplanted = datastore.os().supplant(transaction_id, original, replacement); }
		finally {
			if (supplanted != null) datastore.end_transaction(transaction_id);
			else datastore.rollback_transaction(transaction_id);
		}
		return supplanted;
	}

	// Delete the operating system with the given name.
	public static void _delete(NetDB_Datastore datastore, String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		boolean committed = false;
		try {
			datastore.os().delete(transaction_id, name);
			committed = true;
		}
		finally {
			if (committed) datastore.end_transaction(transaction_id);
			else datastore.rollback_transaction(transaction_id);
		}
	}

	// List the operating systems whose name matches the given filter (all when it is null).
	public static Hashtable _list(NetDB_Datastore datastore, String filter) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.os().list(transaction_id, filter); }
		finally { datastore.rollback_transaction(transaction_id); }
	}
}
