package stanford.netdb.middleware;

import java.sql.Types;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for interfaces and interface types. Each method makes one call of the
 * database package NetDB_Interface in the transaction whose id it is given first.
 */
public class NetDB_Interface extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Interface(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * Renames the interface of the node (by id and/or name) to new_name.
   */
  public void move(String transaction_id, Long node_id, String node, String name, String new_name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Interface.move", "node_id", number(node_id),
           "node", string(node), "name", string(name), "new_name", string(new_name));
  }



  /**
   * The name of the node whose interface holds the address.
   */
  public String node_name(String transaction_id, String address) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_Interface.node_name", "address", string(address));
  }



  /**
   * The interface type's name; fails when there is no such type.
   */
  public String verify_type(String transaction_id, String name) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_Interface.verify_type", "name", string(name));
  }
}
