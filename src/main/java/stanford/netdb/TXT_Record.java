package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.middleware.Lock_Result;

/**
 * A TXT record. The handle is the record's name.
 */
public class TXT_Record
	extends	Lockable<TXT_Record>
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
	// Member data access methods.

	// Get the internal "id" field for this record.
	public Long id() {
		return id;
	}

	// Get the handle for this record: the name.
	@Override
	public String handle() {
		return name;
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Search TXT records.
	public static Hashtable _search(NetDB_Datastore datastore, String search_string)
		throws Exception
	{	throw new Not_Implemented("TXT_Record._search"); }

	// Load the picker of a TXT record by id or handle.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{	throw new Not_Implemented("TXT_Record._load_object"); }

	// Commit this TXT record, releasing the lock when unlock is true.
	public TXT_Record _commit(String transaction_id, NetDB_Datastore datastore, Boolean unlock)
		throws Exception
	{	throw new Not_Implemented("TXT_Record._commit"); }

	// Delete the TXT record with the given handle.
	public static void _delete(NetDB_Datastore datastore, String handle) throws Exception
	{	throw new Not_Implemented("TXT_Record._delete"); }

	// Lock the TXT record with the given id and handle.
	public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{	throw new Not_Implemented("TXT_Record._lock_record"); }

	// Release the lock this TXT record holds.
	public Boolean _unlock(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("TXT_Record._unlock"); }

	// Check whether a user has the requested access.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user, String access_request) throws Exception
	{	throw new Not_Implemented("TXT_Record._has_access"); }

	// Verify that a TXT record exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{	throw new Not_Implemented("TXT_Record._verify_or_die"); }
}
