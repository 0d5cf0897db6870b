package stanford.netdb;

/**
 * An IP address assigned to an interface. Beyond a plain IP_Address it carries the interface's
 * PTR preference, which is sent to the datastore when the address is accepted or updated.
 *
 * @see stanford.netdb.IP_Address
 */
public class Interface_IP_Address
	extends	IP_Address
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	/////////////////////////////////////////////////////////////////////////
	// PTR preference.

	/**
	 * The PTR preference of an interface address, with the number the datastore stores for it.
	 */
	public enum PTR_PREF {
		UNSET(0L);

		private final Long value;

		PTR_PREF(Long value) { this.value = value; }

		// The number stored in the datastore for this preference.
		public Long long_value() { return value; }
	}

	// The preference used when an address has none of its own.
	public static final PTR_PREF DEFAULT_PREF = PTR_PREF.UNSET;

	/////////////////////////////////////////////////////////////////////////
	// Member data.

	// The PTR preference of this address.
	protected PTR_PREF pref = PTR_PREF.UNSET;
}
