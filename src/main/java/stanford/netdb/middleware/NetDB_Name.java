package stanford.netdb.middleware;

import java.sql.Timestamp;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Data-layer class for names, returned by NetDB_Datastore.name(). Each method runs in the
 * transaction whose id it is given first.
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
  public Long related_network(String transaction_id, Long name_id) throws Exception
  {
    throw new Not_Implemented("NetDB_Name.related_network is not implemented yet.");
  }



  public Long related_node(String transaction_id, Long name_id) throws Exception
  {
    throw new Not_Implemented("NetDB_Name.related_node is not implemented yet.");
  }



  public void update_domain_name(String transaction_id, Timestamp lock, Long name_id, String name) throws Exception
  {
    throw new Not_Implemented("NetDB_Name.update_domain_name is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, String reg_name, String d_name) throws Exception
  {
    throw new Not_Implemented("NetDB_Name.verify_or_die is not implemented yet.");
  }
}
