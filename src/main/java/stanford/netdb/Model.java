package stanford.netdb;

import java.util.Hashtable;

/**
 * A model of machine, known by its id, or by its name and model type.
 */
public class Model
	extends	Record<Model>
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Fields in this record.
	private	Long		id		= null;
	private	String		name		= null;
	private	String		type		= null;
	private	String		comment		= null;

	/////////////////////////////////////////////////////////////////////////
	// Constructors and getters.

	public Model() { super(); }

	// A new model of the given model type, inserted by its first commit.
	public Model(NetDB_Datastore datastore, String name, String type, String comment)
	{
		super(datastore);
		this.name = name;
		this.type = type;
		this.comment = comment;
	}

	// The id the database gave the model; null until it is committed.
	public Long id() { return id; }

	public String handle() { return name; }

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Load the picker (id, name, type, comment) of a model by id, or by name and type.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long mod_id, String m_name, String m_type) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own_transaction = (transaction_id == null || transaction_id.equals(""));
		if (own_transaction) transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.model().info(transaction_id, mod_id, m_name, m_type); }
		finally { if (own_transaction) datastore.rollback_transaction(transaction_id); }
	}

	// Commit this model: a new one is inserted and gets its id, a committed one is updated.
	public Model _commit(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		NetDB.defined_or_die("name", name);
		NetDB.defined_or_die("type", type);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		boolean committed = false;
		try {
			if (created_by_user()) id = datastore.model().insert(transaction_id, name, type, comment);
			else datastore.model().update(transaction_id, id, name, type, comment);
			flag_as_system_created().flag_as_loaded();
			committed = true;
		}
		finally {
			if (committed) datastore.end_transaction(transaction_id);
			else datastore.rollback_transaction(transaction_id);
		}
		return this;
	}

	// Replace the model with the given id by the model of the given name and type.
	public static Boolean _supplant(NetDB_Datastore datastore, Long mod_id, String m_name,
			String m_type) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		Boolean supplanted = null;
		try { supplanted = datastore.model().supplant(transaction_id, mod_id, m_name, m_type); }
		finally {
			if (supplanted != null) datastore.end_transaction(transaction_id);
			else datastore.rollback_transaction(transaction_id);
		}
		return supplanted;
	}

	// Delete the model with the given name and type.
	public static void _delete(NetDB_Datastore datastore, String m_name, String m_type)
		throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		boolean committed = false;
		try {
			datastore.model().delete(transaction_id, m_name, m_type);
			committed = true;
		}
		finally {
			if (committed) datastore.end_transaction(transaction_id);
			else datastore.rollback_transaction(transaction_id);
		}
	}

	// List the models of the given model type (all when it is null), by id.
	public static Hashtable _list(NetDB_Datastore datastore, String model_type) throws Exception
	{
		NetDB.rmi_exception(datastore);
		String transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.model().list(transaction_id, model_type); }
		finally { datastore.rollback_transaction(transaction_id); }
	}

	// Verify that a model exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long mod_id, String m_name, String m_type) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own_transaction = (transaction_id == null || transaction_id.equals(""));
		if (own_transaction) transaction_id = datastore.start_transaction(NetDB.current_method_name());
		try { return datastore.model().verify_or_die(transaction_id, mod_id, m_name, m_type); }
		finally { if (own_transaction) datastore.rollback_transaction(transaction_id); }
	}
}
