/*
 * Represents a Person with one extra attribute: a primary flag, stored as a NetDB_Boolean. The
 * flag can be null, the shared NetDB.unset_boolean marker, or a set value. The constructors that
 * take a Person copy its attributes and id, then set the flag. is_primary first calls
 * internal_complete on the flag and then reads it, treating an absent value as false. Loading and
 * committing always throw Not_Implemented.
 */
package stanford.netdb;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Map;

import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.util.NetDB_Boolean;

public final class Consultant extends Person {
	// Static Variables
    public static String template_name = "templates/toString/consultant.tmpl";
    public static String json_template_name = "templates/JSON/consultant.tmpl";
	/**
	 * Picker key for the flag. json_to_picker maps JSON_PRIMARY onto it, and extract reads it
	 * back.
	 */
	protected static final String PICKER_PRIMARY = "primary?";

	// JSON Constant
	public static final String JSON_PRIMARY = "primary flag";

	// Class Variables
	private static final long serialVersionUID = 1L;

	// Member Variables
	private NetDB_Boolean primary = null;

	/**
	 * init() calls init(false), so this constructor and the datastore constructor start with
	 * primary set to false rather than null.
	 */
	public Consultant() {
	    super();
	    init();
	}

	public Consultant(Person person, Boolean primary) {
		super(	person.reg_id, person.dir_id, person.name,
				person.last_name, person.phone, person.email,
				person.netid, NetDB.to_boolean(person.active));
		// The id is not among the super constructor's arguments, so it is copied separately.
		this.id = person.id;
		init(primary);
	}

	public Consultant(NetDB_Datastore netdb_datastore) {
	    super(netdb_datastore);
	    init();
	}

	public Consultant(NetDB_Datastore netdb_datastore, Person person, Boolean primary) {
		super(	netdb_datastore, person.reg_id, person.dir_id, person.name,
				person.last_name, person.phone, person.email,
				person.netid, NetDB.to_boolean(person.active));
		this.id = person.id;
		init(primary);
	}

	@Override
	protected void init() {
		init(false);
	}

	private void init(Boolean primary) {
		// A null argument leaves primary as it is, which is null for the Person-copying
		// constructors.
		if (primary != null) {
			this.primary(primary);
		}
	}

	/*
	 * Returns whether this Consultant is flagged as primary.
	 */
	public Boolean is_primary() throws Exception, No_Datastore_Defined, Insufficient_Information {
		// The flag is completed against the unset marker, and the default false is returned when
		// no value is available.
		internal_complete(this.primary, NetDB.unset_boolean, "Consultant.primary");
		return NetDB.to_boolean(this.primary, false);
	}

	@Override
	public String handle() {
	    return super.handle();
	}

	/*
	 * Sets the primary attribute; null clears it.
	 */
	public Consultant primary(final Boolean primary) {
	    if (primary == null) {
	        this.primary = null;
	    } else {
	        this.primary = new NetDB_Boolean(primary);
	    }
		return this;
	}

	/*
	 * This is a convenience method.  It will set the primary attribute
	 * to true.
	 */
	public Consultant set_primary() { return primary(Boolean.valueOf(true)); }

	/*
	 * This is a convenience method.  It will set the primary attribute
	 * to false.
	 */
	public Consultant clear_primary() { return primary(Boolean.valueOf(false)); }

	@Override
	protected void perform_deep_update(NetDB_Datastore netdb_datastore, NetDB original) throws Exception {
		super.perform_deep_update(netdb_datastore, original);
		// Takes the original's NetDB_Boolean reference itself, so both objects point to the same
		// instance.
		primary = ((Consultant)original).primary;
	}

	@Override
	public String single_value_attributes() {
		String attributes = "";

		if (primary != null) {
			attributes += primary.value();
		}

		// The flag's value is appended after the Person attributes and one space. When primary is
		// null, the string ends with that trailing space.
		return super.single_value_attributes() + " " + attributes;
	}

	@Override
	protected void initialize_member_data() {
	    super.initialize_member_data();

	    // Only a null flag is replaced with the shared marker. The checks below test for that
	    // marker by identity (==), not by value.
	    if (primary == null) {
            primary = NetDB.unset_boolean;
        }
	}

	@Override
	protected void flag_field_as_defined(Field field) {
	    super.flag_field_as_defined(field);

	    // Defining PRIMARY turns the unset marker back into null. A flag that was actually set is
	    // kept.
	    if (field == Field.PRIMARY && primary == NetDB.unset_boolean) {
	        primary = null;
	    }
	}

	@Override
	protected void clear_default_member_data() {
	    super.clear_default_member_data();

	    if (primary == NetDB.unset_boolean) {
            primary = null;
        }
	}

	@Override
	public String toString(NetDB.FORMAT display_format, Boolean include_notes) throws Exception {
	    return Person.toString(display_format, Consultant.template_name, "consultant", this, include_notes);
	}

	@Override
	public String toJSON(Boolean include_affiliations, Boolean include_notes) throws Exception {
	    return Person.toJSON(Consultant.json_template_name, "consultant", this, include_affiliations, include_notes);
	}

	protected static Hashtable json_to_picker(final Map json) throws Exception {
	    String key_prefix = "consultant.";
	    Hashtable picker = Person.json_to_picker(json);

	    // The JSON value is copied under the "consultant." prefix and the PICKER_PRIMARY key,
	    // added to Person's picker.
	    single_value_json_picker(key_prefix, JSON_PRIMARY, PICKER_PRIMARY, json, picker);

	    NetDB.unhandled_keys(json, "Consultant.json_to_picker");

	    return picker;
	}

	public String name_and_primary_string() throws Exception {
		String result = name();
		if (is_primary()) {
			result += "*";
		}
		return result;
	}

	/*
	 * This method is used to extract consultant data from a Hashtable.  It is intended to be
	 * used when the Hashtable contains all of the information necessary to create a Consultant.
	 */
	protected static Consultant extract(NetDB_Datastore netdb_datastore, Hashtable hashtable) {
		Consultant consultant = new Consultant(netdb_datastore);
		consultant.extract(hashtable);
		consultant.flag_as_system_created();

		return consultant;
	}

	@Override
	protected Consultant extract(Hashtable hashtable) {
		if (hashtable == null) {
			return this;
		}

		super.extract(hashtable);

		// The key is removed after it is read, so NetDB.unhandled_keys reports only the keys left
		// over.
		primary(NetDB.to_boolean(hashtable.get(PICKER_PRIMARY)));
		hashtable.remove(PICKER_PRIMARY);

		NetDB.unhandled_keys(hashtable, "Consultant.extract");

		return this;
	}

    protected void load_object(NetDB_Datastore datastore, String id) throws Not_Implemented {
        throw new Not_Implemented("This class cannot currently be loaded.");
    }

	@Override
	public Person commit(NetDB_Datastore netdb_datastore) throws Not_Implemented {
		throw new Not_Implemented("This class cannot currently be committed.");
	}

	/*
	 * Custom deserialization of the primary attribute.
	 */
	private void readObject(java.io.ObjectInputStream stream) throws Exception	{
		ObjectInputStream.GetField fields = stream.readFields();

		// If primary was not written, the field reads back as the null default, which is passed to
		// NetDB_Boolean together with false.
		this.primary = new NetDB_Boolean(fields.get("primary", null), false);
	}

	/*
	 * Custom serialization of the primary attribute.
	 */
	private void writeObject(java.io.ObjectOutputStream stream) throws Exception {
		ObjectOutputStream.PutField fields = stream.putFields();

		if (this.primary != null) {
			// The field is written only when primary is non-null, and only its raw value is
			// stored.
			fields.put("primary", this.primary.value());
		}

		stream.writeFields();
	}
}
