package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Data-layer class for privileges (access rights), returned by NetDB_Datastore.access(). Each
 * method runs in the transaction whose id it is given first.
 */
public class NetDB_Access extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Access(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public Boolean check_access(String transaction_id, Long user_id, String operation) throws Exception
  {
    throw new Not_Implemented("NetDB_Access.check_access is not implemented yet.");
  }



  public Boolean check_access(String transaction_id, Long user_id, String operation, Long record_id) throws Exception
  {
    throw new Not_Implemented("NetDB_Access.check_access is not implemented yet.");
  }



  public String handle(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Access.handle is not implemented yet.");
  }



  public Hashtable list(String transaction_id) throws Exception
  {
    throw new Not_Implemented("NetDB_Access.list is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Access.verify_or_die is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, Long id, String handle) throws Exception
  {
    throw new Not_Implemented("NetDB_Access.verify_or_die is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, String handle) throws Exception
  {
    throw new Not_Implemented("NetDB_Access.verify_or_die is not implemented yet.");
  }
}
