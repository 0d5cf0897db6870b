package stanford.netdb.middleware;

import java.util.Hashtable;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Data-layer class for the simple searches, used by Queued_SS and returned by
 * NetDB_Datastore.simple_search(). Each method runs in a transaction of its own.
 */
public class NetDB_SS extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_SS(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public Hashtable get_TXTrecords(String ns, String pattern) throws Exception
  {
    return search("NetDB_SS.get_TXTrecords", "ns", string(ns), "pattern", string(pattern));
  }



  public Hashtable get_ateams(String pattern) throws Exception
  {
    throw new Not_Implemented("NetDB_SS.get_ateams is not implemented yet.");
  }



  public Hashtable get_ateams(String zone, String pattern) throws Exception
  {
    throw new Not_Implemented("NetDB_SS.get_ateams is not implemented yet.");
  }



  public Hashtable get_domains(String ns, String pattern) throws Exception
  {
    return search("NetDB_SS.get_domains", "ns", string(ns), "pattern", string(pattern));
  }



  public Hashtable get_groups(String pattern) throws Exception
  {
    throw new Not_Implemented("NetDB_SS.get_groups is not implemented yet.");
  }



  public Hashtable get_groups(String hierarchy, String pattern) throws Exception
  {
    throw new Not_Implemented("NetDB_SS.get_groups is not implemented yet.");
  }



  public Hashtable get_networks(String name, String version, String state, String termination) throws Exception
  {
    return search("NetDB_SS.get_networks", "name", string(name), "version", string(version), "state", string(state),
                  "termination", string(termination));
  }



  public Hashtable get_nodes(String hierarchy, String pattern, String state, String state_type) throws Exception
  {
    return search("NetDB_SS.get_nodes", "hierarchy", string(hierarchy), "pattern", string(pattern), "state", string(state),
                  "state_type", string(state_type));
  }



  public Hashtable get_users(String pattern) throws Exception
  {
    throw new Not_Implemented("NetDB_SS.get_users is not implemented yet.");
  }



  public Hashtable get_users(String status, String pattern) throws Exception
  {
    throw new Not_Implemented("NetDB_SS.get_users is not implemented yet.");
  }



  //
  //******************* Database call *******************
  //
  /**
   * Calls a search function in a search transaction of its own, which is rolled back: the
   * matching records, as a table keyed by their names.
   */
  private Hashtable search(String function, Object... arguments) throws Exception
  {
    String transaction_id = datastore.start_transaction(function, true);
    try {
      return cursor(transaction_id, function, arguments);
    } finally {
      datastore.rollback_transaction(transaction_id);
    }
  }
}
