package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Data-layer class for IP addresses, returned by NetDB_Datastore.ip_address(). Each method runs
 * in the transaction whose id it is given first.
 */
public class NetDB_IPaddress extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_IPaddress(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void accept(String transaction_id, String address, Long active, Long preference, Long assign_to_id, Timestamp reservation_time, String reservation_type) throws Exception
  {
    throw new Not_Implemented("NetDB_IPaddress.accept is not implemented yet.");
  }



  public void cancel(String transaction_id, String address) throws Exception
  {
    throw new Not_Implemented("NetDB_IPaddress.cancel is not implemented yet.");
  }



  public String closest_name(String transaction_id, String address) throws Exception
  {
    throw new Not_Implemented("NetDB_IPaddress.closest_name is not implemented yet.");
  }



  public void delete(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_IPaddress.delete is not implemented yet.");
  }



  public Hashtable reserve(String transaction_id, String starting_address, Long address_range, Long reserve_flag, Long extra_address_flag) throws Exception
  {
    throw new Not_Implemented("NetDB_IPaddress.reserve is not implemented yet.");
  }



  public void update(String transaction_id, Timestamp lock, Long id, Long active, Long preference) throws Exception
  {
    throw new Not_Implemented("NetDB_IPaddress.update is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_IPaddress.verify_or_die is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, Long id, String address) throws Exception
  {
    throw new Not_Implemented("NetDB_IPaddress.verify_or_die is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, String address) throws Exception
  {
    throw new Not_Implemented("NetDB_IPaddress.verify_or_die is not implemented yet.");
  }
}
