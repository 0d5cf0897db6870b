package stanford.netdb;

import java.io.Serializable;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * An address space: a block of addresses that can be joined with another, moved to a network
 * or split. It is passed to and returned from the server, so it is serializable. Its name is its
 * prefix, e.g. "10.1.0.0/24".
 */
public class Address_Space
	implements Serializable
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Fields in this record.
	private	Long		id		= null;
	private	String		name		= null;
	private	String		network		= null;
	private	String		comment		= null;

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	public Long id() {
		return id;
	}

	public String name() {
		return name;
	}

	// The name of the network the address space belongs to.
	public String network() {
		return network;
	}

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// The address space of a picker: "id" (text), "name", "network" and "comment".
	private static Address_Space extract(Map picker, Boolean complete_object) {
		Address_Space space = new Address_Space();
		space.id = Long.valueOf((String) picker.get("id"));
		space.name = (String) picker.get("name");
		if (Boolean.TRUE.equals(complete_object)) {
			space.network = (String) picker.get("network");
			space.comment = (String) picker.get("comment");
		}
		return space;
	}

	// The address spaces of a picker that lists them by name.
	private static Vector<Address_Space> extract_all(Hashtable listing, Boolean complete_objects) {
		Vector<Address_Space> spaces = new Vector<Address_Space>();
		for (Object picker : listing.values())
			spaces.add(extract((Map) picker, complete_objects));
		spaces.sort((a, b) -> a.name.compareTo(b.name));
		return spaces;
	}

	// Run one call of the address space package in a transaction of its own, committed when
	// write is true and rolled back otherwise.
	private interface Call<R> { R run(String transaction_id) throws Exception; }

	private static <R> R transaction(NetDB_Datastore datastore, boolean write, Call<R> call)
		throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean committed = false;
		String tid = datastore.start_transaction(NetDB.current_method_name());
		try {
			R result = call.run(tid);
			committed = write;
			return result;
		} finally {
			if (committed) datastore.end_transaction(tid);
			else datastore.rollback_transaction(tid);
		}
	}

	// Return the address space that contains the given address.
	public static Address_Space containing(NetDB_Datastore datastore, String ip)
		throws Exception
	{
		return extract(transaction(datastore, false, tid -> datastore.address_space().containing(tid, ip)), true);
	}

	// Check whether a user (null: the operating user) holds the privilege named by title.
	public static Boolean has_access(NetDB_Datastore datastore, User user, String title)
		throws Exception
	{
		if (user == null) user = datastore.operating_user();
		return Privilege._has_access("", datastore, user == null ? null : user.id(), title, null);
	}

	// Load the picker of the address space with the given id.
	public static Hashtable _load_object(NetDB_Datastore datastore, Long id)
		throws Exception
	{
		return transaction(datastore, false, tid -> datastore.address_space().info(tid, id));
	}

	// Join this address space with the one of the given id: the joined space by name.
	public Hashtable<String, Address_Space> _join(NetDB_Datastore datastore, Long set2)
		throws Exception
	{
		Hashtable<String, Address_Space> joined = new Hashtable<String, Address_Space>();
		for (Address_Space space : extract_all(transaction(datastore, true,
				tid -> datastore.address_space().join(tid, id, set2)), true))
			joined.put(space.name, space);
		return joined;
	}

	// List all address spaces; unless complete_objects is true, only name and id are set in each.
	public static Collection<Address_Space> list(NetDB_Datastore datastore,
			Boolean complete_objects) throws Exception
	{
		return extract_all(transaction(datastore, false, tid -> datastore.address_space().list(tid)), complete_objects);
	}

	// Move this address space to the given network and return the result.
	public Address_Space _move(NetDB_Datastore datastore, Network dest) throws Exception
	{
		return extract(transaction(datastore, true, tid -> {
			datastore.address_space().move(tid, id, dest.handle());
			return datastore.address_space().info(tid, id);
		}), true);
	}

	// Split this address space into the given number of divisions.
	public Collection<Address_Space> _split(NetDB_Datastore datastore, Long divisions)
		throws Exception
	{
		return extract_all(transaction(datastore, true, tid -> datastore.address_space().split(tid, id, divisions)), true);
	}

	// Verify that the address space exists by id and/or name, and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String name) throws Exception
	{
		NetDB.rmi_exception(datastore);
		boolean own = transaction_id == null || transaction_id.equals("");
		try {
			if (own) transaction_id = datastore.start_transaction(NetDB.current_method_name());
			return datastore.address_space().verify_or_die(transaction_id, id, name);
		} finally {
			if (own) datastore.rollback_transaction(transaction_id);
		}
	}
}
