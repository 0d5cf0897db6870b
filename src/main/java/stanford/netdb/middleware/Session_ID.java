package stanford.netdb.middleware;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class produces unique ID numbers, to be assigned to incoming user sessions.
 *
 */
public class Session_ID implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/*===========================================================*/
	/*                      Instance Data                        */
	/*===========================================================*/
	private static volatile AtomicLong sequence = new AtomicLong(1000000000);		// ID starts a one billion.....
	/**
	 * next() holds the class lock, so its wrap check and getAndIncrement act as one step. The
	 * first ID is 1,000,000,000, and once the counter passes Long.MAX_VALUE and turns negative it
	 * restarts at 0.
	 */
	private Long id = 0L;
	
	//=========================================================
	// Constructor - create an instance of this class
	//=========================================================
	/**
	 * The constructor is private, so that NetDB classes do not access it directly.
	 * next() is publically available.
	 *
	 * @param new_id
	 */
	private Session_ID(Long new_id){
		this.id = new_id;
	}
	
	/**
	 * This function is synchronized, to prevent collisions.
	 * This method is used to generate session ID for new User sessions ONLY.
	 * @return New_ID
	 */
	public static synchronized Session_ID next() {
		
		// Throw sequence back to zero if it has wrapped.
		
		if ( sequence.get() < 0 )
			sequence.set(0);
		
		// Send original sequence back, then increment it.  Gets 1,000,000,000 first.
		
		return ( new Session_ID ( sequence.getAndIncrement() ) );
		
	}
	
	public String toString( ){
		return toString(true);
	}
	
	/**
	 * With zero_fill the id is right-aligned to a width of 20, e.g. 1000000000 gains ten leading
	 * zeros. Without it, the digits are printed bare.
	 */
	public String toString( Boolean zero_fill ){
		
		String res = "";
		if (zero_fill)
			res = String.format("%020d", this.id);
		else
			res = String.format("%d", this.id);
		return res;
	}
}
