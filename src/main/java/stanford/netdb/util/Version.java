package stanford.netdb.util;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stanford.netdb.NetDB;

/** A simple class for manipulating versions of a NetDB file. */
public class Version implements Comparable<Version>, Serializable {

	private static final long serialVersionUID = 1L;

	/*********************
	 * Main for testing
	 *********************/
	
	/** Prints out the jar version. */
	public static void main(String args[]) throws Exception {
		// This prints NetDB.version(), not a Version parsed from input.
		System.out.print("Jar version " + NetDB.version());
	}

	/************************
	 * Instance data
	 ************************/
	
	// The raw version string.
	private String raw = "";
	// The major version number.
	private Integer major = 0;
	// The minor version number.
	private Integer minor = 0;
	// The bugfix version number.
	private Integer bug = 0;
	// Additional string information.
	private String text = "";
	// Additional numbers associated with the string (i.e. "rc1").
	private Integer text_num = 0;

	// The regex pattern for a "Version" object.  The pattern is:
	//   <major>.<minor>[.<revision>][Y]
	// Where 'Y' can be any number of dashes or spaces.
	// Example: 6.2.0-beta1
	// This pattern pulls the following groups from the version string:
	//   (1) 6 (the major version number)
	//   (2) 2 (the minor version number)
	//   (3) 0 (the bugfix revision number)
	//   (4) "beta" (String information)
	//   (5) 1 (numerical addition to the String information)
	// Each one of these values is considered an interger with the exception of
	//   "text" [(4)].
	private Pattern version_pattern = 
		Pattern.compile("(\\d+)\\.(\\d+)(?:\\.(\\d+))?[- ]*(\\D*)(\\d*)");

	/*************************
	 * Constructor
	 *************************/

	/** Constructs a new version object.  The 'raw' argument should be in the format:
	 ** <pre>&lt;major&gt;.&lt;minor&gt;[.&lt;revision&gt;][Y]</pre>
	 *  Where "Y" can be any number of dashes or spaces.
	 *    Example: 
	 *      6.1.0
	 *      5.4
	 *      6.2.0-alpha2
	 *      6.2.3 rc5
	 */
	public Version(String raw) {
		// A null string is treated as an empty string, which gives version 0.0.0.
		if (raw == null) {
			raw = "";
		}
		this.raw = raw;
		Matcher matcher = version_pattern.matcher(raw);
		if (matcher.matches()) {
			major = parse_int(matcher.group(1));
			minor = parse_int(matcher.group(2));
			// Group 3 is null when the revision is left out, so "5.4" parses as 5.4.0.
			bug = parse_int(matcher.group(3));
			// For "6.2.3 rc5" the separator is skipped, text becomes "rc" and text_num becomes 5.
			text = parse_string(matcher.group(4));
			text_num = parse_int(matcher.group(5));
		}
	}

	/*************************
	 * Helper methods
	 *************************/

	// Parses an "Integer" value.  The values 'null' or blank strings
	//  return zero.
	private Integer parse_int(String str) {
		Integer value = 0;
		if ((str == null)||(str.equals(""))) {
			return value;
		}
		// Digit runs too large for an int make this throw NumberFormatException, so the
		// constructor throws too.
		value = Integer.parseInt(str);
		return value;
	}

	// Parses an String value.
	private String parse_string(String str) {
		String value = "";
		if ((str == null)) {
			return value;
		}
		return str;
	}

	@Override
	public int compareTo(Version version) {
		// Only major, minor and bug are compared. text and text_num are ignored, so "6.2.0" and
		// "6.2.0-rc1" compare as equal (0).
		int cmp = compare_values(major, version.major);
		if (cmp == 0) {
			cmp = compare_values(minor, version.minor);
		}
		if (cmp == 0) {
			cmp = compare_values(bug, version.bug);
		}
		return cmp;
	}
	
	// Compare values.
	private static int compare_values(Object a, Object b) {
		// Same == equal.
		if ((a == null) && (b == null)) {
			return 0;
		}
		// A is less than B.
		if (a == null) {
			return -1;
		}
		// A is more than B.
		if (b == null) {
			return 1;
		}
		if (a instanceof Integer) {
			// Both sides here are the same field, so both are Integers and the casts hold.
			return ((Integer) a).compareTo((Integer) b);
		}
		if (a instanceof String) {
			return ((String) a).compareTo((String) b);
		}
		// Default to A being less than B.
		return -1;
	}

	/*****************************
	 * Boolean comparing methods
	 *****************************/

	/** Indicates whether this version is the same or older version than the 'other'
	 *  version. */
	public Boolean is_at_most(String version) {
		// A null string becomes 0.0.0 here, so any parsed version is at most it only when it is
		// also 0.0.0.
		return is_at_most(new Version(version));
	}

	/** Indicates whether this version is an older version than the 'other'
	 *  version. */
	public Boolean is_older_than(String version) {
		return is_older_than(new Version(version));
	}

	/** Indicates whether this version is a newer version than the 'other' 
	 *  version. */
	public Boolean is_newer_than(String version) {
		return is_newer_than(new Version(version));
	}
	
	/** Indicates whether this version is the same or newer version than the 
	 *  'other' version. */
	public Boolean is_at_least(String version) {
		return is_at_least(new Version(version));
	}
	
	/** Indicates whether this version is the same or older version than the 'other'
	 *  version. */
	public Boolean is_at_most(Version version) {
		if (this.compareTo(version) <= 0) { return true; }
		return false;
	}

	/** Indicates whether this version is an older version than the 'other'
	 *  version. */
	public Boolean is_older_than(Version version) {
		if (this.compareTo(version) < 0) { return true; }
		return false;
	}

	/** Indicates whether this version is a newer version than the 'other' 
	 *  version. */
	public Boolean is_newer_than(Version version) {
		if (this.compareTo(version) > 0) { return true; }
		return false;
	}
	
	/** Indicates whether this version is the same or newer version than the 
	 *  'other' version. */
	public Boolean is_at_least(Version version) {
		if (this.compareTo(version) >= 0) { return true; }
		return false;
	}

	/***************************
	 * Basic public methods
	 ***************************/

	/** Presents the raw string used to generate the version object. */
	@Override
	public String toString() {
		return this.raw;
	}

	/*****************
	 * Testing methods
	 *****************/

	// Runs a test of several methods to confirm that everything works as 
	// expected.
	private static void test() throws Exception {
		// Together these four cover a full version, a suffixed version, a two-part version and an
		// unparseable one.
		Version v1 = new Version("6.2.0");
		Version v2 = new Version("6.2.0-rc1");
		Version v3 = new Version("5.4");
		Version v4 = new Version("");
		Version[] vs = {v1, v2, v3, v4};
		for (Version v: vs) {
			run_test(v, vs);
		}
	}

	private static void run_test(Version version, Version[] versions) {
		System.out.println();
		System.out.println(String.format("%-15s", "[" + version + "]") +  
				"| cmp | is_older_than | is_newer_than | is_at_least | is_at_most |");
		System.out.println(String.format("%-15s", "") + 
				"+-----+---------------+---------------+-------------+------------+");
		for (Version v: versions) {
			// Each row compares the header version with v, so the diagonal always shows 0.
			System.out.println(String.format("%-15s", "[" + v + "]") +
					String.format("| %3s ", version.compareTo(v)) +
					String.format("| %13s ", version.is_older_than(v)) + 
					String.format("| %13s ", version.is_newer_than(v)) +
					String.format("| %11s ", version.is_at_least(v)) + 
					String.format("| %10s ", version.is_at_most(v)) + "|");
		}
	}

}
