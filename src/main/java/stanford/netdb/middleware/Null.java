package stanford.netdb.middleware;

import java.io.Serializable;

/**
 * An SQL NULL bind value of a given java.sql.Types type. NetDB_Connection refuses a plain Java
 * null among a statement's values, so a missing value travels as one of these.
 */
public class Null implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  /**
   * @param type  the java.sql.Types constant passed to setNull
   */
  public Null(int type) { this.type = type; }



  //
  //******************* Accessors *******************
  //
  public int getType() { return type; }



  //
  //******************* Protected and private vars *******************
  //
  private final int type;
}
