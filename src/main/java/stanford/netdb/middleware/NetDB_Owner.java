package stanford.netdb.middleware;

import java.sql.Timestamp;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Data-layer class for owning groups (access control lists), returned by NetDB_Datastore.owner().
 * Each method runs in the transaction whose id it is given first.
 */
public class NetDB_Owner extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Owner(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void add(String transaction_id, Timestamp lock, String group_handle, Long record_id, String access_type) throws Exception
  {
    throw new Not_Implemented("NetDB_Owner.add is not implemented yet.");
  }



  public void remove(String transaction_id, Timestamp lock, String group_handle, Long record_id, String access_type) throws Exception
  {
    throw new Not_Implemented("NetDB_Owner.remove is not implemented yet.");
  }
}
