package stanford.netdb;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;

/**
 * The name of a domain, held as its first label (the name) and the rest (the domain):
 * "www.stanford.edu" is the name "www" in the domain "stanford.edu". A full name without a dot
 * has no domain. The handle is the full name.
 */
public class Domain_Name
	extends	NetDB<Domain_Name>
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	// Picker value names.
	protected	final static String PICKER_ID	= "id";
	protected	final static String PICKER_NAME	= "name";

	// A domain name with nothing set, used as the previous value when a new name is committed.
	public static final Domain_Name EMPTY = new Domain_Name((String) null);

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Fields in this record.
	private	Long		id		= null;
	private	String		name		= null;
	private	String		domain		= null;

	/////////////////////////////////////////////////////////////////////////
	// Constructors

	// Constructor with a full name.
	public Domain_Name(String full_name) {
		init(full_name);
	}

	// Constructor using a specific datastore, with a full name.
	public Domain_Name(NetDB_Datastore datastore, String full_name) {
		super(datastore);
		init(full_name);
	}

	// Split the full name at its first dot into name and domain. A null full name sets
	// nothing.
	private void init(String full_name) {
		if (full_name == null)
			return;

		int dot = full_name.indexOf('.');
		if (dot < 0) {
			name = full_name;
		} else {
			name = full_name.substring(0, dot);
			domain = full_name.substring(dot + 1);
		}
	}

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	// Get the internal "id" field for this record.
	public Long id() {
		return id;
	}

	// Get the name: the first label of the full name.
	public String name() {
		return name;
	}

	// Get the domain the name is in; null when there is none.
	public String domain() {
		return domain;
	}

	// Sets the domain.
	public Domain_Name domain(String domain) {
		this.domain = domain;
		return this;
	}

	// Get the full name: the name joined with its domain.
	public String full_name() {
		return Name.generate_full_name(name, domain);
	}

	// Get the handle for this record: the full name.
	@Override
	public String handle() {
		return full_name();
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Build a domain name bound to the datastore from the picker's full "name", which is removed
	// from the picker; null when the picker holds no name.
	protected static Domain_Name extract(NetDB_Datastore datastore, Hashtable picker)
		throws Exception
	{
		String full_name = (String) picker.remove(PICKER_NAME);
		if (full_name == null)
			return null;
		Domain_Name domain_name = new Domain_Name(datastore, full_name);
		domain_name.flag_as_system_created();
		return domain_name;
	}

	// Reserve this name for a domain within the transaction, setting its id.
	public void reserve(String transaction_id, NetDB_Datastore datastore) throws Exception
	{
		Long user_id = (datastore.operating_user() == null) ? null : datastore.operating_user().id();
		Hashtable names = datastore.name().reserve(transaction_id, List.of(name),
			(domain == null) ? "" : domain, Record_Type.DOMAIN.toString(), user_id);
		id = Long.valueOf((String) ((Hashtable) names.get(full_name())).get(PICKER_ID));
	}

	// Give this name, reserved before, to the record of the given id and type. The caller
	// commits a new domain's name, against EMPTY.
	public void commit(String transaction_id, NetDB_Datastore datastore, Domain_Name previous,
			Long record_id, Timestamp lock, Record_Type type) throws Exception
	{
		datastore.name().commit(transaction_id, id, type.toString(), record_id, null);
	}

	// Verify that this name exists, setting its id.
	public void _verify_or_die(String transaction_id, NetDB_Datastore datastore)
		throws Exception
	{
		id = datastore.name().verify_or_die(transaction_id, name, (domain == null) ? "" : domain);
	}
}
