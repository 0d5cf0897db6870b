package stanford.netdb;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.util.Cache;
import stanford.netdb.util.NetDB_Boolean;

/**
 * Record for a single privilege. It is read-only: delete and commit always throw Not_Implemented.
 * Data comes from the datastore list, which maps each name to its display name and is cached per
 * datastore under CACHE_NAME.
 */
public final class Privilege
	extends	Record<Privilege>
{
	public static String template_name	= "templates/toString/privilege.tmpl";
	public static String json_template_name	= "templates/JSON/privilege.tmpl";

	// Picker value names.
	protected	final static String PICKER_NAME		= "name";
	protected	final static String PICKER_DISPLAY_NAME	= "display name";

	// JSON value names.
	public	final static String JSON_NAME		= "name";
	public	final static String JSON_DISPLAY_NAME	= "key";

	// Serializable values.
	private static final long serialVersionUID = 1;

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Constants.
	private static	String		CACHE_NAME	= "Privilege";

	// Fields in this record.
	private	Long		id		= null;
	/**
	 * New objects start with name and display name null, comment "" and default_access false.
	 * initialize_member_data later swaps any null for the matching unset marker.
	 */
	private	String		name		= null;
	private String		display_name	= null;
	private String		comment		= "";
	private NetDB_Boolean	default_access	= new NetDB_Boolean(false);

	/////////////////////////////////////////////////////////////////////////
	// Constructors

	// Constructor for an empty privilege.
	public Privilege() { init(); }

	// Constructor with a name.
	public Privilege(String name) {
		init(name);
	}

	// Constructor with a name and a display name.
	public Privilege(String name, String display_name) {
		init(name, display_name);
	}

	// Constructor using a specific datastore.
	public Privilege(NetDB_Datastore datastore) {
		super(datastore);
		init();
	}

	// Constructor using a specific datastore, with a name.
	public Privilege(NetDB_Datastore datastore, String name) {
		super(datastore);
		init(name);
	}

	// Constructor using a specific datastore, with a name and a display
	// name.
	public Privilege(NetDB_Datastore datastore, String name, String display_name) {
		super(datastore);
		init(name, display_name);
	}

	// Constructor for persisted items.
	protected Privilege(NetDB_Datastore datastore, Long id) {
		super(datastore);
		// Only the id is set here. handle() resolves the name from the id on first use.
		this.id = id;
	}

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	private void init() {
		init(null, null, null, null);
	}

	private void init(String name) {
		init(name, null, null, null);
	}

	private void init(String name, String display_name) {
		init(name, display_name, null, null);
	}

	/**
	 * A null argument skips its setter, so the field keeps its initializer value (comment "",
	 * default_access false) rather than becoming null.
	 */
	private void init(String name, String display_name,
			String comment, Boolean default_access)
	{
		if (name != null)
			name(name);
		if (display_name != null)
			display_name(display_name);
		if (comment != null)
			comment(comment);
		if (default_access != null)
			default_access(default_access);
	}

	// Get the internal "id" field for this record.
	public Long id() throws
		Exception,
		No_Datastore_Defined,
		Insufficient_Information
	{	internal_complete(id, NetDB.unset_long, "Privilege.id");
		return id;
	}

	// Get the name field.
	public String name() throws
		Exception,
		No_Datastore_Defined,
		Insufficient_Information
	{	internal_complete(name, NetDB.unset_string, "Privilege.name");
		return name;
	}

	// Get the display name field.
	public String display_name() throws
		Exception,
		No_Datastore_Defined,
		Insufficient_Information
	{	internal_complete(display_name, NetDB.unset_string,
				"Privilege.display_name");
		return display_name;
	}

	// Gets the comment field.
	private String comment() throws
		Exception,
		No_Datastore_Defined,
		Insufficient_Information
	{	internal_complete(comment, NetDB.unset_string,
				"Privilege.comment");
		return comment;
	}

	// Gets the default_access field.
	private Boolean default_access() throws
		Exception,
		No_Datastore_Defined,
		Insufficient_Information
	{	internal_complete(name, NetDB.unset_boolean,
				"Privilege.default_access");
		return NetDB.to_boolean(default_access, false);
	}

	// Get the handle for this record.
	@Override
	public String handle() throws Exception {
		// The name wins over the id. If only the id is known, the looked-up name is stored in name
		// so later calls skip the datastore. With neither, Insufficient_Information is thrown.
		if (name != null && name != NetDB.unset_string)
			return name;

		if (id != null) {
			name = handle(id);
			return name;
		}

		throw new Insufficient_Information("The handle was not found " +
			"and could not be loaded.");
	}

	@Override
	public Privilege new_instance() throws Exception {
		return new Privilege();
	}

	// Sets the name field.
	private Privilege name(String name) {
		this.name = name;
		return this;
	}

	// Sets the display name.
	private Privilege display_name(String display_name) {
		this.display_name = display_name;
		return this;
	}

	// Sets the comment.
	private Privilege comment(String comment) {
		this.comment = comment;
		return this;
	}

	// Sets the default_access flag.
	private Privilege default_access(Boolean access) {
		// Null clears the flag entirely rather than storing false. Any other value is wrapped in a
		// new NetDB_Boolean.
		if (access == null)
			default_access = null;
		else
			default_access = new NetDB_Boolean(access);
		return this;
	}

	// Unlink an existing database object from this Record.
	@Override
	public Privilege unlink() {
		// Only the id is dropped, so the record no longer refers to a stored row. Name, display
		// name, comment and access flag are kept.
		super.unlink();

		id = null;

		return this;
	}

	// If another instance of this class is given, update the fields in
	// this class with values from the other.  We make an assumption that
	// if the value in the other class is null, then we can just overwrite
	// the value in this class with what is from the "other" class (even if
	// it is also null).  This allows us to remove values from the
	// database, if necessary.
	@Override
	protected void perform_deep_update(
		NetDB_Datastore	datastore,
		NetDB		db)
		throws Exception
	{	super.perform_deep_update(datastore, db);

		// Every field is copied, nulls included, so a null in db erases the value here. db must be
		// a Privilege or the cast throws ClassCastException.
		id		= ((Privilege)db).id;
		name		= ((Privilege)db).name;
		display_name	= ((Privilege)db).display_name;
		comment		= ((Privilege)db).comment;
		default_access	= ((Privilege)db).default_access;
	}

	// Returns attributes that should be considered when determining if a
	// single-valued attribute should be defined.
	@Override
	public String single_value_attributes() { return name + " " +
				display_name; }

	/////////////////////////////////////////////////////////////////////////
	// Datastore-specific methods.

	// An internal method for initializing all of the fields to some
	// default (undefined/"not set") value.
	@Override
	protected void initialize_member_data() {
		// Only null fields are replaced, so values already set survive. After this, an unset
		// marker means "not loaded", as distinct from null.
		super.initialize_member_data();

		if (id == null)
			id = NetDB.unset_long;

		if (name == null)
			name = NetDB.unset_string;

		if (display_name == null)
			display_name = NetDB.unset_string;

		if (comment == null)
			comment = NetDB.unset_string;

		if (default_access == null)
			default_access = NetDB.unset_boolean;
	}

	// Flag a given field as being defined.
	@Override
	protected void flag_field_as_defined(Field field) {
		super.flag_field_as_defined(field);

		// Turns the unset marker back into null for the one field named, so it reads as defined
		// but empty. Other fields keep their markers.
		if (field == Field.NAME) {
			if (NetDB.unset_string.equals(name))
				name = null;
		} else if (field == Field.DISPLAY_NAME) {
			if (NetDB.unset_string.equals(display_name))
				display_name = null;
		} else if (field == Field.COMMENT) {
			if (NetDB.unset_string.equals(comment))
				comment = null;
		} else if (field == Field.DEFAULT_ACCESS) {
			if (default_access == NetDB.unset_boolean)
				default_access = null;
		}
	}

	// Clear the "unset" values from when initialized.  This comes in
	// handy when the distinction between the initialized and saved value
	// is not important.
	@Override
	protected void clear_default_member_data() {
		// Reverses initialize_member_data for every field at once, turning unset markers back into
		// null.
		super.clear_default_member_data();

		if (id == NetDB.unset_long)
			id = null;

		if (NetDB.unset_string.equals(name))
			name = null;

		if (NetDB.unset_string.equals(display_name))
			display_name = null;

		if (NetDB.unset_string.equals(comment))
			comment = null;

		if (default_access == NetDB.unset_boolean)
			default_access = null;
	}

	// Return a human-readable display of all of the data in this
	// Privilege.  If an exception is encountered, it is logged and an
	// empty string is returned.
	@Override
	public String toString() {
		// Never throws. On failure the stack trace is logged at severe level and "" is returned.
		String result = "";
		try {
			result = toString(NetDB.FORMAT.FULL, true);
		} catch (Exception e) {
			logger().severe("An exception was encountered " +
				"while attempting to convert a Privilege into " +
				"a string:\n" +
				Exception_Formatter.stack_trace(e));
		}

		return result;
	}

	// Return a human-readable display of this Privilege.
	@Override
	public String toString(NetDB.FORMAT format) throws Exception {
		return toString(format, false);
	}

	// Used to return a cleaned up display of this record, using the
	// template as specified.
	@Override
	public String toString(NetDB.FORMAT format, Boolean verbose)
		throws Exception
	{
		return NetDB.toString(format, template_name, "privilege",
			this, verbose);
	}

	// Return the JSON representation of this Privilege.  If verbose
	// is true, the user is encouraged to write the JSON in a multi-line
	// human parseable format; However, this is optional.
	@Override
	public String toJSON(Boolean verbose, Boolean nested)
		throws Exception
	{	return Record.toJSON(json_template_name, "privilege",
			this,
			verbose,
			nested);
	}

	// Convert a untyped Map containing a Privilege into a picker,
	// for use with other query methods.  It is expected that the keys in
	// this Map are the keys configured in the template for generating
	// JSON.
	//
	// Only used for passing the picker to the query method, not for any
	// operations directly from the JSON.
	protected static Hashtable json_to_picker(Map data)
		throws Exception
	{	Hashtable picker = new Hashtable();

		// Both JSON keys map to picker keys: JSON "name" to "name", JSON "key" to "display name".
		// unhandled_keys runs last so it deals with what the known keys leave behind.
		single_value_json_picker("privilege.",
			JSON_NAME, PICKER_NAME, data, picker);
		single_value_json_picker("privilege.",
			JSON_DISPLAY_NAME, PICKER_DISPLAY_NAME, data, picker);

		NetDB.unhandled_keys(data, "Privilege.json_to_picker");

		return picker;
	}

	// Extract the data from the picker and initialize this record using
	// that data.
	@Override
	protected Privilege extract(Hashtable picker)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{
		// If no picker, just return ourselves.
		if (picker == null)
			return this;

		// Name
		if (picker.containsKey(PICKER_NAME)) {
			name((String)picker.get(PICKER_NAME));
			// The consumed key is removed so unhandled_keys at the end sees only keys this method
			// did not handle.
			picker.remove(PICKER_NAME);
		}

		// Display name.
		if (picker.containsKey(PICKER_DISPLAY_NAME)) {
			display_name((String)picker.get(PICKER_DISPLAY_NAME));
			picker.remove(PICKER_DISPLAY_NAME);
		}

		NetDB.unhandled_keys(picker, "Privilege.extract");

		return this;
	}

	/////////////////////////////////////////////////////////////////////////
	// Midware access methods.

	// Return the name for this object, looking it up using the datastore.
	protected String handle(Long local_id)
		throws Exception, No_Datastore_Defined
	{
		// Sanity checks
		if (datastore == null)
			datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);

		String result = null;

		// If in RMI mode, make a connection to the server and call the
		// equivalent method running locally on the server.
		if (datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				result = datastore.remote_access().handle(
					datastore.client_info(),
					local_id);
			} catch (Exception e) {
				// The cleaned message is used, with the original exception kept as the cause.
				throw new Exception(
					Exception_Formatter.
					clean_remote_exception(e, logger(),
					"database"), e);
			} finally {
				// The remote connection is closed on success and on failure alike.
				datastore.close_remote_connection();
			}

		// If not in RMI mode, we can make calls directly from this class.
		} else
			result = _handle(datastore, local_id);

		return result;
	}

	// An equivalent of 'handle', but for use on the server only.
	public static String _handle(
		NetDB_Datastore	datastore,
		Long		local_id)
		throws Exception
	{	// Check for remote method invocation problems.
		// Always opens its own transaction and always rolls it back. The lookup only reads, so
		// nothing is meant to be kept.
		NetDB.rmi_exception(datastore);

		String result			= "";
		String transaction_name		= "";
		try {
			transaction_name = datastore.start_transaction(
				NetDB.current_method_name());

			result = datastore.access().handle(
					transaction_name, local_id);
		} finally {
			datastore.rollback_transaction(transaction_name);
		}

		return result;
	}

	// Confirm that a privileges name or id exists in the database.
	protected Long verify_or_die(Long local_id)
		throws Exception
	{	return verify_or_die(local_id, null);
	}

	// Confirm that a given privilege exists in the database.
	protected Long verify_or_die(String name)
		throws Exception
	{	return verify_or_die(null, name);
	}

	// Confirm that a given privileges name or id exists in the database.
	protected Long verify_or_die(Long local_id, String name)
		throws Exception
	{
		// Sanity checks
		if (datastore == null)
			datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);

		Long result = null;

		// If in RMI mode, make a connection to the server and call the
		// equivalent method running locally on the server.
		if (datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				result = datastore.remote_access().verify_or_die(
						datastore.client_info(),
						local_id, name);
			} catch (Exception e) {
				String message =
					Exception_Formatter.
					clean_remote_exception(e, logger(),
					"database");

				// Remote failures whose text contains "does not exist" become Record_Not_Found, so
				// callers can tell a missing privilege from other errors. This depends on the
				// wording of the server message.
				if (message.contains("does not exist"))
					throw new Record_Not_Found(message, e);
				else
					throw new Exception(message, e);
			} finally {
				datastore.close_remote_connection();
			}

		// If not in RMI mode, we can make calls directly from this class.
		} else
			result = _verify_or_die("", datastore, local_id, name);

		return result;
	}

	// An equivalent of 'verify_or_die', but for use on the server only.
	public static Long _verify_or_die(
		String			transaction_name,
		NetDB_Datastore	datastore,
		Long			local_id,
		String			name)
		throws Exception
	{
		// Check for remote method invocation problems.
		NetDB.rmi_exception(datastore);

		Long result = null;

		// Wrap the behavior in a transaction, if necessary.
		Boolean transaction_was_set = false;
		// A caller's transaction is reused untouched. Only a transaction opened here, when the
		// name is null or empty, is rolled back in the finally block.
		try {
			// Transaction
			if (transaction_name == null ||
					transaction_name.equals(""))
			{
				transaction_name = datastore.start_transaction(
					NetDB.current_method_name());
				transaction_was_set = true;
			}

			// Dispatch: with no id, look up by name. With an id but no name, look up by id. With
			// both, both must match. If both are null, the name lookup runs with a null name.
			if (local_id == null)
				result = datastore.access().verify_or_die(
					transaction_name, name);
			else {
				if (name == null)
					result =
						datastore.access().
						verify_or_die(
							transaction_name,
							local_id);
				else
					result =
						datastore.access().
						verify_or_die(
							transaction_name,
							local_id, name);
			}
		} finally {
			if (transaction_was_set)
				datastore.rollback_transaction(
					transaction_name);
		}

		return result;
	}

	// Check if a particular User has a given level of access to this
	// type of object.
	protected static Boolean has_access(Record_Type operation)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	return has_access((NetDB_Datastore)null, operation);
	}

	// Check if a particular User has a given level of access to this
	// type of object.
	protected static Boolean has_access(String operation)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	return has_access((NetDB_Datastore)null, operation);
	}

	// Check if a particular User has a given level of access to this
	// type of object.
	protected static Boolean has_access(
		User		user,
		Record_Type	operation)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	return has_access((NetDB_Datastore)null, user, operation);
	}

	// Check if a particular User has a given level of access to this
	// type of object.
	protected static Boolean has_access(User user, String operation)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	return has_access((NetDB_Datastore)null, user, operation);
	}

	// Check if a particular User has a given level of access to a
	// particular object of this type.
	protected static Boolean has_access(
		Record_Type	operation,
		Long		record_id)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	return has_access((NetDB_Datastore)null, operation, record_id);
	}

	// Check if a particular User has a given level of access to this
	// type of object.
	protected static Boolean has_access(
		NetDB_Datastore	datastore,
		Record_Type	operation)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	return has_access(datastore, null, operation.toString(), null);
	}

	// Check if a particular User has a given level of access to this
	// type of object.
	protected static Boolean has_access(
		NetDB_Datastore datastore,
		String operation)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	return has_access(datastore, null, operation, null);
	}

	// Check if a particular User has a given level of access to this
	// type of object.
	protected static Boolean has_access(
		NetDB_Datastore	datastore,
		User		user,
		Record_Type	operation)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	Long user_id = null;
		if (user != null)
			user_id = user.id();

		return has_access(datastore,
				user_id, operation.toString(), null);
	}

	// Check if a particular User has a given level of access to this
	// type of object.
	protected static Boolean has_access(
		NetDB_Datastore	datastore,
		User		user,
		String		operation)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	Long user_id = null;
		if (user != null)
			user_id = user.id();

		return has_access(datastore, user_id, operation, null);
	}

	// Check if a particular User has a given level of access to a
	// particular object of this type.
	protected static Boolean has_access(
		NetDB_Datastore	datastore,
		Record_Type	operation,
		Long		record_id)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	return has_access(datastore, null, operation.toString(), record_id);
	}

	// Check if a particular User has a given level of access to a
	// particular object of this type.
	protected static Boolean has_access(
		NetDB_Datastore	datastore,
		Long		user_id,
		String		operation,
		Long		record_id)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{
		// Sanity checks
		if (datastore == null)
			datastore = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(datastore);

		Boolean result = false;

		// If in RMI mode, make a connection to the server and call the
		// equivalent method running locally on the server.
		if (datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				result = datastore.remote_access().has_access(
					datastore.client_info(),
					user_id, operation, record_id);
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.
					clean_remote_exception(e,
					datastore.logger(), "database"), e);
			} finally {
				datastore.close_remote_connection();
			}

		// If not in RMI mode, we can make calls directly from this class.
		} else
			result = _has_access("",
				datastore, user_id, operation, record_id);

		return result;
	}

	// An equivalent of 'has_access', but for use on the server only.
	public static Boolean _has_access(
		String			transaction_name,
		NetDB_Datastore	datastore,
		Long			user_id,
		String			operation,
		Long			record_id)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{
		// Check for remote method invocation problems.
		NetDB.rmi_exception(datastore);

		// If no user has been given, use the operating user, if set.
		if (user_id == null) {
			// Get the application user.
			User user = datastore.operating_user();
			if (user == null)
				throw new Insufficient_Information(
					"A user must be specified, or an " +
					"operating user must be set.");
			user_id = user.id();
		}

		Boolean result = false;

		// Wrap the behavior in a transaction, if necessary.
		Boolean transaction_was_set = false;
		try {
			// Transaction
			if (transaction_name == null ||
					transaction_name.equals(""))
			{
				transaction_name = datastore.start_transaction(
					NetDB.current_method_name());
				transaction_was_set = true;
			}

			// With no record_id the check applies to the whole type. Otherwise it applies to that
			// one record.
			if (record_id == null)
				result = datastore.access().check_access(
					transaction_name, user_id, operation);
			else
				result = datastore.access().check_access(
					transaction_name, user_id, operation,
					record_id);
		} finally {
			if (transaction_was_set)
				datastore.rollback_transaction(
					transaction_name);
		}

		return result;
	}

	// Loads data from the datastore.
	public static Privilege load(String name)
		throws Exception, No_Datastore_Defined, Insufficient_Information,
			Record_Not_Found
	{	return load(NetDB.default_datastore(), name);
	}

	// Loads data from the datastore.
	public static Privilege load(Long id)
		throws Exception, No_Datastore_Defined, Insufficient_Information,
			Record_Not_Found
	{	return load(NetDB.default_datastore(), id);
	}

	// Loads data from the datastore.
	public static Privilege load(NetDB_Datastore datastore, String name)
		throws Exception, No_Datastore_Defined, Insufficient_Information,
			Record_Not_Found
	{	return Privilege.load("", datastore, name);
	}

	// Loads data from the datastore.
	public static Privilege load(NetDB_Datastore datastore, Long id)
		throws Exception, No_Datastore_Defined, Insufficient_Information,
			Record_Not_Found
	{	return Privilege.load("", datastore, id);
	}

	// Loads data from the datastore.
	private static Privilege load(String transaction_name,
			NetDB_Datastore datastore, String name)
		throws Exception, No_Datastore_Defined, Insufficient_Information,
			Record_Not_Found
	{
		// The datastore is given to the new record, so load_object uses it instead of the default.
		Privilege privilege = new Privilege(datastore);
		privilege.load_object(transaction_name, name);

		return privilege;
	}

	// Loads data from the datastore.
	private static Privilege load(String transaction_name,
			NetDB_Datastore datastore, Long id)
		throws Exception, No_Datastore_Defined, Insufficient_Information,
			Record_Not_Found
	{
		Privilege privilege = new Privilege(datastore);
		privilege.load_object(transaction_name, id);

		return privilege;
	}

	// Loads data from the datastore.
	@Override
	protected void load_object(String transaction_name, String name)
		throws Exception, No_Datastore_Defined, Insufficient_Information,
			Record_Not_Found
	{	load_object(transaction_name, (Long)null, name);
	}

	// Loads data from the datastore.
	@Override
	protected void load_object(String transaction_name, Long id)
		throws Exception, No_Datastore_Defined, Insufficient_Information,
			Record_Not_Found
	{	load_object(transaction_name, id, (String)null);
	}

	// Loads data from the datastore.
	@SuppressWarnings("unchecked")
	protected synchronized void load_object(String transaction_name,
						Long id,
						String name)
		throws Exception, No_Datastore_Defined, Insufficient_Information,
			Record_Not_Found
	{
		// Determine the datastore to use.
		if (datastore == null)
			datastore = NetDB.default_datastore();
		// load_object is synchronized on this record. list below is synchronized on the class, so
		// the two do not share a lock.
		NetDB_Datastore.defined_or_die(datastore);

		// Make sure we were given enough information to load.
		if ((name == null || NetDB.unset_string.equals(name)) &&
		    (id == null || NetDB.unset_long == id))
			throw Insufficient_Information.missing_identifier();

		// If given a local_id, but no name, load the name.
		if (id != null &&
		    ((name == null || name.equals("") ||
				NetDB.unset_string.equals(name))))
			name = handle(id);

		// If given a name, but not a local_id, get the local_id.
		if (id == null)
			id = verify_or_die(name);

		// Check if the cache needs to be filled, and do so, if necessary.
		Cache cache = Cache.fetch_hashtable_cache(
			datastore.cache_name(CACHE_NAME));
		if (cache.is_old())
			cache.data(Privilege.cacheable_list(datastore));

		// Fill in ourself, since the data we need is now in the cache.
		this.id = id;
		this.name = name;

		Hashtable list = (Hashtable)cache.data();
		display_name = (String)list.get(name);

		// The record is marked system-created and loaded, so it is not treated as a user-built
		// record.
		flag_as_system_created().flag_as_loaded();
	}

	// Returns a list of all privileges.
	public static Collection<Privilege> list()
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{	return list(NetDB.default_datastore());
	}

	// This method will list all of the records of this type, sorted.
	@SuppressWarnings("unchecked")
	public static synchronized Collection<Privilege> list(NetDB_Datastore db)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{
		// Set the datastore to the default, if one was not specified.
		if (db == null)
			db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);

		// The list is fetched fresh on every call and replaces the cached contents, keeping
		// load_object's cache in step. A null list gives an empty collection.
		Vector result = new Vector();
		Hashtable lines = cacheable_list(db);
		if (lines != null) {
			// Store the data in the cache.
			Cache.fetch_hashtable_cache(
				db.cache_name(CACHE_NAME)).data(lines);

			for (Object key: lines.keySet()) {
				// Each entry maps a name to a display name. For example, the entry "a" -> "A"
				// becomes Privilege(db, "a", "A").
				Privilege privilege = new Privilege(db,
						(String)key,
						(String)lines.get(key));
				privilege.flag_as_system_created();
				result.add(privilege);
			}
		}
		// Ordering comes from Privilege's natural ordering, not from the Hashtable, whose
		// iteration order is unspecified.
		Collections.sort(result);

		return result;
	}

	// Used internally by the object cache to get data to store in the
	// cache.
	@SuppressWarnings("unchecked")
	protected static Hashtable cacheable_list(NetDB_Datastore db)
		throws Exception, No_Datastore_Defined
	{
		// Sanity checks
		if (db == null)
			db = NetDB.default_datastore();
		NetDB_Datastore.defined_or_die(db);

		Hashtable result = null;

		// If in RMI mode, make a connection to the server and call the
		// equivalent method running locally on the server.
		if (db.connection_type() == Datastore.TYPE.RMI) {
			try {
				// Get the result from the server.
				result = db.remote_access().list(
					db.client_info());
			} catch (Exception e) {
				throw new Exception(Exception_Formatter.
					clean_remote_exception(e,
					db.logger(), "database"), e);
			} finally {
				db.close_remote_connection();
			}

		// If not in RMI mode, we can make calls directly from this class.
		} else
			result = _list(db);

		return result;
	}

	// Used to list the values of this object on the server.
	@SuppressWarnings("unchecked")
	public static Hashtable _list(NetDB_Datastore db)
		throws Exception, No_Datastore_Defined, Insufficient_Information
	{
		// Check for remote method invocation problems.
		NetDB.rmi_exception(db);

		// A read-only listing in its own transaction, always rolled back.
		Hashtable result = null;
		String transaction_name = "";
		try {
			transaction_name = db.start_transaction(
					NetDB.current_method_name());

			result = db.access().list(transaction_name);

		} finally {
			db.rollback_transaction(transaction_name);
		}

		return result;
	}

	// Deleting is not supported for this class.
	@Override
	public void delete(NetDB_Datastore datastore)
		throws Not_Implemented
	{
		// Always throws, whatever datastore is given.
		throw new Not_Implemented("This class cannot currently be deleted.");
	}

	// Deleting is not supported for this class.
	public static void delete(String name) throws Not_Implemented {
		delete(NetDB.default_datastore(), name);
	}

	// Deleting is not supported for this class.
	public static void delete(NetDB_Datastore datastore, String name)
		throws Not_Implemented
	{
		throw new Not_Implemented("This class cannot currently be deleted.");
	}

	// Committing is not supported for this class.
	@Override
	public Privilege commit(NetDB_Datastore datastore)
		throws Not_Implemented
	{
		throw new Not_Implemented("This class cannot currently be committed.");
	}

	/////////////////////////////////////////////////////////////////////////
	// Serialization

	// Custom deserialization is needed.
	private void readObject(java.io.ObjectInputStream stream)
		throws Exception
	{
		// This class's field initializers do not run during deserialization, so the fallbacks
		// passed to get are the Java defaults, normally null.
		ObjectInputStream.GetField fields = stream.readFields();

		id                   = (Long)fields.get("id",id);
		name                 = (String)fields.get("name",name);
		display_name         = (String)fields.get("display_name",display_name);
		comment              = (String)fields.get("comment",comment);
		// default_access is always rebuilt as a new NetDB_Boolean from the stored value, with
		// false as the fallback argument.
		default_access       = new NetDB_Boolean(fields.get("default_access",null),false);
	}

	// Custom serialization is needed.
	private void writeObject(java.io.ObjectOutputStream stream)
		throws Exception
	{
		ObjectOutputStream.PutField fields = stream.putFields();

		// Fields not put are written with their default value, null. Skipping the put for a null
		// field therefore still round-trips it as null.
		if (id != null)
			fields.put("id",id);
		if (name != null)
			fields.put("name",name);
		if (display_name != null)
			fields.put("display_name",display_name);
		if (comment != null)
			fields.put("comment",comment);
		// The plain value of the access flag is written, not the NetDB_Boolean wrapper. readObject
		// rewraps it.
		if (default_access != null)
			fields.put("default_access",default_access.value());

		stream.writeFields();
	}
}
