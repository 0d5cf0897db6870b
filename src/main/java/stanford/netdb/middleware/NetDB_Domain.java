package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for domains, returned by NetDB_Datastore.domain(). Each method makes one call
 * of the database package NetDB_Domain in the transaction whose id it is given first.
 */
public class NetDB_Domain extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Domain(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * @param action  "add" or "remove"
   * @param publish  1 to publish the DS record, 0 not to
   */
  public void DSrecord(String transaction_id, String action, Timestamp lock, Long domain_id, Long key_tag, Long algorithm, Long digest_type, String digest, Long publish) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Domain.DSrecord", "action", string(action), "lock", timestamp(lock), "id", number(domain_id),
          "key_tag", number(key_tag), "algorithm", number(algorithm), "digest_type", number(digest_type),
          "digest", string(digest), "publish", number(publish));
  }



  /**
   * Adds or removes an administrator: an admin team or a person, each by id or by handle.
   *
   * @param action  "add" or "remove"
   */
  public void admin(String transaction_id, String action, Timestamp lock, Long domain_id, Long team_id, String team_handle, Long person_id, String person_handle) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Domain.admin", "action", string(action), "lock", timestamp(lock), "id", number(domain_id),
          "team_id", number(team_id), "team", string(team_handle), "person_id", number(person_id),
          "person", string(person_handle));
  }



  /**
   * Whether the user may use the domain.
   */
  public Boolean can_use(String transaction_id, Long user_id, Long id) throws Exception
  {
    return (Boolean) scalar(transaction_id, STATEMENT_TYPE.READ, Types.BOOLEAN, "NetDB_Domain.can_use",
                            "user_id", number(user_id), "id", number(id));
  }



  /**
   * Whether the user may use the domain as a name.
   */
  public Boolean can_use_as_name(String transaction_id, Long user_id, Long id) throws Exception
  {
    return (Boolean) scalar(transaction_id, STATEMENT_TYPE.READ, Types.BOOLEAN, "NetDB_Domain.can_use_as_name",
                            "user_id", number(user_id), "id", number(id));
  }



  public void delete(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Domain.delete", "lock", timestamp(lock), "id", number(id));
  }



  public String handle(String transaction_id, Long id) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_Domain.handle", "id", number(id));
  }



  /**
   * The domain's picker: its fields, owner and access groups, admins, nameservers and DS records.
   */
  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Domain.info", "id", number(id));
  }



  /**
   * Inserts a domain, locked by the operating user: the picker's "id" (text) and "locked".
   */
  public Hashtable insert(String transaction_id, String name, Long limited, Long delegated, String comment) throws Exception
  {
    return cursor(transaction_id, "NetDB_Domain.insert", "name", string(name), "limited", number(limited),
                  "delegated", number(delegated), "comment", string(comment));
  }



  /**
   * Every domain, as a table of domain name to id (text).
   */
  public Hashtable list(String transaction_id) throws Exception
  {
    return list(transaction_id, null);
  }



  /**
   * The domains the user may use, as a table of domain name to id (text).
   */
  public Hashtable list(String transaction_id, Long user_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Domain.list", "user_id", number(user_id));
  }



  /**
   * Locks the domain for the operating user: the picker's "locked".
   */
  public Hashtable lock_record(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Domain.lock_record", "id", number(id));
  }



  /**
   * @param action  "add" or "remove"
   */
  public void nameserver(String transaction_id, String action, Timestamp lock, Long domain_id, String nameserver) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Domain.nameserver", "action", string(action), "lock", timestamp(lock), "id", number(domain_id),
          "nameserver", string(nameserver));
  }



  public void unlock_record(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Domain.unlock_record", "lock", timestamp(lock), "id", number(id));
  }



  public void update(String transaction_id, Timestamp lock, Long id, String name, Long limited, Long delegated, String comment) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Domain.update", "lock", timestamp(lock), "id", number(id), "name", string(name),
          "limited", number(limited), "delegated", number(delegated), "comment", string(comment));
  }



  /**
   * Checks that the domain exists after a change and records the change in the log.
   */
  public void verify_and_log(String transaction_id, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Domain.verify_and_log", "id", number(id));
  }



  public Long verify_or_die(String transaction_id, Long id) throws Exception
  {
    return verify_or_die(transaction_id, id, null);
  }



  /**
   * The domain's id; fails when no domain has that id and name.
   */
  public Long verify_or_die(String transaction_id, Long id, String handle) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Domain.verify_or_die",
                         "id", number(id), "name", string(handle));
  }



  public Long verify_or_die(String transaction_id, String handle) throws Exception
  {
    return verify_or_die(transaction_id, null, handle);
  }
}
