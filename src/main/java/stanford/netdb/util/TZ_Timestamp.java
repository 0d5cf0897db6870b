package stanford.netdb.util;

import java.sql.Timestamp;
import java.util.TimeZone;

/**
 * A Timestamp that remembers the time zone its wall-clock value belongs to, so that it can be
 * bound back to the database with a calendar in that zone. A copy of a TZ_Timestamp keeps the
 * original's zone; any other Timestamp takes the JVM's default zone at construction time.
 */
public class TZ_Timestamp extends Timestamp
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public TZ_Timestamp(Timestamp timestamp)
  {
    super(timestamp.getTime());
    setNanos(timestamp.getNanos());
    if (timestamp instanceof TZ_Timestamp) time_zone = ((TZ_Timestamp) timestamp).time_zone;
    else time_zone = TimeZone.getDefault().getID();
  }



  //
  //******************* Operation methods *******************
  //
  /**
   * A TimeZone ID such as "America/Los_Angeles".
   */
  public String time_zone() { return time_zone; }



  //
  //******************* Private vars *******************
  //
  private final String time_zone;
}
