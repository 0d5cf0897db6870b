package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for TXT records, returned by NetDB_Datastore.txt_record(). Each method makes
 * one call of the database package NetDB_TXTrecord in the transaction whose id it is given first.
 */
public class NetDB_TXTrecord extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_TXTrecord(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_TXTrecord.delete", "lock", timestamp(lock), "id", number(id));
  }



  /**
   * The record's picker: "id" (as text), "name" and "comment".
   */
  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_TXTrecord.info", "id", number(id));
  }



  /**
   * Inserts a record, locked: the picker's "id" (as text) and "locked".
   */
  public Hashtable insert(String transaction_id, String name, String comment) throws Exception
  {
    return cursor(transaction_id, "NetDB_TXTrecord.insert", "name", string(name), "comment", string(comment));
  }



  /**
   * Locks the record: the picker's "locked".
   */
  public Hashtable lock_record(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_TXTrecord.lock_record", "id", number(id));
  }



  public void unlock_record(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_TXTrecord.unlock_record", "lock", timestamp(lock), "id", number(id));
  }



  public void update(String transaction_id, Timestamp lock, Long id, String name, String comment) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_TXTrecord.update", "lock", timestamp(lock), "id", number(id),
           "name", string(name), "comment", string(comment));
  }



  /**
   * The record's id; fails when no record has that id and name (either may be null).
   */
  public Long verify_or_die(String transaction_id, Long id, String handle) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_TXTrecord.verify_or_die",
                         "id", number(id), "name", string(handle));
  }
}
