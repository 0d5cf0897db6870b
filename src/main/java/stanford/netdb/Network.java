package stanford.netdb;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.middleware.Lock_Result;

/**
 * A network. The handle is the network's name.
 */
public class Network
	extends	Lockable<Network>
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
	// Constructors.

	// A new network, to be committed.
	public Network(String name) {
		this.name = name;
	}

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

	public Network name(String name) {
		this.name = name;
		return this;
	}

	public Network comment(String comment) {
		this.comment = comment;
		return this;
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Search networks by region (VLAN area), network type and pattern.
	public static Hashtable _search(NetDB_Datastore datastore, String region, String n_type,
			String pattern) throws Exception
	{
		rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name(), true);
			return datastore.network().search(tid, region, n_type, pattern);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Load the picker of a network by id or name.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			return datastore.network().info(transaction_id, id, name);
		} finally {
			if (own) datastore.rollback_transaction(transaction_id);
		}
	}

	// Commit this network under its lock (a new one is inserted); when do_it is false the
	// changes are run and rolled back.
	public Network _commit(NetDB_Datastore datastore, Boolean do_it) throws Exception
	{
		rmi_exception(datastore);
		boolean committed = false;
		Long new_id = id;
		String tid = datastore.start_transaction(NetDB.current_method_name());
		try {
			if (id == null) new_id = datastore.network().insert(tid, name, comment);
			else datastore.network().update(tid, lock(), id, name, comment);
			committed = Boolean.TRUE.equals(do_it);
		} finally {
			if (committed) datastore.end_transaction(tid);
			else datastore.rollback_transaction(tid);
		}
		if (committed) id = new_id;
		return this;
	}

	// Delete the network of the given name.
	public static void _delete(NetDB_Datastore datastore, String name) throws Exception
	{
		rmi_exception(datastore);
		boolean committed = false;
		String tid = datastore.start_transaction(NetDB.current_method_name());
		try {
			datastore.network().delete(tid, name);
			committed = true;
		} finally {
			if (committed) datastore.end_transaction(tid);
			else datastore.rollback_transaction(tid);
		}
	}

	// Lock the network with the given id and name.
	public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		Long verified = _verify_or_die(transaction_id, datastore, id, name);
		boolean own = transaction_id == null || transaction_id.equals("");
		Timestamp lock = null;
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			lock = datastore.network().lock_record(transaction_id, verified);
			if (own) datastore.end_transaction(transaction_id);
		} finally {
			if (own && lock == null) datastore.rollback_transaction(transaction_id);
		}
		return new Lock_Result().record_id(verified).lock(lock).locked_by(datastore.operating_user());
	}

	// Release the lock this network holds.
	public Boolean _unlock(NetDB_Datastore datastore) throws Exception
	{
		rmi_exception(datastore);
		boolean committed = false;
		String tid = datastore.start_transaction(NetDB.current_method_name());
		try {
			datastore.network().unlock_record(tid, lock(), id);
			committed = true;
		} finally {
			if (committed) datastore.end_transaction(tid);
			else datastore.rollback_transaction(tid);
		}
		clear_lock();
		return true;
	}

	// Get the next free VLAN of the VLAN area for the network with the given id.
	public static Long _next_available_vlan(NetDB_Datastore datastore, VLAN_Area vlan_area,
			Long network_id) throws Exception
	{
		rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			return datastore.network().next_available_vlan(tid, vlan_area.name(), network_id);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Check whether a user (null: the operating user) holds the "network" privilege.
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user) throws Exception
	{
		if (user == null) user = datastore.operating_user();
		return Privilege._has_access(transaction_id, datastore, user == null ? null : user.id(),
				"network", null);
	}

	// Check whether one of the user's groups owns the network of the given name (null: whether
	// the user may use networks at all).
	public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore,
			User user, String name) throws Exception
	{
		if (name == null) return _has_access(transaction_id, datastore, user);
		if (user == null) user = datastore.operating_user();
		return Group._has_access(transaction_id, datastore, user == null ? null : user.id(),
				"network", _verify_or_die(transaction_id, datastore, null, name));
	}

	// List the networks: name to id.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{
		rmi_exception(datastore);
		String tid = "";
		try {
			tid = datastore.start_transaction(NetDB.current_method_name());
			return datastore.network().list(tid);
		} finally {
			datastore.rollback_transaction(tid);
		}
	}

	// Verify that a network exists and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			return datastore.network().verify_or_die(transaction_id, id, name);
		} finally {
			if (own) datastore.rollback_transaction(transaction_id);
		}
	}
}
