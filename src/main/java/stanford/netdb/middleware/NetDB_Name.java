package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;
import java.util.List;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for names, returned by NetDB_Datastore.name(). Each method makes one call of
 * the database package NetDB_Name in the transaction whose id it is given first. A name is a
 * short name in a domain ("www" in "stanford.edu"); a domain's own name is the first label of
 * the domain in the rest ("stanford" in "edu").
 */
public class NetDB_Name extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Name(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * The id of the network the name belongs to, or null when it belongs to none.
   */
  public Long related_network(String transaction_id, Long name_id) throws Exception
  {
    return related(transaction_id, "NetDB_Name.related_network", name_id);
  }



  /**
   * The id of the node the name belongs to, or null when it belongs to none.
   */
  public Long related_node(String transaction_id, Long name_id) throws Exception
  {
    return related(transaction_id, "NetDB_Name.related_node", name_id);
  }



  /**
   * Renames a name, keeping its domain.
   */
  public void update_domain_name(String transaction_id, Timestamp lock, Long name_id, String name) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Name.update_domain_name", "lock", timestamp(lock),
           "id", number(name_id), "name", string(name));
  }



  /**
   * The name's id; fails when there is no such name in the domain.
   */
  public Long verify_or_die(String transaction_id, String reg_name, String d_name) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Name.verify_or_die",
                         "name", string(reg_name), "domain", string(d_name));
  }



  /**
   * Reserves names in a domain for the user, for records of the type: a table of each
   * full name to its "id" (text), "name", "domain" and "reserved" time.
   */
  public Hashtable reserve(String transaction_id, List<String> names, String d_name, String type, Long user_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Name.reserve", "names", names, "domain", string(d_name), "type", string(type),
                  "user_id", number(user_id));
  }



  /**
   * Gives a reserved name to the record of the type, known by id or by handle.
   */
  public void commit(String transaction_id, Long name_id, String type, Long record_id, String record_handle) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Name.commit", "id", number(name_id),
           "type", string(type), "record_id", number(record_id), "record", string(record_handle));
  }



  /**
   * Deletes a name; with a type, only when it was reserved or given for records of that type.
   */
  public void delete(String transaction_id, Long name_id, String type) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Name.delete", "id", number(name_id), "type", string(type));
  }



  /**
   * The record id a function returns, or null when it returns none.
   */
  private Long related(String transaction_id, String function, Long name_id) throws Exception
  {
    String id = (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, function, "id", number(name_id));
    return id == null ? null : Long.valueOf(id);
  }
}
