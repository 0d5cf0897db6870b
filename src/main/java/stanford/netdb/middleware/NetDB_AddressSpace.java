package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for address spaces. Each method makes one call of the database package
 * NetDB_AddressSpace in the transaction whose id it is given first.
 */
public class NetDB_AddressSpace extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_AddressSpace(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * The attributes of the address space that holds the address.
   */
  public Hashtable containing(String transaction_id, String address) throws Exception
  {
    return cursor(transaction_id, "NetDB_AddressSpace.containing", "address", string(address));
  }



  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    return cursor(transaction_id, "NetDB_AddressSpace.info", "id", number(id), "name", string(null));
  }



  /**
   * Joins the address space with the other one; the result lists the joined space by name.
   */
  public Hashtable join(String transaction_id, Long id, Long other_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_AddressSpace.join", "id", number(id), "name", string(null),
                  "other_id", number(other_id));
  }



  /**
   * The address spaces, by name.
   */
  public Hashtable list(String transaction_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_AddressSpace.list");
  }



  public void move(String transaction_id, Long id, String network) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_AddressSpace.move", "id", number(id),
           "name", string(null), "network", string(network));
  }



  /**
   * Splits the address space into divisions; the result lists the new spaces by name.
   */
  public Hashtable split(String transaction_id, Long id, Long divisions) throws Exception
  {
    return cursor(transaction_id, "NetDB_AddressSpace.split", "id", number(id), "name", string(null),
                  "divisions", number(divisions));
  }



  public Long verify_or_die(String transaction_id, Long id, String name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_AddressSpace.verify_or_die",
                         "id", number(id), "name", string(name));
  }
}
