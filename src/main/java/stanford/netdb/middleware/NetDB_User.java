package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for users, returned by NetDB_Datastore.user(). Each method runs in the
 * transaction whose id it is given first.
 */
public class NetDB_User extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_User(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_User.delete", "locked", timestamp(lock), "id", number(id));
  }



  /**
   * The user's netid.
   */
  public String handle(String transaction_id, Long id) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_User.handle", "id", number(id));
  }



  /**
   * The user's picker: the person's keys, the user's flags, and the tables "groups" (owner group
   * names) and "records" (privilege name to display name), as User.extract reads them.
   */
  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_User.info", "id", number(id));
  }



  /**
   * Makes the person a user, locked; the picker holds its "id" (as text) and "locked".
   */
  public Hashtable insert(String transaction_id, String person_id, String group_name, String domain_name, String starting_address, Long active, Long all_records, Long all_groups, String comment, String oauthid) throws Exception
  {
    return cursor(transaction_id, "NetDB_User.insert", "person_id", string(person_id), "group_name", string(group_name),
                  "domain_name", string(domain_name), "starting_address", string(starting_address), "active", number(active),
                  "all_records", number(all_records), "all_groups", number(all_groups), "comment", string(comment),
                  "oauthid", string(oauthid));
  }



  /**
   * Locks the user; the picker holds "locked".
   */
  public Hashtable lock_record(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_User.lock_record", "id", number(id));
  }



  /**
   * Records the login of the user with that netid and returns the user's picker, as info does.
   */
  public Hashtable login(String transaction_id, String username) throws Exception
  {
    return cursor(transaction_id, "NetDB_User.login", "name", string(username));
  }



  public String netid_from_oauthid(String transaction_id, String oauth_id) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_User.netid_from_oauthid",
                           "oauthid", string(oauth_id));
  }



  /**
   * Adds ("insert") the user to the department, or removes it ("delete").
   */
  public void org(String transaction_id, String action, Timestamp lock, Long id, Long department_id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_User.org", "action", string(action),
           "locked", timestamp(lock), "id", number(id), "department_id", number(department_id));
  }



  public void unlock_record(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_User.unlock_record", "locked", timestamp(lock), "id", number(id));
  }



  public void upd_profile(String transaction_id, String netid, String time_date) throws Exception
  {
    upd_profile(transaction_id, netid, time_date, null);
  }



  /**
   * Records when (and by whom, when who is given) the user's profile was updated.
   */
  public void upd_profile(String transaction_id, String netid, String time_date, String who) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_User.upd_profile", "name", string(netid),
           "time_date", string(time_date), "who", string(who));
  }



  public void update(String transaction_id, Timestamp lock, Long id, String group_name, String domain_name, String starting_address, Long active, Long all_records, Long all_groups, String comment, String oauthid) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_User.update", "locked", timestamp(lock), "id", number(id),
           "group_name", string(group_name), "domain_name", string(domain_name), "starting_address", string(starting_address),
           "active", number(active), "all_records", number(all_records), "all_groups", number(all_groups),
           "comment", string(comment), "oauthid", string(oauthid));
  }



  /**
   * Grants ("add") the privilege of that name to the user for every record of its type, or
   * revokes it ("remove").
   */
  public void users_access(String transaction_id, String action, Timestamp lock, Long id, String privilege_handle) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_User.users_access", "action", string(action),
           "locked", timestamp(lock), "id", number(id), "privilege", string(privilege_handle));
  }



  /**
   * Checks the committed user and records that it was verified.
   */
  public void verify_and_log(String transaction_id, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_User.verify_and_log", "id", number(id));
  }



  public Long verify_or_die(String transaction_id, Long id) throws Exception
  {
    return verify_or_die(transaction_id, id, null);
  }



  /**
   * The user's id; fails when no user has that id and netid (either may be null).
   */
  public Long verify_or_die(String transaction_id, Long id, String handle) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_User.verify_or_die",
                         "id", number(id), "name", string(handle));
  }



  /**
   * The user's id; fails when there is no user with that netid.
   */
  public Long verify_or_die(String transaction_id, String handle) throws Exception
  {
    return verify_or_die(transaction_id, null, handle);
  }
}
