package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for locations, returned by NetDB_Datastore.location(). Each method makes one
 * call of the database package NetDB_Location in the transaction whose id it is given first.
 */
public class NetDB_Location extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Location(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, String name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Location.delete", "name", string(name));
  }



  public String handle(String transaction_id, Long id) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_Location.handle", "id", number(id));
  }



  /**
   * The location of that id or name (either may be null): its id, name and comment.
   */
  public Hashtable info(String transaction_id, Long id, String name) throws Exception
  {
    return cursor(transaction_id, "NetDB_Location.info", "id", number(id), "name", string(name));
  }



  /**
   * The new location's id.
   */
  public Long insert(String transaction_id, String name, String comment) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Location.insert",
                         "name", string(name), "comment", string(comment));
  }



  /**
   * The locations whose name matches the filter (all when it is null), by name.
   */
  public Hashtable list(String transaction_id, String filter) throws Exception
  {
    return cursor(transaction_id, "NetDB_Location.list", "filter", string(filter));
  }



  public void update(String transaction_id, Long id, String name, String comment) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Location.update", "id", number(id),
           "name", string(name), "comment", string(comment));
  }



  /**
   * The location's id; fails when there is no location of that id or name.
   */
  public Long verify_or_die(String transaction_id, Long id, String name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Location.verify_or_die",
                         "id", number(id), "name", string(name));
  }
}
