package stanford.netdb;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A name given to an IP address: a short name and the domain it is in. The handle is the full
 * name.
 */
public class A_Name
	extends	NetDB<A_Name>
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	// Picker and JSON value names.
	protected	final static String PICKER_NAME	= "name";
	protected	final static String PICKER_DOMAIN	= "domain";
	public		final static String JSON_NAME	= "name";
	public		final static String JSON_DOMAIN	= "domain";

	// A name with nothing set, used as the previous value when a new name is committed.
	public static final A_Name EMPTY = new A_Name((String) null);

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Fields in this record.
	private	String		name		= null;
	private	String		domain		= null;

	/////////////////////////////////////////////////////////////////////////
	// Constructors

	// Constructor with a short name and no domain.
	public A_Name(String name) {
		this.name = name;
	}

	// Constructor with a short name and its domain.
	public A_Name(String name, String domain) {
		this.name = name;
		this.domain = domain;
	}

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	// Get the handle for this record: the full name.
	@Override
	public String handle() {
		return Name.generate_full_name(name, domain);
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Build a name bound to the datastore from the picker's "name" and "domain", which are
	// removed from the picker.
	protected static A_Name extract(NetDB_Datastore datastore, Hashtable picker)
	{
		A_Name a_name = new A_Name((String) picker.remove(PICKER_NAME), (String) picker.remove(PICKER_DOMAIN));
		a_name.datastore = datastore;
		a_name.flag_as_system_created();
		return a_name;
	}

	// Convert a Map holding a name, with the keys of the JSON template, into a picker.
	@SuppressWarnings("unchecked")
	protected static Hashtable json_to_picker(Map data) throws Exception
	{
		Hashtable picker = new Hashtable();
		single_value_json_picker("name.", JSON_NAME, PICKER_NAME, data, picker);
		single_value_json_picker("name.", JSON_DOMAIN, PICKER_DOMAIN, data, picker);
		unhandled_keys(data, "A_Name.json_to_picker");
		return picker;
	}

	// Reserve this name and give it to the record of the given handle and type. The callers
	// commit a new name, against EMPTY.
	public void commit(String transaction_id, NetDB_Datastore datastore, A_Name previous,
			String record_handle, Timestamp commit_time, Record_Type type) throws Exception
	{
		Long user_id = (datastore.operating_user() == null) ? null : datastore.operating_user().id();
		Hashtable names = datastore.name().reserve(transaction_id, List.of(name), domain(), type.toString(), user_id);
		Long id = Long.valueOf((String) ((Hashtable) names.get(handle())).get("id"));
		datastore.name().commit(transaction_id, id, type.toString(), null, record_handle);
	}

	// Commit what hangs off this name for the record of the given id and type, against the
	// equivalent name; true when something changed. A name holds nothing but its own text, so
	// nothing hangs off it.
	public Boolean commit_children(String transaction_id, NetDB_Datastore datastore,
			A_Name previous, Long record_id, Timestamp commit_time, Record_Type type)
		throws Exception
	{
		return false;
	}

	// Delete this name within the transaction, on the datastore it is bound to.
	public void delete(String transaction_id, Timestamp timestamp) throws Exception
	{
		Long id = datastore.name().verify_or_die(transaction_id, name, domain());
		datastore.name().delete(transaction_id, id, null);
	}

	// The domain as the names are stored with it: "" for none.
	private String domain() {
		return (domain == null) ? "" : domain;
	}
}
