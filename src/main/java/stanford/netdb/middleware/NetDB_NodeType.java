package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for node types. Each method makes one call of the database package
 * NetDB_NodeType in the transaction whose id it is given first.
 */
public class NetDB_NodeType extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_NodeType(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * The node types by name, only the physical ones when physical_only is 1.
   */
  public Hashtable list(String transaction_id, Long physical_only) throws Exception
  {
    return cursor(transaction_id, "NetDB_NodeType.list", "physical_only", number(physical_only));
  }
}
