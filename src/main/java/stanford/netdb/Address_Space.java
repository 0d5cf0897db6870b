package stanford.netdb;

import java.io.Serializable;
import java.util.Collection;
import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * An address space: a block of addresses that can be joined with another, moved to a network
 * or split. It is passed to and returned from the server, so it is serializable.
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
	private	String		comment		= null;

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// Return the address space that contains the given address.
	public static Address_Space containing(NetDB_Datastore datastore, String ip)
		throws Exception
	{	throw new Not_Implemented("Address_Space.containing"); }

	// Check whether a user has the given access to address spaces.
	public static Boolean has_access(NetDB_Datastore datastore, User user, String title)
		throws Exception
	{	throw new Not_Implemented("Address_Space.has_access"); }

	// Load the picker of the address space with the given id.
	public static Hashtable _load_object(NetDB_Datastore datastore, Long id)
		throws Exception
	{	throw new Not_Implemented("Address_Space._load_object"); }

	// Join this address space with the one of the given id.
	public Hashtable<String, Address_Space> _join(NetDB_Datastore datastore, Long set2)
		throws Exception
	{	throw new Not_Implemented("Address_Space._join"); }

	// List all address spaces; unless complete_objects is true, only name and id are set in each.
	public static Collection<Address_Space> list(NetDB_Datastore datastore,
			Boolean complete_objects) throws Exception
	{	throw new Not_Implemented("Address_Space.list"); }

	// Move this address space to the given network and return the result.
	public Address_Space _move(NetDB_Datastore datastore, Network dest) throws Exception
	{	throw new Not_Implemented("Address_Space._move"); }

	// Split this address space into the given number of divisions.
	public Collection<Address_Space> _split(NetDB_Datastore datastore, Long divisions)
		throws Exception
	{	throw new Not_Implemented("Address_Space._split"); }

	// Verify that the address space exists and is of the given type, and return its id.
	public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore,
			Long id, String type) throws Exception
	{	throw new Not_Implemented("Address_Space._verify_or_die"); }
}
