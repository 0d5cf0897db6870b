package stanford.netdb;

import java.io.Serializable;

/**
 * A nameserver named in the delegation of a domain. It is known by its name only and travels
 * inside a Domain, so it is serializable.
 */
public class Nameserver
	implements Serializable
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// The host name of the nameserver.
	private	String		name		= null;

	/////////////////////////////////////////////////////////////////////////
	// Constructors

	// Constructor with the nameserver's name.
	public Nameserver(String name) {
		this.name = name;
	}

	/////////////////////////////////////////////////////////////////////////
	// Member data access methods.

	// Get the name of the nameserver.
	public String name() {
		return name;
	}

	/////////////////////////////////////////////////////////////////////////
	// Comparison

	// Two nameservers are equal when their names are, ignoring case. Multi_Value_Attribute
	// relies on this to remove a nameserver and to compare the nameservers to commit with the
	// stored ones.
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (! (other instanceof Nameserver))
			return false;
		String other_name = ((Nameserver) other).name;
		return (name == null) ? other_name == null : name.equalsIgnoreCase(other_name);
	}

	@Override
	public int hashCode() {
		return (name == null) ? 0 : name.toLowerCase().hashCode();
	}
}
