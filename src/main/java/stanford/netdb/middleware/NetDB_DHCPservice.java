package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for DHCP services, returned by NetDB_Datastore.dhcp_service(). Each method
 * makes one call of the database package NetDB_DHCPservice in the transaction whose id it is
 * given first.
 */
public class NetDB_DHCPservice extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_DHCPservice(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * The DHCP services, by name.
   */
  public Hashtable list(String transaction_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_DHCPservice.list");
  }



  /**
   * The service's id; fails when there is no service of that id or name.
   */
  public Long verify_or_die(String transaction_id, Long id, String name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_DHCPservice.verify_or_die",
                         "id", number(id), "name", string(name));
  }
}
