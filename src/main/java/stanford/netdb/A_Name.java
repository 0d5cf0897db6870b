package stanford.netdb;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * A name given to an IP address: a short name and the domain it is in. The handle is the full
 * name.
 */
public class A_Name
	extends	NetDB<A_Name>
{
	// Serializable values.
	private static final long serialVersionUID = 1;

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

	// Build a name bound to the datastore from the picker's values.
	protected static A_Name extract(NetDB_Datastore datastore, Hashtable picker)
	{	throw new IllegalStateException("A_Name.extract not implemented"); }

	// Convert a Map holding a name, with the keys of the JSON template, into a picker.
	protected static Hashtable json_to_picker(Map data) throws Exception
	{	throw new Not_Implemented("A_Name.json_to_picker"); }

	// Commit this name for the record of the given handle and type, against its previous value.
	public void commit(String transaction_id, NetDB_Datastore datastore, A_Name previous,
			String record_handle, Timestamp commit_time, Record_Type type) throws Exception
	{	throw new Not_Implemented("A_Name.commit"); }

	// Commit what hangs off this name for the record of the given id and type, against the
	// equivalent name; true when something changed.
	public Boolean commit_children(String transaction_id, NetDB_Datastore datastore,
			A_Name previous, Long record_id, Timestamp commit_time, Record_Type type)
		throws Exception
	{	throw new Not_Implemented("A_Name.commit_children"); }

	// Delete this name within the transaction.
	public void delete(String transaction_id, Timestamp timestamp) throws Exception
	{	throw new Not_Implemented("A_Name.delete"); }
}
