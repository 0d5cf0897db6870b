package stanford.netdb;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.middleware.Lock_Result;

/**
 * A TXT record. The handle is the record's name.
 */
public class TXT_Record
	extends	Lockable<TXT_Record>
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	// Picker value names.
	protected	final static String PICKER_ID	= "id";
	protected	final static String PICKER_NAME	= "name";
	protected	final static String PICKER_COMMENT	= "comment";

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Fields in this record.
	private	Long		id		= null;
	private	String		name		= null;
	private	String		comment		= null;

	/////////////////////////////////////////////////////////////////////////
	// Constructors

	// Constructor using a specific datastore.
	public TXT_Record(NetDB_Datastore datastore) {
		super(datastore);
	}

	// Constructor using a specific datastore, with a name and a comment.
	public TXT_Record(NetDB_Datastore datastore, String name, String comment) {
		super(datastore);
		this.name = name;
		this.comment = comment;
	}

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	// Get the internal "id" field for this record.
	public Long id() {
		return id;
	}

	// Sets the internal "id" field.
	@Override
	protected TXT_Record id(Long id) {
		this.id = id;
		return this;
	}

	// Get the handle for this record: the name.
	@Override
	public String handle() {
		return name;
	}

	// Get the comment.
	public String comment() {
		return comment;
	}

	// Sets the comment.
	public TXT_Record comment(String comment) {
		this.comment = comment;
		return this;
	}

	/////////////////////////////////////////////////////////////////////////
	// Picker

	// Build a TXT record bound to the datastore from the picker.
	protected static TXT_Record extract(NetDB_Datastore datastore, Hashtable picker)
		throws Exception
	{
		TXT_Record record = new TXT_Record(datastore);
		record.flag_as_system_created();
		return record.extract(picker);
	}

	// Fill this record from the picker's "id" (as text), "name" and "comment", removing them.
	@Override
	protected TXT_Record extract(Hashtable picker) throws Exception {
		super.extract(picker);
		if (picker.containsKey(PICKER_ID))
			id = Long.valueOf((String) picker.remove(PICKER_ID));
		name = (String) picker.remove(PICKER_NAME);
		comment = (String) picker.remove(PICKER_COMMENT);
		NetDB.unhandled_keys(picker, "TXT_Record.extract");
		return this;
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Search TXT records: a table keyed by the names that match the text.
	public static Hashtable _search(NetDB_Datastore datastore, String search_string)
		throws Exception
	{
		NetDB.rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(current_method_name(), true);
			return datastore.simple_search().get_TXTrecords(tid, search_string);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Load the picker of a TXT record by id or handle.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean new_tid = (transaction_id == null) || transaction_id.equals("");
		try {
			if (new_tid)
				transaction_id = datastore.start_transaction(current_method_name());
			id = _verify_or_die(transaction_id, datastore, id, handle);
			return datastore.txt_record().info(transaction_id, id);
		} finally {
			if (new_tid)
				datastore.rollback_transaction(transaction_id);
		}
	}

	// Commit this TXT record, releasing the lock when unlock is true. A record made by the user
	// is inserted; one read from the datastore is updated under its lock.
	public TXT_Record _commit(String transaction_id, NetDB_Datastore datastore, Boolean unlock)
		throws Exception
	{
		NetDB.rmi_exception(datastore);
		if (name == null)
			throw new Insufficient_Information("The TXT record must have a name.");
		boolean new_tid = (transaction_id == null) || transaction_id.equals("");
		boolean result = false;
		try {
			if (new_tid)
				transaction_id = datastore.start_transaction(current_method_name());
			if (created_by_user()) {
				Hashtable h = datastore.txt_record().insert(transaction_id, name, comment);
				id = Long.valueOf((String) h.get(PICKER_ID));
				lock((Timestamp) h.get("locked"));
				locked_by(datastore.operating_user());
			} else {
				datastore.txt_record().update(transaction_id, lock(), id, name, comment);
			}
			flag_as_system_created().flag_as_loaded();
			result = true;
		} finally {
			if (new_tid) {
				if (result)
					datastore.end_transaction(transaction_id);
				else
					datastore.rollback_transaction(transaction_id);
			}
		}
		if (unlock)
			_unlock(datastore);
		return this;
	}

	// Delete the TXT record with the given handle, locking it within the same transaction.
	public static void _delete(NetDB_Datastore datastore, String handle) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Boolean result = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(current_method_name());
			result = false;
			Lock_Result lr = _lock_record(tid, datastore, null, handle);
			datastore.txt_record().delete(tid, lr.lock(), lr.record_id());
			result = true;
		} finally {
			if (result != null) {
				if (result)
					datastore.end_transaction(tid);
				else
					datastore.rollback_transaction(tid);
			}
		}
	}

	// Lock the TXT record with the given id and handle (either may be null) for the operating
	// user, in the given transaction or in one of its own that is committed.
	public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean new_tid = (transaction_id == null) || transaction_id.equals("");
		boolean result = false;
		Lock_Result out = new Lock_Result();
		try {
			if (new_tid)
				transaction_id = datastore.start_transaction(current_method_name());
			id = datastore.txt_record().verify_or_die(transaction_id, id, handle);
			Hashtable h = datastore.txt_record().lock_record(transaction_id, id);
			out.record_id(id).lock((Timestamp) h.get("locked")).locked_by(datastore.operating_user());
			result = true;
		} finally {
			if (new_tid) {
				if (result)
					datastore.end_transaction(transaction_id);
				else
					datastore.rollback_transaction(transaction_id);
			}
		}
		return out;
	}

	// Release the lock this TXT record holds, in a transaction of its own.
	public Boolean _unlock(NetDB_Datastore datastore) throws Exception
	{
		NetDB.rmi_exception(datastore);
		Boolean result = null;
		String tid = "";
		try {
			tid = datastore.start_transaction(current_method_name());
			result = false;
			datastore.txt_record().unlock_record(tid, lock(), id);
			result = true;
		} finally {
			if (result != null) {
				if (result)
					datastore.end_transaction(tid);
				else
					datastore.rollback_transaction(tid);
			}
		}
		clear_lock();
		return result;
	}

	// Check whether a user (the operating user when null) holds the domain privilege for the TXT
	// record of the handle; false when the record does not exist.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user, String handle) throws Exception
	{
		NetDB.rmi_exception(datastore);
		if (user == null)
			user = datastore.operating_user();
		if (user == null)
			throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
		boolean new_tid = (transaction_id == null) || transaction_id.equals("");
		try {
			if (new_tid)
				transaction_id = datastore.start_transaction(current_method_name());
			Long id = datastore.txt_record().verify_or_die(transaction_id, null, handle);
			return Privilege._has_access(transaction_id, datastore, user.id(), Record_Type.DOMAIN.toString(), id);
		} catch (Exception e) {
			return false;
		} finally {
			if (new_tid)
				datastore.rollback_transaction(transaction_id);
		}
	}

	// Verify that a TXT record exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String handle) throws Exception
	{
		NetDB.rmi_exception(datastore);
		if (id == null && handle == null)
			throw Insufficient_Information.missing_identifier();
		boolean new_tid = (transaction_id == null) || transaction_id.equals("");
		try {
			if (new_tid)
				transaction_id = datastore.start_transaction(current_method_name());
			return datastore.txt_record().verify_or_die(transaction_id, id, handle);
		} finally {
			if (new_tid)
				datastore.rollback_transaction(transaction_id);
		}
	}
}
