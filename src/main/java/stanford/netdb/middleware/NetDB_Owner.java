package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for owning groups (access control lists), returned by NetDB_Datastore.owner().
 * Each method makes one call of the database package NetDB_Owner in the transaction whose id it
 * is given first.
 */
public class NetDB_Owner extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Owner(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * Makes the group an owner of the record, for the access type (a Record_Type's text).
   */
  public void add(String transaction_id, Timestamp lock, String group_handle, Long record_id, String access_type) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Owner.add", "locked", timestamp(lock),
           "name", string(group_handle), "record_id", number(record_id), "access_type", string(access_type));
  }



  public void remove(String transaction_id, Timestamp lock, String group_handle, Long record_id, String access_type) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Owner.remove", "locked", timestamp(lock),
           "name", string(group_handle), "record_id", number(record_id), "access_type", string(access_type));
  }



  public void delete(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Owner.delete", "locked", timestamp(lock), "id", number(id));
  }



  /**
   * Whether one of the user's groups owns the record for the access type.
   */
  public Boolean has_access(String transaction_id, Long user_id, String access_type, Long record_id) throws Exception
  {
    return (Boolean) scalar(transaction_id, STATEMENT_TYPE.READ, Types.BOOLEAN, "NetDB_Owner.has_access",
                            "user_id", number(user_id), "access_type", string(access_type), "record_id", number(record_id));
  }



  public String handle(String transaction_id, Long id) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_Owner.handle", "id", number(id));
  }



  /**
   * The group's picker: "id" (as text), "name" and "comment".
   */
  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Owner.info", "id", number(id));
  }



  /**
   * Adds a group, locked; the picker holds its "id" (as text) and "locked".
   */
  public Hashtable insert(String transaction_id, String name, String comment) throws Exception
  {
    return cursor(transaction_id, "NetDB_Owner.insert", "name", string(name), "comment", string(comment));
  }



  /**
   * The groups, by name: the name alone, or the group's picker.
   */
  public Hashtable list(String transaction_id, Boolean names_only) throws Exception
  {
    return cursor(transaction_id, "NetDB_Owner.list", "names_only", number(names_only == null ? null : names_only ? 1L : 0L));
  }



  /**
   * Locks the group; the picker holds "locked".
   */
  public Hashtable lock_record(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Owner.lock_record", "id", number(id));
  }



  /**
   * The groups whose name matches the pattern (% and _ as in LIKE), by name.
   */
  public Hashtable search(String transaction_id, String pattern) throws Exception
  {
    return cursor(transaction_id, "NetDB_Owner.search", "pattern", string(pattern));
  }



  public void unlock_record(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Owner.unlock_record", "locked", timestamp(lock), "id", number(id));
  }



  public void update(String transaction_id, Timestamp lock, Long id, String name, String comment) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Owner.update", "locked", timestamp(lock), "id", number(id),
           "name", string(name), "comment", string(comment));
  }



  /**
   * The group's id; fails when no group has that id and name (either may be null).
   */
  public Long verify_or_die(String transaction_id, Long id, String name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Owner.verify_or_die",
                         "id", number(id), "name", string(name));
  }
}
