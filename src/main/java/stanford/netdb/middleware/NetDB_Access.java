package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for privileges and the access they give users, returned by
 * NetDB_Datastore.access(). Each method makes one call of the database package NetDB_Access in
 * the transaction whose id it is given first.
 */
public class NetDB_Access extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Access(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * Whether the user has the privilege named by operation for every record of its type.
   */
  public Boolean check_access(String transaction_id, Long user_id, String operation) throws Exception
  {
    return check_access(transaction_id, user_id, operation, null);
  }



  /**
   * Whether the user has the privilege named by operation for the record.
   */
  public Boolean check_access(String transaction_id, Long user_id, String operation, Long record_id) throws Exception
  {
    return (Boolean) scalar(transaction_id, STATEMENT_TYPE.READ, Types.BOOLEAN, "NetDB_Access.check_access",
                            "user_id", number(user_id), "operation", string(operation), "record_id", number(record_id));
  }



  /**
   * The name of the privilege.
   */
  public String handle(String transaction_id, Long id) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_Access.handle", "id", number(id));
  }



  /**
   * The privileges, as a table of name to display name.
   */
  public Hashtable list(String transaction_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Access.list");
  }



  public Long verify_or_die(String transaction_id, Long id) throws Exception
  {
    return verify_or_die(transaction_id, id, null);
  }



  /**
   * The privilege's id; fails when no privilege has that id and name.
   */
  public Long verify_or_die(String transaction_id, Long id, String name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Access.verify_or_die",
                         "id", number(id), "name", string(name));
  }



  public Long verify_or_die(String transaction_id, String name) throws Exception
  {
    return verify_or_die(transaction_id, null, name);
  }
}
