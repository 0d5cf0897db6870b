package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for departments (organizations), returned by NetDB_Datastore.department().
 * Each method makes one call of the database package NetDB_Department in the transaction whose id
 * it is given first.
 */
public class NetDB_Department extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Department(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, String name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Department.delete", "name", string(name));
  }



  public String handle(String transaction_id, Long id) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_Department.handle", "id", number(id));
  }



  /**
   * The department's picker: "id" (as text), "name" and "comment".
   */
  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Department.info", "id", number(id));
  }



  /**
   * Adds a department; the picker holds its "id" (as text).
   */
  public Hashtable insert(String transaction_id, String name, String comment) throws Exception
  {
    return cursor(transaction_id, "NetDB_Department.insert", "name", string(name), "comment", string(comment));
  }



  /**
   * The departments whose name matches the pattern (% and _ as in LIKE; null for all), each by
   * name with its picker.
   */
  public Hashtable list(String transaction_id, String pattern) throws Exception
  {
    return cursor(transaction_id, "NetDB_Department.list", "pattern", string(pattern));
  }



  /**
   * Moves everything of the department original to the department replacement, and removes
   * original.
   */
  public void supplant(String transaction_id, String original, String replacement) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Department.supplant",
           "original", string(original), "replacement", string(replacement));
  }



  public void update(String transaction_id, Long id, String name, String comment) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Department.update", "id", number(id),
           "name", string(name), "comment", string(comment));
  }



  /**
   * The department's id; fails when no department has that id and name (either may be null).
   */
  public Long verify_or_die(String transaction_id, Long id, String name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Department.verify_or_die",
                         "id", number(id), "name", string(name));
  }
}
