package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for IP addresses, returned by NetDB_Datastore.ip_address(). Each method makes
 * one call of the database package NetDB_IPaddress in the transaction whose id it is given first.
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
  /**
   * Assigns a reserved address to the record assign_to_id of the reservation type.
   */
  public void accept(String transaction_id, String address, Long active, Long preference, Long assign_to_id, Timestamp reservation_time, String reservation_type) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_IPaddress.accept", "address", string(address),
           "active", number(active), "preference", number(preference), "assign_to_id", number(assign_to_id),
           "reservation_time", reservation_time != null ? reservation_time : new Null(Types.TIMESTAMP),
           "reservation_type", string(reservation_type));
  }



  public void cancel(String transaction_id, String address) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_IPaddress.cancel", "address", string(address));
  }



  /**
   * The name nearest to the address, or null when it has none.
   */
  public String closest_name(String transaction_id, String address) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_IPaddress.closest_name", "address", string(address));
  }



  public void delete(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_IPaddress.delete",
           "lock", lock != null ? lock : new Null(Types.TIMESTAMP), "id", number(id));
  }



  /**
   * Reserves address_range free addresses from starting_address on: "ip_addresses" holds each
   * address with its reservation time.
   */
  public Hashtable reserve(String transaction_id, String starting_address, Long address_range, Long reserve_flag, Long extra_address_flag) throws Exception
  {
    return cursor(transaction_id, "NetDB_IPaddress.reserve", "starting_address", string(starting_address),
                  "address_range", number(address_range), "reserve_flag", number(reserve_flag),
                  "extra_address_flag", number(extra_address_flag));
  }



  public void update(String transaction_id, Timestamp lock, Long id, Long active, Long preference) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_IPaddress.update",
           "lock", lock != null ? lock : new Null(Types.TIMESTAMP), "id", number(id), "active", number(active),
           "preference", number(preference));
  }



  public Long verify_or_die(String transaction_id, Long id) throws Exception
  {
    return verify_or_die(transaction_id, id, null);
  }



  /**
   * The address's id; when both are given they must name the same address.
   */
  public Long verify_or_die(String transaction_id, Long id, String address) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_IPaddress.verify_or_die",
                         "id", number(id), "address", string(address));
  }



  public Long verify_or_die(String transaction_id, String address) throws Exception
  {
    return verify_or_die(transaction_id, null, address);
  }
}
