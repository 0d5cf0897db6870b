package stanford.netdb;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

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

	// Build a domain name bound to the datastore from the picker's values.
	protected static Domain_Name extract(NetDB_Datastore datastore, Hashtable picker)
		throws Exception
	{	throw new Not_Implemented("Domain_Name.extract"); }

	// Reserve this name within the transaction.
	public void reserve(String transaction_id, NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Domain_Name.reserve"); }

	// Commit this name for the record of the given id and type, against its previous value.
	public void commit(String transaction_id, NetDB_Datastore datastore, Domain_Name previous,
			Long record_id, Timestamp lock, Record_Type type) throws Exception
	{	throw new Not_Implemented("Domain_Name.commit"); }

	// Verify that this name exists, setting its id.
	public void _verify_or_die(String transaction_id, NetDB_Datastore datastore)
		throws Exception
	{	throw new Not_Implemented("Domain_Name._verify_or_die"); }
}
