package stanford.netdb.middleware;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Data-layer class for the change log, used by Queued_Log. Each method runs in a transaction of
 * its own.
 */
public class NetDB_Log extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Log(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public String get_action(String user) throws Exception
  {
    throw new Not_Implemented("NetDB_Log.get_action is not implemented yet.");
  }



  public void insert(String table, Long foreign_key, String action, Long base_key, String user) throws Exception
  {
    throw new Not_Implemented("NetDB_Log.insert is not implemented yet.");
  }



  public void set_action(String user, String action) throws Exception
  {
    throw new Not_Implemented("NetDB_Log.set_action is not implemented yet.");
  }
}
