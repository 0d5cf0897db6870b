package stanford.netdb.middleware;

import java.util.Hashtable;

/**
 * Data-layer class for the defaults, returned by NetDB_Datastore.defaults(). Each method makes one
 * call of the database package NetDB_Default in the transaction whose id it is given first.
 */
public class NetDB_Default extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Default(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * The defaults, as a table of default name to value.
   */
  public Hashtable list(String transaction_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_Default.list");
  }
}
