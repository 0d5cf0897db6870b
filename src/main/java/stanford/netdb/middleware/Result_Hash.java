package stanford.netdb.middleware;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import stanford.netdb.NetDB;
import stanford.netdb.util.Property;

/**
 * This is a Hashtable, so neither keys nor values may be null. Every put_* throws
 * NullPointerException when given one.
 */
public class Result_Hash extends Hashtable<String,Object> {
	
	private static final long serialVersionUID = 1L;
	
	//=========================================================
	// Class_Public: Constants
	//=========================================================
	public static final String RETURN_VALUE = "return_value";
	public static final String WARNING_KEY  = "warn key";
	public static final String ERROR_KEY    = "error key";
	private static final Object tz_lock     = new Object(); // For locking around timezone set
	private static String tz                = "";          // Local time zone string
	
	//=========================================================
	// Typed accessors
	//
	// Since most of the calls to the Hastable object will need to
	// be cast as the correct data type, I am creating two accessors
	// the "put" and the "get" which are aware of the data typing,
	// and perform a cast as an aid to programming elsewhere.
	//=========================================================
	public Result_Hash put_object( final String key, final Object value ) {
		put ( key, value );
		return this;
	}
	
	public Result_Hash put_bigint( final String key, final BigInteger val ) {
		put ( key, val );
		return this;
	}

	public Result_Hash put_boolean( final String key, final Boolean val ) {
		put ( key, val );
		return this;
	}
	
	public Result_Hash put_long( final String key, final Long val ) {
		put ( key, val );
		return this;
	}

	public Result_Hash put_hash( final String key, final Result_Hash val ) {
		put ( key, val );
		return this;
	}

	public Result_Hash put_string( final String key, final String val ) {
		put ( key, val );
		return this;
	}
	
	public Result_Hash put_vector( final String key, final Vector val ) {
		put ( key, val );
		return this;
	}

	public Result_Hash put_timestamp( final String key, final Timestamp val ) {
		
		Boolean succeeded = false;
		
		try {
			//Calling this will set the value of the tz (Timezone ID String) var
			this.get_timezone(); 
			
			if ( tz == null || tz.equals("") ) {
				succeeded = false;
			}
			else {
				Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(tz));
				//Set the passed timestamp into a calendar object in the current timezone
				calendar.setTime(val);
				//Convert back into a timestamp prior to sending it along
				Timestamp ts = new Timestamp(calendar.getTimeInMillis());
				put ( key, ts );
				succeeded = true;
			}
		} catch (Exception e) {
			NetDB.default_logger().info("Failed to use specified timezone '" + tz + "': " + e.getMessage());
		}
		// If the conversion threw, or no converted value was stored, the timestamp is stored
		// unchanged.
		if (!succeeded) {
			put ( key, val );
		}
		return this;
	}
	
	public BigInteger get_bigint ( final String key ) {
		final Object obj = get(key);
		// BigDecimal is truncated toward zero, e.g. 12.9 becomes 12. A missing key returns null,
		// and any other type throws ClassCastException.
		if (obj instanceof BigDecimal) {
			return ((BigDecimal) obj).toBigInteger();
		}
		return ( (BigInteger) obj );
	}

	public Long get_long ( final String key ) {
		final Object obj = get(key);
		// BigDecimal is truncated, e.g. 12.9 becomes 12, and digits beyond 64 bits are lost. Other
		// non-Long types throw ClassCastException.
		if (obj instanceof BigDecimal) {
			return ((BigDecimal) obj).longValue();
		}
		return ( (Long) obj );
	}

	public Boolean get_boolean ( final String key ) {
		return ( (Boolean) get(key) );
	}
	
	public Result_Hash get_hash ( final String key ) {
		return ( (Result_Hash) get(key) );
	}

	public String get_string ( final String key ) {
		return ( (String) get(key) );
	}

	public Timestamp get_timestamp ( final String key ) {
		return (Timestamp) get(key);
		
	}
	
	@SuppressWarnings("unchecked")
	public Vector<String> get_vector ( final String key ) {
		// The method always returns a new vector. It is empty when the key is absent, and editing
		// it leaves the stored vector untouched.
		Vector<String> copy = new Vector<String>();
		
		Vector<String> stored = (Vector<String>) get(key);
		int stored_size = 0;
		if (stored != null) {
			stored_size = stored.size();
		}
		for (int i = 0; i < stored_size; i++) {
			// A non-String element throws ClassCastException here.
			copy.add((String)stored.get(i));
		}
		return copy;
	}
	private String get_timezone() {
		
		String timezone = null;
		// tz is static, so the check and update are serialized across all instances.
		synchronized (tz_lock) {
			timezone  = Property.fetch_as_String("database.timezone");
			
			// The ID list is scanned only when the property differs from the current tz. A null
			// property keeps the previous value.
			if ( timezone != null  && ( tz == null || ! tz.equals(timezone) ) ) {
			
				Boolean matched  = false;
				final String[] known_ids = TimeZone.getAvailableIDs ( );
				for ( String id : known_ids ) {
					if ( timezone.equals ( id ) ) {
						matched = true;
						tz = timezone;
						break;
					}
				}
				if ( ! matched ) {
					tz = "";	// Default to server timezone
					NetDB.default_logger().info("Timezone '" + timezone + "' is not a known timezone.  Reverting to the 'local' timezone.");
				}
			}
		}
		return tz;
	}

}
