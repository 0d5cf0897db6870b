package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for networks. Each method makes one call of the database package
 * NetDB_Network in the transaction whose id it is given first.
 */
public class NetDB_Network extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Network(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, String name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Network.delete", "name", string(name));
  }



  /**
   * The network's attributes, by id and/or name.
   */
  public Hashtable info(String transaction_id, Long id, String name) throws Exception
  {
    return cursor(transaction_id, "NetDB_Network.info", "id", number(id), "name", string(name));
  }



  /**
   * @return the new network's id
   */
  public Long insert(String transaction_id, String name, String comment) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Network.insert",
                         "name", string(name), "comment", string(comment));
  }



  /**
   * The networks, as a table of network name to id.
   */
  public Hashtable list(String transaction_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Network.list");
  }



  /**
   * @return the lock time, to be given back to change or unlock the network
   */
  public Timestamp lock_record(String transaction_id, Long id) throws Exception
  {
    return (Timestamp) scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.TIMESTAMP, "NetDB_Network.lock_record", "id", number(id));
  }



  /**
   * The lowest VLAN of the VLAN area that no other network uses.
   */
  public Long next_available_vlan(String transaction_id, String vlan_area, Long network_id) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Network.next_available_vlan",
                         "vlan_area", string(vlan_area), "network_id", number(network_id));
  }



  /**
   * The networks of the region (VLAN area) and type whose name matches the pattern; null matches any.
   */
  public Hashtable search(String transaction_id, String region, String type, String pattern) throws Exception
  {
    return cursor(transaction_id, "NetDB_Network.search", "region", string(region), "type", string(type),
                  "pattern", string(pattern));
  }



  public void unlock_record(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.BOOLEAN, "NetDB_Network.unlock_record", "lock", lock != null ? lock : new Null(Types.TIMESTAMP), "id", number(id));
  }



  public void update(String transaction_id, Timestamp lock, Long id, String name, String comment) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Network.update", "lock", lock != null ? lock : new Null(Types.TIMESTAMP),
           "id", number(id), "name", string(name), "comment", string(comment));
  }



  public Long verify_or_die(String transaction_id, Long id, String name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Network.verify_or_die",
                         "id", number(id), "name", string(name));
  }
}
