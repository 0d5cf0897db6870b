package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for makes, returned by NetDB_Datastore.make(). Each method makes one call of
 * the database package NetDB_Make in the transaction whose id it is given first.
 */
public class NetDB_Make extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Make(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, String name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Make.delete", "name", string(name));
  }



  /**
   * The new make's id.
   */
  public Long insert(String transaction_id, String name, String comment) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Make.insert",
                         "name", string(name), "comment", string(comment));
  }



  /**
   * The makes, by name.
   */
  public Hashtable list(String transaction_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Make.list");
  }



  /**
   * The make's name as stored; fails when there is no make of that name.
   */
  public String verify_or_die(String transaction_id, String name) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_Make.verify_or_die", "name", string(name));
  }
}
