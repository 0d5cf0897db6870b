package stanford.netdb.middleware;

import java.io.Serializable;
import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Base of the middleware classes that do their work through a Datastore.
 */
public class NetDB_Record implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  /**
   * @param datastore  identifies where the NetDB records reside
   */
  public NetDB_Record(Datastore datastore) { this.datastore = datastore; }



  //
  //******************* Database calls *******************
  //
  /**
   * Calls a database function that returns a cursor in the generic-picker layout, and returns
   * what it holds (empty when it returned nothing).
   *
   * @param arguments  pairs of argument name and value (see string and number for nulls)
   */
  protected Hashtable cursor(String transaction_id, String function, Object... arguments) throws Exception
  {
    Package_Call call = new Package_Call(STATEMENT_TYPE.READ, new OutParam(-10), function, arguments);
    Object value = datastore.connection(transaction_id).execute(datastore.logger(), call).get(Result_Hash.RETURN_VALUE);
    return value instanceof Hashtable ? (Hashtable) value : new Hashtable();
  }



  /**
   * Calls a database function that returns one value of the given java.sql.Types type.
   */
  protected Object scalar(String transaction_id, STATEMENT_TYPE type, int sql_type, String function,
                          Object... arguments) throws Exception
  {
    Package_Call call = new Package_Call(type, new OutParam(sql_type), function, arguments);
    datastore.connection(transaction_id).execute(datastore.logger(), call);
    return call.get_values()[0];
  }



  /**
   * A text argument; null is sent as an SQL NULL.
   */
  protected static Object string(String value) { return value != null ? value : new Null(Types.VARCHAR); }



  /**
   * A number argument; null is sent as an SQL NULL.
   */
  protected static Object number(Long value) { return value != null ? value : new Null(Types.NUMERIC); }



  /**
   * A time argument, such as a lock time; null is sent as an SQL NULL.
   */
  protected static Object timestamp(java.sql.Timestamp value) { return value != null ? value : new Null(Types.TIMESTAMP); }



  //
  //******************* Protected and private vars *******************
  //
  protected Datastore datastore = null;
}
