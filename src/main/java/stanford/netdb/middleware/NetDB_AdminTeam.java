package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for admin teams, returned by NetDB_Datastore.admin_team(). Each method makes
 * one call of the database package NetDB_AdminTeam in the transaction whose id it is given first.
 */
public class NetDB_AdminTeam extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_AdminTeam(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_AdminTeam.delete", "locked", timestamp(lock), "id", number(id));
  }



  /**
   * Adds ("add") the department of that name to the team, or removes it ("remove").
   */
  public void department(String transaction_id, String action, Timestamp lock, Long id, String department_name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_AdminTeam.department", "action", string(action),
           "locked", timestamp(lock), "id", number(id), "department", string(department_name));
  }



  public String handle(String transaction_id, Long id) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_AdminTeam.handle", "id", number(id));
  }



  /**
   * The team's picker: "id" (as text), "name", "email", "phone", "comment", and the tables
   * "departments" (names), "members" (RegID to the person's picker) and "groups" (owner names).
   */
  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_AdminTeam.info", "id", number(id));
  }



  /**
   * Adds a team, locked; the picker holds its "id" (as text) and "locked".
   */
  public Hashtable insert(String transaction_id, String name, String email, String phone, String comment) throws Exception
  {
    return cursor(transaction_id, "NetDB_AdminTeam.insert", "name", string(name), "email", string(email),
                  "phone", string(phone), "comment", string(comment));
  }



  /**
   * Locks the team; the picker holds "locked".
   */
  public Hashtable lock_record(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_AdminTeam.lock_record", "id", number(id));
  }



  /**
   * Adds ("add") the person with that id to the team, or removes them ("remove").
   */
  public void member(String transaction_id, String action, Timestamp lock, Long id, Long person_id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_AdminTeam.member", "action", string(action),
           "locked", timestamp(lock), "id", number(id), "person_id", number(person_id));
  }



  /**
   * The teams whose name matches the pattern (% and _ as in LIKE), by name.
   */
  public Hashtable search(String transaction_id, String pattern) throws Exception
  {
    return cursor(transaction_id, "NetDB_AdminTeam.search", "pattern", string(pattern));
  }



  public void unlock_record(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_AdminTeam.unlock_record", "locked", timestamp(lock), "id", number(id));
  }



  public void update(String transaction_id, Timestamp lock, Long id, String name, String email, String phone, String comment) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_AdminTeam.update", "locked", timestamp(lock), "id", number(id),
           "name", string(name), "email", string(email), "phone", string(phone), "comment", string(comment));
  }



  /**
   * The team's id; fails when no team has that id and name (either may be null).
   */
  public Long verify_or_die(String transaction_id, Long id, String name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_AdminTeam.verify_or_die",
                         "id", number(id), "name", string(name));
  }
}
