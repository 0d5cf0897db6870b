package stanford.netdb;

import java.util.Comparator;

/**
 * One result of a simple domain search: the name of a matching domain. An instance also serves
 * as the Comparator that sorts results by name, ignoring case.
 */
public class Domain_SS_Result
	implements Comparator<Domain_SS_Result>
{
	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// Case-insensitive order of the sort key; a null key sorts last.
	private static final Comparator<String> ORDER =
		Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER);

	// The name of the matching domain.
	private	String		name		= null;

	/////////////////////////////////////////////////////////////////////////
	// Constructors

	// Constructor with the domain name found.
	public Domain_SS_Result(String name) {
		this.name = name;
	}

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	// The domain name found.
	public String name() {
		return name;
	}

	/////////////////////////////////////////////////////////////////////////
	// Comparator

	// Orders two results by domain name, ignoring case.
	@Override
	public int compare(Domain_SS_Result a, Domain_SS_Result b) {
		return ORDER.compare(a.name, b.name);
	}
}
