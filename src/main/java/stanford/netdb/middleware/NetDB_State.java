package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Data-layer class for states, returned by NetDB_Datastore.state(). Each method runs in the
 * transaction whose id it is given first.
 */
public class NetDB_State extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_State(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, String handle) throws Exception
  {
    throw new Not_Implemented("NetDB_State.delete is not implemented yet.");
  }



  public void insert(String transaction_id, String name, Long rank, Long deny_dhcp, Long deny_dns, String comment, String access_group_name) throws Exception
  {
    throw new Not_Implemented("NetDB_State.insert is not implemented yet.");
  }



  public Hashtable list(String transaction_id) throws Exception
  {
    throw new Not_Implemented("NetDB_State.list is not implemented yet.");
  }



  public Hashtable list(String transaction_id, Long user_id) throws Exception
  {
    throw new Not_Implemented("NetDB_State.list is not implemented yet.");
  }



  public Hashtable list(String transaction_id, String filter) throws Exception
  {
    throw new Not_Implemented("NetDB_State.list is not implemented yet.");
  }



  public Hashtable list(String transaction_id, String filter, Long user_id) throws Exception
  {
    throw new Not_Implemented("NetDB_State.list is not implemented yet.");
  }



  public void update(String transaction_id, String id, String name, Long rank, Long deny_dhcp, Long deny_dns, String comment, String access_group_name) throws Exception
  {
    throw new Not_Implemented("NetDB_State.update is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, String name) throws Exception
  {
    throw new Not_Implemented("NetDB_State.verify_or_die is not implemented yet.");
  }
}
