package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for operating systems, returned by NetDB_Datastore.os(). Each method makes one
 * call of the database package NetDB_OS in the transaction whose id it is given first.
 */
public class NetDB_OS extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_OS(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, String name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_OS.delete", "name", string(name));
  }



  /**
   * The operating system's id, name and comment.
   */
  public Hashtable info(String transaction_id, String name) throws Exception
  {
    return cursor(transaction_id, "NetDB_OS.info", "name", string(name));
  }



  /**
   * The new operating system's id.
   */
  public Long insert(String transaction_id, String name, String comment) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_OS.insert",
                         "name", string(name), "comment", string(comment));
  }



  /**
   * The operating systems whose name matches the filter (all when it is null), by name.
   */
  public Hashtable list(String transaction_id, String filter) throws Exception
  {
    return cursor(transaction_id, "NetDB_OS.list", "filter", string(filter));
  }



  /**
   * Replaces the operating system named original by the one named replacement.
   */
  public Boolean supplant(String transaction_id, String original, String replacement) throws Exception
  {
    return (Boolean) scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.BOOLEAN, "NetDB_OS.supplant",
                            "original", string(original), "replacement", string(replacement));
  }
}
