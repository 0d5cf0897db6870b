package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * A model of machine, known by its name and model type.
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
	private	String		comment		= null;

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Load the picker of a model by id, or by name and type.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long mod_id, String m_name, String m_type) throws Exception
	{	throw new Not_Implemented("Model._load_object"); }

	// Commit this model.
	public Model _commit(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Model._commit"); }

	// Supplant the model with the given id, name and type.
	public static Boolean _supplant(NetDB_Datastore datastore, Long mod_id, String m_name,
			String m_type) throws Exception
	{	throw new Not_Implemented("Model._supplant"); }

	// Delete the model with the given name and type.
	public static void _delete(NetDB_Datastore datastore, String m_name, String m_type)
		throws Exception
	{	throw new Not_Implemented("Model._delete"); }

	// List the models.
	public static Hashtable _list(NetDB_Datastore datastore, String supp) throws Exception
	{	throw new Not_Implemented("Model._list"); }

	// Verify that a model exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long mod_id, String m_name, String m_type) throws Exception
	{	throw new Not_Implemented("Model._verify_or_die"); }
}
