package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.sql.Types;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for MX records, used by Queued_MXrecord. Each method runs in a transaction of
 * its own. An MX record of a record (of a type, such as "domain", and an id) gives a preference,
 * as a number or a preference type, and a mail exchanger, by host id or host name, with or
 * without its address's id and text.
 */
public class NetDB_MXrecord extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_MXrecord(Datastore datastore) { super(datastore); }


  //
  //******************* Delete *******************
  //
  /*
   * Removes the MX records of the type with this preference (or preference type) and mail
   * exchanger.
   */
  public void delete(String type, Timestamp timestamp, Long pref, Long host_id) throws Exception
  {
    call("delete", type, timestamp, pref, null, host_id, null, null, null, null);
  }


  public void delete(String type, Timestamp timestamp, Long pref, Long host_id, String ip_addr) throws Exception
  {
    call("delete", type, timestamp, pref, null, host_id, null, null, ip_addr, null);
  }


  public void delete(String type, Timestamp timestamp, Long pref, String host_name, Long ip_id) throws Exception
  {
    call("delete", type, timestamp, pref, null, null, host_name, ip_id, null, null);
  }


  public void delete(String type, Timestamp timestamp, Long pref, String host_name, Long ip_id, String ip_addr) throws Exception
  {
    call("delete", type, timestamp, pref, null, null, host_name, ip_id, ip_addr, null);
  }


  public void delete(String type, Timestamp timestamp, Long pref, String host_name, String ip_addr) throws Exception
  {
    call("delete", type, timestamp, pref, null, null, host_name, null, ip_addr, null);
  }


  public void delete(String type, Timestamp timestamp, String pref_type, Long host_id) throws Exception
  {
    call("delete", type, timestamp, null, pref_type, host_id, null, null, null, null);
  }


  public void delete(String type, Timestamp timestamp, String pref_type, Long host_id, String ip_addr) throws Exception
  {
    call("delete", type, timestamp, null, pref_type, host_id, null, null, ip_addr, null);
  }


  public void delete(String type, Timestamp timestamp, String pref_type, String host_name) throws Exception
  {
    call("delete", type, timestamp, null, pref_type, null, host_name, null, null, null);
  }




  //
  //******************* Insert *******************
  //
  /*
   * Adds an MX record: a preference (or preference type) and a mail exchanger for the record
   * of the type with id domain_id.
   */
  public void insert(String type, Timestamp timestamp, Long pref, Long host_id, Long domain_id) throws Exception
  {
    call("insert", type, timestamp, pref, null, host_id, null, null, null, domain_id);
  }


  public void insert(String type, Timestamp timestamp, Long pref, Long host_id, String ip_addr, Long domain_id) throws Exception
  {
    call("insert", type, timestamp, pref, null, host_id, null, null, ip_addr, domain_id);
  }


  public void insert(String type, Timestamp timestamp, Long pref, String host_name, Long ip_id, Long domain_id) throws Exception
  {
    call("insert", type, timestamp, pref, null, null, host_name, ip_id, null, domain_id);
  }


  public void insert(String type, Timestamp timestamp, Long pref, String host_name, Long ip_id, String ip_addr, Long domain_id) throws Exception
  {
    call("insert", type, timestamp, pref, null, null, host_name, ip_id, ip_addr, domain_id);
  }


  public void insert(String type, Timestamp timestamp, Long pref, String host_name, String ip_addr, Long domain_id) throws Exception
  {
    call("insert", type, timestamp, pref, null, null, host_name, null, ip_addr, domain_id);
  }


  public void insert(String type, Timestamp timestamp, String pref_type, Long host_id, Long domain_id) throws Exception
  {
    call("insert", type, timestamp, null, pref_type, host_id, null, null, null, domain_id);
  }


  public void insert(String type, Timestamp timestamp, String pref_type, Long host_id, String ip_addr, Long domain_id) throws Exception
  {
    call("insert", type, timestamp, null, pref_type, host_id, null, null, ip_addr, domain_id);
  }


  public void insert(String type, Timestamp timestamp, String pref_type, String host_name, Long domain_id) throws Exception
  {
    call("insert", type, timestamp, null, pref_type, null, host_name, null, null, domain_id);
  }




  //
  //******************* Update *******************
  //
  /*
   * Sets the preference and the address of the mail exchanger of the record of the type with
   * id domain_id.
   */
  public void update(String type, Timestamp timestamp, Long pref, Long host_id, Long domain_id) throws Exception
  {
    call("update", type, timestamp, pref, null, host_id, null, null, null, domain_id);
  }


  public void update(String type, Timestamp timestamp, Long pref, Long host_id, String ip_addr, Long domain_id) throws Exception
  {
    call("update", type, timestamp, pref, null, host_id, null, null, ip_addr, domain_id);
  }


  public void update(String type, Timestamp timestamp, Long pref, String host_name, Long ip_id, Long domain_id) throws Exception
  {
    call("update", type, timestamp, pref, null, null, host_name, ip_id, null, domain_id);
  }


  public void update(String type, Timestamp timestamp, Long pref, String host_name, Long ip_id, String ip_addr, Long domain_id) throws Exception
  {
    call("update", type, timestamp, pref, null, null, host_name, ip_id, ip_addr, domain_id);
  }


  public void update(String type, Timestamp timestamp, Long pref, String host_name, String ip_addr, Long domain_id) throws Exception
  {
    call("update", type, timestamp, pref, null, null, host_name, null, ip_addr, domain_id);
  }


  public void update(String type, Timestamp timestamp, String pref_type, Long host_id, Long domain_id) throws Exception
  {
    call("update", type, timestamp, null, pref_type, host_id, null, null, null, domain_id);
  }


  public void update(String type, Timestamp timestamp, String pref_type, Long host_id, String ip_addr, Long domain_id) throws Exception
  {
    call("update", type, timestamp, null, pref_type, host_id, null, null, ip_addr, domain_id);
  }


  public void update(String type, Timestamp timestamp, String pref_type, String host_name, Long domain_id) throws Exception
  {
    call("update", type, timestamp, null, pref_type, null, host_name, null, null, domain_id);
  }



  //
  //******************* Database call *******************
  //
  /**
   * Calls NetDB_MXrecord.<function> with every value, missing ones as SQL NULLs, in a transaction
   * that is committed when the call succeeds and rolled back when it fails.
   */
  private void call(String function, String type, Timestamp timestamp, Long pref, String pref_type, Long host_id,
                    String host_name, Long ip_id, String ip_addr, Long domain_id) throws Exception
  {
    String transaction_id = datastore.start_transaction("NetDB_MXrecord." + function);
    boolean done = false;
    try {
      scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_MXrecord." + function, "type", string(type),
             "timestamp", timestamp(timestamp), "pref", number(pref), "pref_type", string(pref_type), "host_id", number(host_id),
             "host_name", string(host_name), "ip_id", number(ip_id), "ip_addr", string(ip_addr), "domain_id", number(domain_id));
      done = true;
    } finally {
      if (done) datastore.end_transaction(transaction_id);
      else datastore.rollback_transaction(transaction_id);
    }
  }
}
