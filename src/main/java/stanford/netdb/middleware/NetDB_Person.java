package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Data-layer class for people, returned by NetDB_Datastore.person(). Each method runs in the
 * transaction whose id it is given first.
 */
public class NetDB_Person extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Person(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public Hashtable info(String transaction_id, Long id) throws Exception
  {
    throw new Not_Implemented("NetDB_Person.info is not implemented yet.");
  }



  public Hashtable insert(String transaction_id, Long id, String reg_id, String name, String netid, String email, String phone, Long active, String last_name, String dir_id) throws Exception
  {
    throw new Not_Implemented("NetDB_Person.insert is not implemented yet.");
  }



  public Long verify_or_die(String transaction_id, Long id, String handle) throws Exception
  {
    throw new Not_Implemented("NetDB_Person.verify_or_die is not implemented yet.");
  }
}
