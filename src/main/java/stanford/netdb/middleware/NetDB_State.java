package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for states, returned by NetDB_Datastore.state(). Each method makes one call
 * of the database package NetDB_State in the transaction whose id it is given first.
 */
public class NetDB_State extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_State(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, String handle) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_State.delete", "name", string(handle));
  }



  /**
   * @param access_group_name  the privilege that guards the state, or "" for none
   */
  public void insert(String transaction_id, String name, Long rank, Long deny_dhcp, Long deny_dns, String comment, String access_group_name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_State.insert", "name", string(name),
           "rank", number(rank), "deny_dhcp", number(deny_dhcp), "deny_dns", number(deny_dns),
           "comment", string(comment), "access", string(access_group_name));
  }



  /**
   * The states, as a table of state name to the state's attributes.
   */
  public Hashtable list(String transaction_id) throws Exception
  {
    return list(transaction_id, null, null);
  }



  /**
   * The states that the user may use.
   */
  public Hashtable list(String transaction_id, Long user_id) throws Exception
  {
    return list(transaction_id, null, user_id);
  }



  /**
   * The states whose name matches the filter.
   */
  public Hashtable list(String transaction_id, String filter) throws Exception
  {
    return list(transaction_id, filter, null);
  }



  public Hashtable list(String transaction_id, String filter, Long user_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_State.list", "filter", string(filter), "user_id", number(user_id));
  }



  /**
   * @param id  the name the state had when it was loaded; name may differ, to rename it
   */
  public void update(String transaction_id, String id, String name, Long rank, Long deny_dhcp, Long deny_dns, String comment, String access_group_name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_State.update", "id", string(id),
           "name", string(name), "rank", number(rank), "deny_dhcp", number(deny_dhcp),
           "deny_dns", number(deny_dns), "comment", string(comment), "access", string(access_group_name));
  }



  /**
   * The state's id; fails when there is no state of that name.
   */
  public Long verify_or_die(String transaction_id, String handle) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_State.verify_or_die", "name", string(handle));
  }
}
