package stanford.netdb.middleware;

import java.io.Serializable;
import java.util.Vector;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.exceptions.Not_Implemented;

/**
 * A search sent by value to the server (Full_Search_i.remote_search), which runs it against its
 * own datastore.
 */
public class Full_Search implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Operation methods *******************
  //
  /**
   * Runs the search and returns the records found.
   */
  public Vector perform_search(NetDB_Datastore datastore) throws Exception
  {
    throw new Not_Implemented("Full_Search.perform_search is not implemented yet.");
  }
}
