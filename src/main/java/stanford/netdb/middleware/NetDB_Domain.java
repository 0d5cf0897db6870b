package stanford.netdb.middleware;

import java.sql.Timestamp;
import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Data-layer class for domains, returned by NetDB_Datastore.domain(). Each method runs in the
 * transaction whose id it is given first.
 */
public class NetDB_Domain extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Domain(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void DSrecord(String transaction_id, String action, Timestamp lock, Long domain_id, Long key_tag, Long algorithm, Long digest_type, String digest, Long publish) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.DSrecord is not implemented yet.");
  }



  public void admin(String transaction_id, String action, Timestamp lock, Long domain_id, Long team_id, String team_handle, Long person_id, String person_handle) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.admin is not implemented yet.");
  }



  public Boolean can_use(String transaction_id, Long user_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.can_use is not implemented yet.");
  }



  public Boolean can_use_as_name(String transaction_id, Long user_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.can_use_as_name is not implemented yet.");
  }



  public void delete(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.delete is not implemented yet.");
  }



  public String handle(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.handle is not implemented yet.");
  }



  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.info is not implemented yet.");
  }



  public Hashtable insert(String transaction_id, String name, Long limited, Long delegated, String comment) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.insert is not implemented yet.");
  }



  public Hashtable list(String transaction_id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.list is not implemented yet.");
  }



  public Hashtable list(String transaction_id, Long user_id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.list is not implemented yet.");
  }



  public Hashtable lock_record(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.lock_record is not implemented yet.");
  }



  public void nameserver(String transaction_id, String action, Timestamp lock, Long domain_id, String nameserver) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.nameserver is not implemented yet.");
  }



  public void unlock_record(String transaction_id, Timestamp lock, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.unlock_record is not implemented yet.");
  }



  public void update(String transaction_id, Timestamp lock, Long id, String name, Long limited, Long delegated, String comment) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.update is not implemented yet.");
  }



  public void verify_and_log(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.verify_and_log is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.verify_or_die is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, Long id, String handle) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.verify_or_die is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, String handle) throws Exception
  {
    throw new Not_Implemented("NetDB_Domain.verify_or_die is not implemented yet.");
  }
}
