package stanford.netdb;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * An operating system.
 */
public class OS
	extends	Record<OS>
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

	// Load the picker of the operating system with the given name.
	public static Hashtable _load_object(String transaction_id, NetDB_Datastore datastore,
			String name) throws Exception
	{	throw new Not_Implemented("OS._load_object"); }

	// Commit this operating system.
	public OS _commit(NetDB_Datastore datastore) throws Exception
	{	throw new Not_Implemented("OS._commit"); }

	// Replace the operating system named original by the one named replacement.
	public static Boolean _supplant(NetDB_Datastore datastore, String original,
			String replacement) throws Exception
	{	throw new Not_Implemented("OS._supplant"); }

	// Delete the operating system with the given name.
	public static void _delete(NetDB_Datastore datastore, String name) throws Exception
	{	throw new Not_Implemented("OS._delete"); }

	// List the operating systems.
	public static Hashtable _list(NetDB_Datastore datastore, String ns) throws Exception
	{	throw new Not_Implemented("OS._list"); }
}
