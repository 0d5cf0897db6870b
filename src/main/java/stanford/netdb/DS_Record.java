package stanford.netdb;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

import stanford.netdb.util.NetDB_Boolean;

/**
 * A DS record in the delegation of a domain: key tag, algorithm, digest type, digest and a
 * publish flag. It travels inside a Domain, so it is serializable.
 */
public class DS_Record
	implements Serializable
{
	// Picker value names.
	protected	final static String PICKER_KEY_TAG	= "key_tag";
	protected	final static String PICKER_ALGORITHM	= "algorithm";
	protected	final static String PICKER_DIGEST_TYPE	= "digest_type";
	protected	final static String PICKER_DIGEST	= "digest";
	protected	final static String PICKER_PUBLISH	= "publish";

	// Serializable values.
	private static final long serialVersionUID = 1;

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Fields in this record.
	private	Long		key_tag		= null;
	private	Long		algorithm	= null;
	private	Long		digest_type	= null;
	private	String		digest		= null;
	private	NetDB_Boolean	publish		= null;

	/////////////////////////////////////////////////////////////////////////
	// Constructors

	// Constructor with every value. A null publish leaves the flag null.
	public DS_Record(Long key_tag, Long algorithm, Long digest_type,
			String digest, Boolean publish)
	{
		this.key_tag = key_tag;
		this.algorithm = algorithm;
		this.digest_type = digest_type;
		this.digest = digest;
		if (publish != null)
			this.publish = new NetDB_Boolean(publish);
	}

	// Constructor from a picker table (keys key_tag, algorithm, digest_type, digest, publish).
	// The numbers may arrive as numbers or as text; a missing key leaves its field null.
	public DS_Record(Hashtable picker) {
		this(to_long(picker.get(PICKER_KEY_TAG)),
			to_long(picker.get(PICKER_ALGORITHM)),
			to_long(picker.get(PICKER_DIGEST_TYPE)),
			(String) picker.get(PICKER_DIGEST),
			NetDB.to_boolean(picker.get(PICKER_PUBLISH)));
	}

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	// Get the key tag.
	public Long key_tag() {
		return key_tag;
	}

	// Get the algorithm.
	public Long algorithm() {
		return algorithm;
	}

	// Get the digest type.
	public Long digest_type() {
		return digest_type;
	}

	// Get the digest.
	public String digest() {
		return digest;
	}

	// Get the publish flag.
	public NetDB_Boolean publish() {
		return publish;
	}

	/////////////////////////////////////////////////////////////////////////
	// Comparison

	// Two DS records are equal when all five values are. Multi_Value_Attribute relies on this to
	// compare the DS records to commit with the stored ones.
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (! (other instanceof DS_Record))
			return false;
		DS_Record o = (DS_Record) other;
		return Objects.equals(key_tag, o.key_tag)
			&& Objects.equals(algorithm, o.algorithm)
			&& Objects.equals(digest_type, o.digest_type)
			&& Objects.equals(digest, o.digest)
			&& Objects.equals(publish_value(), o.publish_value());
	}

	@Override
	public int hashCode() {
		return Objects.hash(key_tag, algorithm, digest_type, digest, publish_value());
	}

	// The value of the publish flag; null when there is none.
	private Boolean publish_value() {
		return (publish == null) ? null : publish.value();
	}

	/////////////////////////////////////////////////////////////////////////
	// Helper methods.

	// A picker value as a Long: numbers directly, anything else through its text.
	private static Long to_long(Object value) {
		if (value == null)
			return null;
		if (value instanceof Number)
			return ((Number) value).longValue();
		return Long.valueOf(value.toString().trim());
	}

	/////////////////////////////////////////////////////////////////////////
	// JSON

	// Convert a Map holding a DS record, with the keys of the JSON template, into a picker.
	// The JSON keys are the picker's.
	@SuppressWarnings("unchecked")
	protected static Hashtable json_to_picker(Map data) throws Exception
	{
		Hashtable picker = new Hashtable();
		for (String key : new String[] {PICKER_KEY_TAG, PICKER_ALGORITHM, PICKER_DIGEST_TYPE, PICKER_DIGEST, PICKER_PUBLISH})
			NetDB.single_value_json_picker("ds record.", key, key, data, picker);
		NetDB.unhandled_keys(data, "DS_Record.json_to_picker");
		return picker;
	}
}
