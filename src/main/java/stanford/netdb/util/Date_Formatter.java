/*
 * Parses date strings by trying a fixed list of strict patterns in order, formats dates with any
 * pattern, and reads Calendar fields by name through reflection. A static initializer builds one
 * non-lenient formatter per pattern and lets the properties date_format.string and
 * date_format.json replace the default display patterns. The shared formatters are used only under
 * a lock, since SimpleDateFormat keeps mutable state and is not safe for concurrent use.
 */
package stanford.netdb.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Date_Formatter {

    public static String DEFAULT_STRING_FORMAT = "MMM-dd-yyyy hh:mm a";
    public static String DEFAULT_JSON_FORMAT   = "yyyy-MM-dd HH:mm:ss";

    // Shared resources
    public static String[]          FORMATS            = new String[] {"MM/dd/yy HH:mm:ss", "MM/dd/yy",
                                                                       "MM-dd-yy HH:mm:ss", "MM-dd-yy",
                                                                       "MMM-dd-yy HH:mm:ss", "MMM-dd-yy",
                                                                       "dd-MMM-yy HH:mm:ss", "dd-MMM-yy",

                                                                       "yyyy-MM-dd hh:mm:ss a", "yyyy-MM-dd HH:mm:ss",
                                                                       "yyyy-MM-dd hh:mm a", "yyyy-MM-dd HH:mm",
                                                                       "yyyy-MM-dd'T'HH:mm:ss",
                                                                       "yyyy-MMM-dd'T'HH:mm:ss",

                                                                       "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
                                                                       "yyyy-MMM-dd HH:mm:ss", "yyyy-MMM-dd"};
    /**
     * Index-aligned with FORMATS but built once at class load, so later changes to the public
     * FORMATS array do not affect parsing.
     */
    private static SimpleDateFormat FORMATTERS[] = null;
    private static String           sync_lock    = "lock";

    // Static initializer
    static {
        FORMATTERS = new SimpleDateFormat[FORMATS.length];
        for ( int i = 0 ; i < FORMATS.length ; i++ ) {
            FORMATTERS[i] = new SimpleDateFormat( FORMATS[i] );
            // Strict parsing rejects values such as month 13 instead of rolling them over, so the
            // loop moves on to the next pattern.
            FORMATTERS[i].setLenient( false );
        }

        String configured = Property.fetch_as_String( "date_format.string" );
        // An unset or empty property keeps the built-in default.
        if ( configured != null && ! configured.equals( "" ) ) DEFAULT_STRING_FORMAT = configured;
        configured = Property.fetch_as_String( "date_format.json" );
        if ( configured != null && ! configured.equals( "" ) ) DEFAULT_JSON_FORMAT = configured;
    }

    public static Timestamp to_timestamp (String date) throws ParseException {

        return new Timestamp( to_date( date ).getTime() );
    }

    public static Date to_date (String date) throws ParseException {

        // The first format that parses wins. DateFormat.parse need not consume the whole string,
        // so each pattern with a time comes before its date-only form, and one with seconds or an
        // AM/PM marker before the one without. Otherwise "01/02/03 04:05:06" would match
        // "MM/dd/yy" and lose the time.
        for ( int i = 0 ; i < FORMATTERS.length ; i++ ) {
            try {
                // The lock is taken separately for each attempt, so other threads can interleave
                // between patterns.
                synchronized ( sync_lock ) {

                    return FORMATTERS[i].parse(date);
                }
            }
            catch ( Exception ex ) {
                // The unparsable String was not in a recognized format.
                // Do nothing and continue looking for a matching format
            }
        }

        // Reached only after every pattern has failed; the error offset is always 0.
        throw new ParseException( "Unable to recognize date in string \"" + date + "\".", 0 );
    }

    /**
     * A null date gives null, a String is first parsed by to_date, and anything else goes straight
     * to SimpleDateFormat, which accepts a Date or a Number of milliseconds. For example,
     * format("yyyy", "12/25/03") returns "2003". A fresh formatter is built for each call, so no
     * lock is needed.
     */
    public static String format( String format, Object date ) throws ParseException {

        if ( date == null ) {
            return null;
        }

        if ( date instanceof String ) {
            date = to_date( (String) date );
        }

        return new SimpleDateFormat( format ).format(date);
    }
    
    public static Calendar to_Calendar(Long long_date) throws ParseException {
    	
    	Calendar calendar=Calendar.getInstance();
    	calendar.setTimeInMillis(long_date);
    	
    	return calendar;
    }
    
	
	/**
	 * The name is upper-cased, so "day_of_month" finds Calendar.DAY_OF_MONTH and returns cal.get
	 * of that constant's value.
	 */
	public static int get_calendar_field(Calendar cal, String field) throws Exception {
		
		field = field.toUpperCase();
		Class calendar_class = cal.getClass();
		
		// ASSUME THAT ALL IMPLEMENTATIONS USE Calendar AS THEIR PARENT CLASS. 
		return get_calendar_field(calendar_class, cal, field);
		
	 }
	
	/**
	 * Searches the static fields declared by klass and then its superclasses, using the first
	 * match's int value as the index passed to cal.get; GregorianCalendar, for instance, falls
	 * through to Calendar for YEAR. -42 is returned when no class in the chain declares a static
	 * field of that name.
	 */
	private static int get_calendar_field(Class klass, Calendar cal, String field) throws Exception {
		
		Field[] fields = klass.getDeclaredFields();
		
		for ( int i=0; i<fields.length; i++ ){
			int modifier = fields[i].getModifiers();
			if ( Modifier.isStatic(modifier) ) {
				if ( field.equals(fields[i].getName() ) ) {
					return cal.get( fields[i].getInt(cal) );
				}
			}
		}
		
		if ( klass.getSuperclass() != null ) {
			return get_calendar_field( klass.getSuperclass(), cal, field);
		}
		
		return -42;
	}

}
