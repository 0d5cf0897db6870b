package stanford.netdb;

import java.util.Comparator;

/**
 * One result of a simple user search: the NetID of a matching user, with the name and RegID the
 * search returned. An instance also serves as the Comparator that sorts results by NetID,
 * ignoring case.
 */
public class User_SS_Result
	implements Comparator<User_SS_Result>
{
	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Case-insensitive order of the sort key; a null key sorts last.
	private static final Comparator<String> ORDER =
		Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER);

	// Fields in this result.
	private	String		netid		= null;
	private	String		name		= null;
	private	String		reg_id		= null;

	/////////////////////////////////////////////////////////////////////////
	// Constructors

	// Constructor with the NetID found.
	public User_SS_Result(String netid) {
		this.netid = netid;
	}

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	// The NetID found.
	public String netid() {
		return netid;
	}

	// The name.
	public String name() {
		return name;
	}

	// The RegID.
	public String reg_id() {
		return reg_id;
	}

	// Sets the name.
	public void name(String name) {
		this.name = name;
	}

	// Sets the RegID.
	public void reg_id(String reg_id) {
		this.reg_id = reg_id;
	}

	/////////////////////////////////////////////////////////////////////////
	// Comparator

	// Orders two results by NetID, ignoring case.
	@Override
	public int compare(User_SS_Result a, User_SS_Result b) {
		return ORDER.compare(a.netid, b.netid);
	}
}
