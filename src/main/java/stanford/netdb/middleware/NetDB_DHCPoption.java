package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for DHCP options, returned by NetDB_Datastore.dhcp_option(). Each method makes
 * one call of the database package NetDB_DHCPoption in the transaction whose id it is given first.
 */
public class NetDB_DHCPoption extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_DHCPoption(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public String handle(String transaction_id, Long id) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_DHCPoption.handle", "id", number(id));
  }



  /**
   * The DHCP options, by name.
   */
  public Hashtable list(String transaction_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_DHCPoption.list");
  }



  /**
   * The option's id; fails when there is no option of that id or name.
   */
  public Long verify_or_die(String transaction_id, Long id, String name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_DHCPoption.verify_or_die",
                         "id", number(id), "name", string(name));
  }
}
