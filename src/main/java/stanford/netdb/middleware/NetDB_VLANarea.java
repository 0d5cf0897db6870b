package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for VLAN areas. Each method makes one call of the database package
 * NetDB_VLANarea in the transaction whose id it is given first.
 */
public class NetDB_VLANarea extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_VLANarea(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * The VLAN area of the given name, as a table of its name to its attributes and "vlans".
   */
  public Hashtable info(String transaction_id, String name) throws Exception
  {
    return cursor(transaction_id, "NetDB_VLANarea.info", "name", string(name));
  }



  public Hashtable list(String transaction_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_VLANarea.list");
  }
}
