package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * A make (manufacturer) of machines.
 */
public class Make
	extends	Record<Make>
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

	// Commit this make.
	public Make _commit(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Make._commit"); }

	// Delete the make with the given name.
	public static void _delete(NetDB_Datastore datastore, String name) throws Exception
	{	throw new Not_Implemented("Make._delete"); }

	// List the makes.
	public static Hashtable _list(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("Make._list"); }

	// Verify that a make exists and return its name.
	public static String _verify_or_die(NetDB_Datastore datastore, String name) throws Exception
	{	throw new Not_Implemented("Make._verify_or_die"); }
}
