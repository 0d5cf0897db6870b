package stanford.netdb;

import java.io.Serializable;

/**
 * A full-search criterion that is true, false or EITHER (not searched on).
 */
public class FS_Boolean implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constants *******************
  //
  public static final FS_Boolean EITHER = new FS_Boolean(null);



  //
  //******************* Constructors *******************
  //
  /**
   * A null value means EITHER.
   */
  public FS_Boolean(Boolean value) { this.value = value; }



  //
  //******************* Operation methods *******************
  //
  /**
   * True, false, or null for EITHER.
   */
  public Boolean value() { return value; }



  /**
   * "1", "0", or "" for EITHER (no criterion).
   */
  public String sql_string()
  {
    if (value == null) return "";
    return value ? "1" : "0";
  }



  /**
   * "true", "false" or "either".
   */
  public String toString()
  {
    if (value == null) return "either";
    return value.toString();
  }



  //
  //******************* Protected and private vars *******************
  //
  private final Boolean value;
}
