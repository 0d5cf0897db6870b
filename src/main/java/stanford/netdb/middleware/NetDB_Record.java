package stanford.netdb.middleware;

import java.io.Serializable;

/**
 * Base of the middleware classes that do their work through a Datastore.
 */
public class NetDB_Record implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  /**
   * @param datastore  identifies where the NetDB records reside
   */
  public NetDB_Record(Datastore datastore) { this.datastore = datastore; }



  //
  //******************* Protected and private vars *******************
  //
  protected Datastore datastore = null;
}
