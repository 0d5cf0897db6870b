package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for people, returned by NetDB_Datastore.person(). Each method runs in the
 * transaction whose id it is given first.
 */
public class NetDB_Person extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Person(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * The person's picker: "id" (as text), "NetID", "name", "lastname", "DirID", "RegID", "phone",
   * "email" and "dirActive?".
   */
  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Person.info", "id", number(id));
  }



  /**
   * Adds the person, or updates the one with that id (or, without an id, that RegID); the picker
   * holds its "id" (as text).
   */
  public Hashtable insert(String transaction_id, Long id, String reg_id, String name, String netid, String email, String phone, Long active, String last_name, String dir_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Person.insert", "id", number(id), "regid", string(reg_id),
                  "name", string(name), "netid", string(netid), "email", string(email), "phone", string(phone),
                  "active", number(active), "lastname", string(last_name), "dirid", string(dir_id));
  }



  /**
   * The person's id; fails when no person has that id and handle (the RegID; either may be null).
   */
  public Long verify_or_die(String transaction_id, Long id, String handle) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Person.verify_or_die",
                         "id", number(id), "regid", string(handle));
  }
}
