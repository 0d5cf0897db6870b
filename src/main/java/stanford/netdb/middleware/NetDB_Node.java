package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for nodes. Each method makes one call of the database package NetDB_Node in
 * the transaction whose id it is given first.
 */
public class NetDB_Node extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Node(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, String name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Node.delete", "name", string(name));
  }



  /**
   * The node's attributes and its interfaces, by id and/or name.
   */
  public Hashtable info(String transaction_id, Long id, String name) throws Exception
  {
    return cursor(transaction_id, "NetDB_Node.info", "id", number(id), "name", string(name));
  }



  /**
   * @return the new node's id
   */
  public Long insert(String transaction_id, String name, String type, String comment) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Node.insert",
                         "name", string(name), "type", string(type), "comment", string(comment));
  }



  /**
   * @return the lock time, to be given back to change or unlock the node
   */
  public Timestamp lock_record(String transaction_id, Long id) throws Exception
  {
    return (Timestamp) scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.TIMESTAMP, "NetDB_Node.lock_record", "id", number(id));
  }



  /**
   * The nodes of the node type whose name (or, with option "comment", comment) matches the
   * pattern; null matches any.
   */
  public Hashtable search(String transaction_id, String type, String pattern, String option) throws Exception
  {
    return cursor(transaction_id, "NetDB_Node.search", "type", string(type), "pattern", string(pattern),
                  "option", string(option));
  }



  public void unlock_record(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.BOOLEAN, "NetDB_Node.unlock_record", "lock", lock != null ? lock : new Null(Types.TIMESTAMP), "id", number(id));
  }



  public void update(String transaction_id, Timestamp lock, Long id, String name, String type, String comment) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Node.update", "lock", lock != null ? lock : new Null(Types.TIMESTAMP),
           "id", number(id), "name", string(name), "type", string(type), "comment", string(comment));
  }



  public Long verify_or_die(String transaction_id, Long id, String name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Node.verify_or_die",
                         "id", number(id), "name", string(name));
  }
}
