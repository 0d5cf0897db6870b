/*
 * Represents a person record whose fields are filled from a datastore, a JSON map, a "name
 * (netid)" string or the constructors. Getters pass each field, its unset sentinel and a label to
 * the inherited internal_complete before returning it. Loading and inserting go through the remote
 * person service when the connection is RMI, and through a local transaction otherwise. Picker
 * Hashtables carry field values between the datastore, JSON and the object. Null and the NetDB
 * unset sentinels are swapped by initialize_member_data, clear_default_member_data and
 * flag_field_as_defined. Delete and commit always throw Not_Implemented.
 */
package stanford.netdb;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.util.NetDB_Boolean;

/**
 * Basic information about a person in NetDB.
 */
public class Person extends Record<Person> {
	/**
	 * Public and non-final, so other code can swap the template that toString and toJSON render
	 * with.
	 */
	public static String template_name = "templates/toString/person.tmpl";
	public static String json_template_name = "templates/JSON/person.tmpl";
	private static final long serialVersionUID = 1L;
	
	/**
	 * Key for the numeric id as text; extract parses it, and _insert_or_update reads it from the
	 * row returned by the insert.
	 */
	protected static final String PICKER_ID = "id";
	
	/**
	 * Picker keys that extract reads and removes one by one; json_to_picker maps each JSON key
	 * below onto one of these.
	 */
	protected static final String PICKER_NETID = "NetID";
	protected static final String PICKER_NAME = "name";
	protected static final String PICKER_LAST_NAME = "lastname";
	protected static final String PICKER_DIRID = "DirID";
	protected static final String PICKER_REGID = "RegID";
	protected static final String PICKER_PHONE = "phone";
	protected static final String PICKER_EMAIL = "email";
	
	/**
	 * Both flags feed the single active field; extract uses dirActive? first and falls back to
	 * active? only when it is absent.
	 */
	protected static final String PICKER_DIR_ACTIVE = "dirActive?";
	protected static final String PICKER_ACTIVE = "active?";
	
	/**
	 * JSON keys looked up under the "person." prefix by json_to_picker.
	 */
	public static final String JSON_NETID = "netid";
	public static final String JSON_NAME = "name";
	public static final String JSON_LAST_NAME = "last name";
	public static final String JSON_DIRID = "directory id";
	public static final String JSON_REGID = "registry id";
	public static final String JSON_PHONE = "phone";
	public static final String JSON_EMAIL = "email";
	public static final String JSON_DIR_ACTIVE = "affiliated flag";
	public static final String JSON_ACTIVE = "active flag";
	
	/**
	 * Group 1 is lazy, so it stops as soon as the rest matches an optional trailing "(...)". For
	 * example, "Jane Doe (jdoe)" gives group 1 "Jane Doe" and group 2 "jdoe"; "Jane Doe" gives
	 * group 2 null. The string must start with a non-space character to match.
	 */
	private static final Pattern name_netid_pattern = Pattern.compile("(\\S+? *.*?)(?: *\\(([^(]*)\\))?");
	
	/**
	 * Selects which comparator the three-argument compare uses.
	 */
	public enum COMPARE_TYPE { NAME, REGID };
	/**
	 * Orders by the concatenation of last name, name and netid, compared in lower case. For
	 * example, last name "Doe", name "Jane" and netid "jdoe" give the key "doejanejdoe".
	 */
	public static Comparator<Person> name_comparator = new Comparator<Person>() {
		public int compare(Person o1, Person o2) {
			if (o1 == null && o2 == null) { return 0; }
			// Null persons sort after non-null ones.
			if (o1 == null && o2 != null) { return 1; }
			if (o1 != null && o2 == null) { return -1; }
			
			String lname_1 = o1.last_name;
			String lname_2 = o2.last_name;
			
			// With no last name the key starts at name; if that is null too, the key is the netid
			// alone, and it becomes empty when the netid is null as well.
			String name_1 = (lname_1 == null) ? o1.name : lname_1 + o1.name;
			String netid_1 = (name_1 == null) ? o1.netid : name_1 + o1.netid;
			
			if (netid_1 == null) { netid_1 = ""; }
			
			String name_2 = (lname_2 == null) ? o2.name : lname_2 + o2.name;
			String netid_2 = (name_2 == null) ? o2.netid : name_2 + o2.netid;
			
			if (netid_2 == null) { netid_2 = ""; }
			
			return netid_1.toLowerCase().compareTo(netid_2.toLowerCase());
		}
	};
	
	/**
	 * Orders by registry id, case-insensitively, and falls back to name order when both ids are
	 * missing.
	 */
	public static Comparator<Person> regid_comparator = new Comparator<Person>() {
		public int compare(Person o1, Person o2) {
			if (o1 == null && o2 == null) { return 0; }
			if (o1 == null && o2 != null) { return 1; }
			if (o1 != null && o2 == null) { return -1; }
			
			String regid_1 = "";
			String regid_2 = "";
			
			// Null and empty registry ids both become "".
			if (o1.reg_id != null && ! o1.reg_id.equals("")) {
				regid_1 = o1.reg_id;
			}
			if (o2.reg_id != null && ! o2.reg_id.equals("")) {
				regid_2 = o2.reg_id;
			}
			
			/* Without registry ids on both sides, fall back to comparing by name */
			if ((regid_1.equals(NetDB.unset_string) && regid_2.equals(NetDB.unset_string))
			|| (regid_1.equals("") && regid_2.equals(""))) {
				return name_comparator.compare(o1, o2);
			} else {
				// When only one side has an id, the empty side sorts first, because "" compares
				// below any non-empty string.
				return regid_1.toLowerCase().compareTo(regid_2.toLowerCase());
			}
		}
	};
	
	/**
	 * Null means not set locally; initialize_member_data replaces nulls with the unset sentinels,
	 * and clear_default_member_data turns the sentinels back into nulls.
	 */
	protected Long id = null;
	protected String reg_id = null;
	protected String dir_id = null;
	protected String name = null;
	protected String last_name = null;
	protected String phone = null;
	protected String email = null;
	protected String netid = null;
	protected NetDB_Boolean active = null;
	
	/**
	 * Every constructor delegates to init, which skips null arguments, so omitted fields stay
	 * null.
	 */
	public Person() { init(); }
	protected Person(String _reg_id, String _name, Boolean _active) { init(_reg_id, _name, _active); }
	protected Person(String _reg_id, String _dir_id, String _name, String _last_name, String _phone, String _email, String _netid, Boolean _active) {
		init(_reg_id, _dir_id, _name, _last_name, _phone, _email, _netid, _active);
	}
	/**
	 * The datastore-taking constructors hand the datastore to Record before setting any fields.
	 */
	protected Person(NetDB_Datastore _datastore) { super(_datastore); init(); }
	protected Person(NetDB_Datastore _datastore, String _reg_id, String _name, Boolean _active) {
		super(_datastore);
		init(_reg_id, _name, _active);
	}
	protected Person(NetDB_Datastore _datastore, String _reg_id, String _dir_id, String _name, String _last_name,
			String _phone, String _email, String _netid, Boolean _active) {
		super(_datastore);
		init(_reg_id, _dir_id, _name, _last_name, _phone, _email, _netid, _active);
	}
	/*
	 * Builds a person from a "name (netid)" string, an email and a registry id.
	 */
	protected Person(NetDB_Datastore _datastore, String name_netid, String email, String reg_id) {
		super(_datastore);
		// matches() needs the whole string to fit the pattern; when it does not, no field is set
		// and the record is not flagged as system-created.
		Matcher m = name_netid_pattern.matcher(name_netid);
		if (m.matches()) {
			String _name = m.group(1);
			
			String _netid = null;
			// The pattern always has two groups, so group 2 is always read; "()" yields "", which
			// is stored as null.
			if (m.groupCount() > 1) {
				_netid = m.group(2);
				if ("".equals(_netid)) { _netid = null; }
			}
			
			if (email != null) { email = email.trim(); }
			if (reg_id != null) { reg_id = reg_id.trim(); }
			
			// Only registry id, name, email and netid come from these inputs; the other fields
			// stay null.
			init(reg_id, null, _name, null, null, email, _netid, null);
			
			flag_as_system_created();
		}
	}
	
	/**
	 * Passes all nulls, so no setter runs.
	 */
	protected void init() { init(null, null, null, null, null, null, null, null); }
	protected void init(String _reg_id, String _name, Boolean _active) {
		init(_reg_id, null, _name, null, null, null, null, _active);
	}
	/**
	 * Goes through the setters rather than direct assignment, so dir_id is lowercased and active
	 * is wrapped in a NetDB_Boolean.
	 */
	protected void init(String _reg_id, String _dir_id, String _name, String _last_name,
			String _phone, String _email, String _netid, Boolean _active) {
		if (_reg_id != null) { reg_id(_reg_id); }
		if (_dir_id != null) { dir_id(_dir_id); }
		
		if (_name != null) { name(_name); }
		if (_last_name != null) { last_name(_last_name); }
		
		if (_phone != null) { phone(_phone); }
		if (_email != null) { email(_email); }
		if (_netid != null) { netid(_netid); }
		
		if (_active != null) { active(_active); }
	}
	
	/**
	 * Unlike the other getters, id is resolved through the datastore from handle() when
	 * complete_required reports true, and then complete() runs.
	 */
	public Long id() throws Exception, No_Datastore_Defined, Insufficient_Information {
		if (complete_required(id, NetDB.unset_long, "Person.id")) {
			verify_or_die();
			complete();
		}
		return id;
	}
	public String regID() throws Exception, No_Datastore_Defined, Insufficient_Information {
		return reg_id();
	}
	/**
	 * Each getter below follows this shape: pass the field, its sentinel and a label to
	 * internal_complete, then return the field.
	 */
	public String reg_id() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(reg_id, NetDB.unset_string, "Person.reg_id");
		return reg_id;
	}
	public String name() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(name, NetDB.unset_string, "Person.name");
		return(name);
	}
	public String netID() throws Exception, No_Datastore_Defined, Insufficient_Information {
		return netid();
	}	
	public String netid() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(netid, NetDB.unset_string, "Person.netid");
		return netid;
	}
	public String email() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(email, NetDB.unset_string, "Person.email");
		return email;
	}
	public String phone() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(phone, NetDB.unset_string, "Person.phone");
		return phone;
	}
	public Boolean active() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(active, NetDB.unset_boolean, "Person.active");
		// Returns the stored flag converted by NetDB.to_boolean, with false as the fallback
		// argument.
		return NetDB.to_boolean(active, false);
	}
	public String lastname() throws Exception, No_Datastore_Defined, Insufficient_Information {
		return last_name();
	}
	public String last_name() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(last_name, NetDB.unset_string, "Person.last_name");
		return last_name;
	}
	public String dirID() throws Exception, No_Datastore_Defined, Insufficient_Information {
		return dir_id();
	}
	public String dir_id() throws Exception, No_Datastore_Defined, Insufficient_Information {
		internal_complete(dir_id, NetDB.unset_string, "Person.dir_id");
		return dir_id;
	}
	
	/**
	 * The handle is the registry id; the unset sentinel maps to "", and a null reg_id is returned
	 * as null.
	 */
	public String handle() {
		if (NetDB.unset_string.equals(reg_id)) { return ""; }
		return reg_id;
	}
	public Person new_instance() throws Exception { return new Person(); }
	
	/**
	 * Setters assign directly and return this for chaining; unlike the constructors and init, they
	 * accept null.
	 */
	protected Person id(Long _id) { id = _id; return this; }
	protected Person reg_id(String _reg_id) { reg_id = _reg_id; return this; }
	protected Person name(String _name) { name = _name; return this; }
	protected Person netid(String _netid) { netid = _netid; return this; }
	protected Person email(String _email) { email = _email; return this; }
	protected Person phone(String _phone) { phone = _phone; return this; }
	protected Person active(Boolean _active) {
		/* A null value leaves the current flag untouched */
		if (_active != null) {
			// A new wrapper is created on every call, so the object never shares the caller's
			// value holder.
			active = new NetDB_Boolean(_active);
		}
		return this;
	}
	protected Person last_name(String _last_name) { last_name = _last_name; return this; }
	protected Person dir_id(String _dir_id) {
		/* dir_id is always stored in lower case */
		if (_dir_id != null) { _dir_id = _dir_id.toLowerCase(); }
		dir_id = _dir_id;
		return this;
	}
	
	/**
	 * Clearing id makes the next id() call resolve it again from the handle.
	 */
	public Person unlink() {
		super.unlink();
		this.id = null;
		return this;
	}
	
	/**
	 * Copies every field, id included, from obj by reference; obj must be a Person or the cast
	 * throws.
	 */
	protected void perform_deep_update(NetDB_Datastore _datastore, NetDB obj) throws Exception {
		super.perform_deep_update(_datastore, obj);
		this.id = ((Person) obj).id;
		this.reg_id = ((Person) obj).reg_id;
		this.dir_id = ((Person) obj).dir_id;
		this.name = ((Person) obj).name;
		this.last_name = ((Person) obj).last_name;
		this.phone = ((Person) obj).phone;
		this.email = ((Person) obj).email;
		this.netid = ((Person) obj).netid;
		this.active = ((Person) obj).active;
	}

	/**
	 * Space-separated dump of the fields in a fixed order, with nulls printed as "null". For
	 * example, "r1 d1 Jane Doe null j@x jdoe true", where active adds nothing when it is null.
	 */
	public String single_value_attributes() {
		String _active = "";
		if(active != null) {
			_active += active.value();
		}
				
		return( reg_id + " "+dir_id+" "+name+" "+last_name+" "+phone+" "+email+" "+netid+" "+_active);
	}
	
	/**
	 * Fills only null fields, so values already set survive.
	 */
	protected void initialize_member_data() {
		super.initialize_member_data();
		if (id == null) { id = NetDB.unset_long; }
		if (reg_id == null) { reg_id = NetDB.unset_string; }
		if (dir_id == null) { dir_id = NetDB.unset_string; }
		if (name == null) { name = NetDB.unset_string; }
		if (last_name == null) { last_name = NetDB.unset_string; }
		if (phone == null) { phone = NetDB.unset_string; }
		if (email == null) { email = NetDB.unset_string; }
		if (netid == null) { netid = NetDB.unset_string; }
		if (active == null) { active = NetDB.unset_boolean; }
	}

	/**
	 * Clears the sentinel for just the named field, so that field reads as null once it is marked
	 * as defined; id is not handled here.
	 */
	protected void flag_field_as_defined(Field _field) {
		super.flag_field_as_defined(_field);
		if (_field == Field.REG_ID) {
			if (NetDB.unset_string.equals(reg_id)) { reg_id = null; }
		} else if (_field == Field.DIR_ID) {
			if (NetDB.unset_string.equals(dir_id)) { dir_id = null; }
		} else if (_field == Field.NAME) {
			if (NetDB.unset_string.equals(name)) { name = null; }
		} else if (_field == Field.LAST_NAME) {
			if (NetDB.unset_string.equals(last_name)) { last_name = null; }
		} else if (_field == Field.PHONE) {
			if (NetDB.unset_string.equals(phone)) { phone = null; }
		} else if (_field == Field.EMAIL) {
			if (NetDB.unset_string.equals(email)) { email = null; }
		} else if (_field == Field.NETID) {
			if (NetDB.unset_string.equals(netid)) { netid = null; }
		} else if (_field == Field.ACTIVE) {
			// The active flag and id are compared by identity with their sentinels, whereas the
			// strings use equals.
			if (active == NetDB.unset_boolean) { active = null; }
		}
	}
	
	/**
	 * Reverses initialize_member_data for every field; a Long equal to the sentinel but a
	 * different instance would not be cleared.
	 */
	protected void clear_default_member_data() {
		super.clear_default_member_data();
		if (id == NetDB.unset_long) { id = null; }
		if (NetDB.unset_string.equals(reg_id)) { reg_id = null; }
		if (NetDB.unset_string.equals(dir_id)) { dir_id = null; }
		if (NetDB.unset_string.equals(name)) { name = null; }
		if (NetDB.unset_string.equals(last_name)) { last_name = null; }
		if (NetDB.unset_string.equals(phone)) { phone = null; }
		if (NetDB.unset_string.equals(email)) { email = null; }
		if (NetDB.unset_string.equals(netid)) { netid = null; }
		if (active == NetDB.unset_boolean) { active = null; }
	}
	
	public String toString(NetDB.FORMAT _format, Boolean _verbose) throws Exception {
		// Rendering is delegated to Record with this class's template and the "person" label.
		return Record.toString(_format, template_name, "person", this, _verbose);
	}
	public String toJSON(Boolean _verbose, Boolean _nested) throws Exception {
		return Record.toJSON(json_template_name, "person", this, _verbose, _nested);
	}
	
	/**
	 * Name order is the default sort for collections of persons.
	 */
	public Comparator<Person> sort_comparator() { return name_comparator; }
	public int compareTo(Person obj) { return compare(this, obj); }
	public int compare(Person o1, Person o2) {
		return compare(o1, o2, COMPARE_TYPE.NAME);
	}
	/**
	 * A null _type matches neither branch and yields 0.
	 */
	public int compare(Person o1, Person o2, COMPARE_TYPE _type) {
		int c = 0;
		
		if (_type == COMPARE_TYPE.NAME) {
			c = name_comparator.compare(o1, o2);
		} else if (_type == COMPARE_TYPE.REGID) {
			c = regid_comparator.compare(o1, o2);
		}
		
		return c;
	}

	@SuppressWarnings("rawtypes")
	protected static Hashtable json_to_picker(Map map) throws Exception {
		Hashtable picker = new Hashtable();
		
		String picker_prefix = "person.";
		
		single_value_json_picker(picker_prefix, JSON_NETID, PICKER_NETID, map, picker);
		single_value_json_picker(picker_prefix, JSON_NAME, PICKER_NAME, map, picker);
		single_value_json_picker(picker_prefix, JSON_LAST_NAME, PICKER_LAST_NAME, map, picker);
		single_value_json_picker(picker_prefix, JSON_DIRID, PICKER_DIRID, map, picker);
		single_value_json_picker(picker_prefix, JSON_REGID, PICKER_REGID, map, picker);
		single_value_json_picker(picker_prefix, JSON_PHONE, PICKER_PHONE, map, picker);
		single_value_json_picker(picker_prefix, JSON_EMAIL, PICKER_EMAIL, map, picker);
		single_value_json_picker(picker_prefix, JSON_DIR_ACTIVE, PICKER_DIR_ACTIVE, map, picker);
		single_value_json_picker(picker_prefix, JSON_ACTIVE, PICKER_ACTIVE, map, picker);
		
		NetDB.unhandled_keys(map, "Person.json_to_picker");
		
		return picker;
	}
	
	@SuppressWarnings("rawtypes")
	protected static Person extract(NetDB_Datastore _datastore, Hashtable picker) {
		Person person = new Person(_datastore);
		person.extract(picker);
		return person;
	}
	
	@SuppressWarnings("rawtypes")
	protected Person extract(Hashtable picker) {
		if (picker == null) { return this; }
		
		String id_text = (String) picker.get(PICKER_ID);
		// Long.parseLong throws NumberFormatException on non-numeric text.
		if (id_text != null) { id(Long.parseLong(id_text)); }
		picker.remove(PICKER_ID);
		
		netid((String) picker.get(PICKER_NETID));
		picker.remove(PICKER_NETID);
		
		last_name((String) picker.get(PICKER_LAST_NAME));
		picker.remove(PICKER_LAST_NAME);
		
		name((String) picker.get(PICKER_NAME));
		picker.remove(PICKER_NAME);
		
		dir_id((String) picker.get(PICKER_DIRID));
		picker.remove(PICKER_DIRID);
		
		reg_id((String) picker.get(PICKER_REGID));
		picker.remove(PICKER_REGID);
		
		phone((String) picker.get(PICKER_PHONE));
		picker.remove(PICKER_PHONE);
		
		email((String) picker.get(PICKER_EMAIL));
		picker.remove(PICKER_EMAIL);
		
		// When dirActive? is present, active? is left in the picker and reaches unhandled_keys; a
		// null result from either key leaves active unchanged.
		Boolean _active = (Boolean) picker.get(PICKER_DIR_ACTIVE);
		if (_active == null) {
			_active = NetDB.to_boolean(picker.get(PICKER_ACTIVE));
			picker.remove(PICKER_ACTIVE);
		} else {
			picker.remove(PICKER_DIR_ACTIVE);
		}
		active(_active);
		
		NetDB.unhandled_keys(picker, "Person.extract");
		
		return this;
	}
	
	private void verify_or_die() throws Exception, No_Datastore_Defined, Insufficient_Information {
		// Stores the id resolved from the registry-id handle.
		id = verify_or_die(handle());
	}
	
	private Long verify_or_die(String _handle) throws Exception, No_Datastore_Defined, Insufficient_Information {
		// Falls back to the default datastore, then makes sure a datastore is defined before any
		// lookup.
		if (datastore == null) { datastore = NetDB.default_datastore(); }
		NetDB_Datastore.defined_or_die(datastore);
		
		// An id that is already set short-circuits the lookup.
		if (id != null && id != NetDB.unset_long) { return id; }
		
		Long _id = null;
		
		if (datastore.connection_type() == Datastore.TYPE.RMI) {
			String msg;
			try {
				_id = datastore.remote_person().verify_or_die(datastore.client_info(), _handle);
			} catch (Exception x) {
				// Remote errors are cleaned into a message; any message containing "does not
				// exist" becomes Record_Not_Found. The remote connection is closed in every case.
				msg = Exception_Formatter.clean_remote_exception(x, logger(), "database");
				if (msg.contains("does not exist")) {
					throw new Record_Not_Found(msg, x);
				} else {
					throw new Exception(msg, x);
				}
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			_id = _verify_or_die("", datastore, null, _handle);
		}
		
		return _id;
	}
	
	/**
	 * Rejects a null, blank or sentinel handle before touching the datastore. It opens its own
	 * transaction only when none is passed, and always rolls that one back in finally; a
	 * transaction supplied by the caller is left open.
	 */
	public static Long _verify_or_die(String transaction, NetDB_Datastore datastore,
		Long person_id, String _handle) throws Exception {
		rmi_exception(datastore);
		
		if (_handle == null || _handle.trim().equals("") || _handle.equals(NetDB.unset_string)) {
			throw Insufficient_Information.missing_handle();
		}
		
		boolean start_transaction = false;
		
		try {
			if (transaction == null || transaction.equals("")) {
				transaction = datastore.start_transaction(NetDB.current_method_name());
				start_transaction = true;
			}
			
			return datastore.person().verify_or_die(transaction, person_id, _handle);
			
		} finally {
			if (start_transaction) { datastore.rollback_transaction(transaction); }
		}
	}
	
	public static Person load(String _handle) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		// The public loaders pass "" as the transaction, so _load_object opens and rolls back its
		// own.
		return load(NetDB.default_datastore(), _handle);
	}
	public static Person load(Long _id) throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		return load(NetDB.default_datastore(), _id);
	}
	public static Person load(NetDB_Datastore _datastore, String _handle)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		return load("", _datastore, _handle);
	}
	public static Person load(NetDB_Datastore _datastore, Long _id)
		throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
			return load("", _datastore, _id);
		}
	private static Person load(String transaction, NetDB_Datastore _datastore, String _handle)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		Person person = new Person(_datastore);
		// Loads by handle; the id stays null, so it is resolved from the handle.
		person.load_object(transaction, (Long) null, _handle);
		return person;
	}
	private static Person load(String transaction, NetDB_Datastore _datastore, Long _id)
		throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
			Person person = new Person(_datastore);
			person.load_object(transaction, _id, (String) null);
			return person;
		}
	
	protected void load_object(String _transaction, String _handle)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		load_object(_transaction, (Long) null, _handle);
	}
	protected void load_object(String _transaction, Long _id)
		throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
			load_object(_transaction, _id, (String) null);
		}
	protected void load_object(String _transaction, Long _id, String _handle)
	throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		// Fetches a picker remotely or locally, fills the fields from it and flags the record as
		// system-created and loaded. Remote failures are mapped the same way as in verify_or_die.
		if (datastore == null) { datastore = NetDB.default_datastore(); }
		NetDB_Datastore.defined_or_die(datastore);
		
		Hashtable picker = null;
		
		if (datastore.connection_type() == Datastore.TYPE.RMI) {
			String msg;
			try {
				picker = datastore.remote_person().info(datastore.client_info(), _id, _handle);
			} catch (Exception x) {
				msg = Exception_Formatter.clean_remote_exception(x, logger(), "database");
				if (msg.contains("does not exist")) {
					throw new Record_Not_Found(msg, x);
				} else {
					throw new Exception(msg, x);
				}
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			picker = _load_object(_transaction, datastore, _id, _handle);
		}
		
		extract(picker);
		
		flag_as_system_created().flag_as_loaded();
	}
	
	/**
	 * Reads a person's picker within a transaction, resolving the id from the handle when no
	 * usable id is given. It reuses the same transaction for that lookup, so only one is opened.
	 */
	public static Hashtable _load_object(String transaction, NetDB_Datastore datastore,
		Long person_id, String _handle) throws Exception {
		rmi_exception(datastore);
		
		boolean start_transaction = false;
		
		try {
			if (transaction == null || transaction.equals("")) {
				transaction = datastore.start_transaction(NetDB.current_method_name());
				start_transaction = true;
			}
			
			// Null, -1 and the unset sentinel all mean "look up by handle".
			if (person_id == null || person_id.longValue() == -1L || person_id == NetDB.unset_long) {
				person_id = _verify_or_die(transaction, datastore, null, _handle);
			}
			
			return datastore.person().info(transaction, person_id);
			
		} finally {
			if (start_transaction) { datastore.rollback_transaction(transaction); }
		}
	}
	
	public void delete(NetDB_Datastore datastore) throws Not_Implemented {
		// Always throws; persons cannot be deleted through this class.
		throw new Not_Implemented("This class cannot currently be deleted.");
	}
	
	public static void delete(String _handle) throws Not_Implemented {
		delete(NetDB.default_datastore(), _handle);
	}
	
	public static void delete(NetDB_Datastore _datastore, String _handle) throws Not_Implemented {
		throw new Not_Implemented("This class cannot currently be deleted.");
	}
	
	/**
	 * Always throws; saving goes through insert_or_update.
	 */
	public Person commit(NetDB_Datastore datastore) throws Not_Implemented {
		throw new Not_Implemented("This class cannot currently be committed.");
	}
	
	/**
	 * The remote path sends this object and copies the returned Person into it. The local path
	 * gets this back from _insert_or_update, so deep_update copies its fields onto itself.
	 */
	protected Person insert_or_update() throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
		if (datastore == null) { datastore = NetDB.default_datastore(); }
		NetDB_Datastore.defined_or_die(datastore);
		
		Person person = null;
		
		if (datastore.connection_type() == Datastore.TYPE.RMI) {
			try {
				person = datastore.remote_person().insert_or_update(datastore.client_info(), this);
			} catch (Exception x) {
				throw new Exception(Exception_Formatter.clean_remote_exception(x, datastore.logger(), "database"), x);
			} finally {
				datastore.close_remote_connection();
			}
		} else {
			person = _insert_or_update("", datastore);
		}
		
		if (person != null) { deep_update(datastore, person); }
				
		return this;
	}
	
	/**
	 * Commits only a transaction this method opened. inserted stays null if opening the
	 * transaction fails, so nothing is ended. It is set to false just before the insert and to
	 * true only after the insert and the flags succeed. If it is still false in finally, the
	 * transaction is rolled back; if true, it is ended and the recovery log is written.
	 */
	public Person _insert_or_update(String transaction, NetDB_Datastore datastore) throws Exception {
		rmi_exception(datastore);
		
		Boolean inserted = null;
		boolean start_transaction = false;
				
		try {
			if (transaction == null || transaction.equals("")) {
				transaction =  datastore.start_transaction(NetDB.current_method_name());
				start_transaction = true;
			}
			
			inserted = false;
			// Arguments follow the insert's parameter order, not the field order; active is
			// converted to a long first.
			Hashtable<String, String> row = datastore.person().insert(transaction, id, reg_id,
					name, netid, email, phone, NetDB.boolean_to_long(active), last_name, dir_id);
			// A null row leaves id unchanged.
			if (row != null) { id = Long.valueOf(row.get(PICKER_ID)); }
			
			flag_as_system_created().flag_as_loaded();
			
			inserted = true;
		} finally {
			if (start_transaction && inserted != null) {
				if (! inserted) {
					datastore.rollback_transaction(transaction);
				} else {
					datastore.end_transaction(transaction);
					json_recovery_log(datastore, transaction);
				}
			}
		}
		return this;
	}
	
	/**
	 * Each field absent from the stream keeps its current value. Active is always rebuilt as a new
	 * NetDB_Boolean from the stored value, or from null with false as the second argument.
	 */
	private void readObject(ObjectInputStream ois) throws Exception {
		ObjectInputStream.GetField gf = ois.readFields();
		id = (Long) gf.get("id", id);
		reg_id = (String) gf.get("reg_id", reg_id);
		dir_id = (String) gf.get("dir_id", dir_id);
		name = (String) gf.get("name", name);
		last_name = (String) gf.get("last_name", last_name);
		phone = (String) gf.get("phone", phone);
		email = (String) gf.get("email", email);
		netid = (String) gf.get("netid", netid);
		active = new NetDB_Boolean(gf.get("active", null), false);
	}
	
	/**
	 * Null fields are not written, so reading them back falls to the defaults in readObject;
	 * active is stored as its value() result, not as the wrapper.
	 */
	private void writeObject(ObjectOutputStream oos) throws Exception {
		ObjectOutputStream.PutField pf = oos.putFields();
		if (id != null) { pf.put("id", id); }
		if (reg_id != null) { pf.put("reg_id", reg_id); }
		if (dir_id != null) { pf.put("dir_id", dir_id); }
		if (name != null) { pf.put("name", name); }
		if (last_name != null) { pf.put("last_name", last_name); }
		if (phone != null) { pf.put("phone", phone); }
		if (email != null) { pf.put("email", email); }
		if (netid != null) { pf.put("netid", netid); }
		if (active != null) { pf.put("active", active.value()); }
		oos.writeFields();
	}
}
