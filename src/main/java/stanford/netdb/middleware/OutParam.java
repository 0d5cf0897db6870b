package stanford.netdb.middleware;

import java.io.Serializable;
import java.sql.Types;

/**
 * An OUT (or IN OUT) parameter of a database call, given by its java.sql.Types type. After the
 * call NetDB_Connection replaces it in the statement's values with the value read back, except for
 * a cursor (-10), which stays in place.
 *
 * The type given is the "true" type. A BOOLEAN (16) function result is wrapped by DB_Statement in
 * Util.to_int, so it comes back as a number and is registered as BIT (-7), which NetDB_Connection
 * reads with getBoolean. Every other type is registered as given.
 */
public class OutParam implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  /**
   * An OUT parameter.
   *
   * @param type  the java.sql.Types constant of the value, or -10 for a cursor
   */
  public OutParam(int type) { this.type = type; }



  /**
   * An IN OUT parameter, whose initial value is bound before the call.
   *
   * @param type           the java.sql.Types constant of the value
   * @param initial_value  the value sent in
   */
  public OutParam(int type, Object initial_value)
  {
    this.type = type;
    this.initial_value = initial_value;
    this.has_initial_value = true;
  }



  //
  //******************* Accessors *******************
  //
  /**
   * The type registered with the CallableStatement.
   */
  public int get_type()
  {
    if (type == Types.BOOLEAN) return Types.BIT;
    return type;
  }



  /**
   * The type as given to the constructor.
   */
  public int get_true_type() { return type; }



  public boolean has_initial_value() { return has_initial_value; }



  public Object initial_value() { return initial_value; }



  /**
   * Shown in place of the parameter's ? by DB_Statement.toString.
   */
  @Override
  public String toString() { return "OutParam(" + type + ")"; }



  //
  //******************* Protected and private vars *******************
  //
  private final int type;
  private Object initial_value = null;
  private boolean has_initial_value = false;
}
