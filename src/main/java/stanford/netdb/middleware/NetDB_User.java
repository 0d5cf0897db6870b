package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;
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
    throw new Not_Implemented("NetDB_User.delete is not implemented yet.");
  }



  public String handle(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_User.handle is not implemented yet.");
  }



  /**
   * The user's picker: the person's keys, the user's flags, and the tables "groups" (owner group
   * names) and "records" (privilege name to display name), as User.extract reads them.
   */
  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_User.info", "id", number(id));
  }



  public Hashtable insert(String transaction_id, String person_id, String group_name, String domain_name, String starting_address, Long active, Long all_records, Long all_groups, String comment, String oauthid) throws Exception
  {
    throw new Not_Implemented("NetDB_User.insert is not implemented yet.");
  }



  public Hashtable lock_record(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_User.lock_record is not implemented yet.");
  }



  public Hashtable login(String transaction_id, String username) throws Exception
  {
    throw new Not_Implemented("NetDB_User.login is not implemented yet.");
  }



  public String netid_from_oauthid(String transaction_id, String oauth_id) throws Exception
  {
    throw new Not_Implemented("NetDB_User.netid_from_oauthid is not implemented yet.");
  }



  public void org(String transaction_id, String action, Timestamp lock, Long id, Long department_id) throws Exception
  {
    throw new Not_Implemented("NetDB_User.org is not implemented yet.");
  }



  public void unlock_record(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_User.unlock_record is not implemented yet.");
  }



  public void upd_profile(String transaction_id, String netid, String time_date) throws Exception
  {
    throw new Not_Implemented("NetDB_User.upd_profile is not implemented yet.");
  }



  public void upd_profile(String transaction_id, String netid, String time_date, String who) throws Exception
  {
    throw new Not_Implemented("NetDB_User.upd_profile is not implemented yet.");
  }



  public void update(String transaction_id, Timestamp lock, Long id, String group_name, String domain_name, String starting_address, Long active, Long all_records, Long all_groups, String comment, String oauthid) throws Exception
  {
    throw new Not_Implemented("NetDB_User.update is not implemented yet.");
  }



  public void users_access(String transaction_id, String action, Timestamp lock, Long id, String privilege_handle) throws Exception
  {
    throw new Not_Implemented("NetDB_User.users_access is not implemented yet.");
  }



  public void verify_and_log(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_User.verify_and_log is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_User.verify_or_die is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, Long id, String handle) throws Exception
  {
    throw new Not_Implemented("NetDB_User.verify_or_die is not implemented yet.");
  }



  /**
   * The user's id; fails when there is no user with that netid.
   */
  public Long verify_or_die(String transaction_id, String handle) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_User.verify_or_die",
                         "id", number(null), "name", string(handle));
  }
}
