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
    throw new Not_Implemented("NetDB_SS.get_TXTrecords is not implemented yet.");
  }



  /**
   * The admin teams that match the criteria, by name.
   */
  public Hashtable get_ateams(String criteria) throws Exception
  {
    return search("NetDB_SS.get_ateams", criteria, null);
  }



  public Hashtable get_ateams(String criteria, String search_type) throws Exception
  {
    return search("NetDB_SS.get_ateams", criteria, search_type);
  }



  public Hashtable get_domains(String ns, String pattern) throws Exception
  {
    throw new Not_Implemented("NetDB_SS.get_domains is not implemented yet.");
  }



  /**
   * The owner groups that match the criteria, by name.
   */
  public Hashtable get_groups(String criteria) throws Exception
  {
    return search("NetDB_SS.get_groups", criteria, null);
  }



  public Hashtable get_groups(String criteria, String search_type) throws Exception
  {
    return search("NetDB_SS.get_groups", criteria, search_type);
  }



  public Hashtable get_networks(String name, String version, String state, String termination) throws Exception
  {
    throw new Not_Implemented("NetDB_SS.get_networks is not implemented yet.");
  }



  public Hashtable get_nodes(String hierarchy, String pattern, String state, String state_type) throws Exception
  {
    throw new Not_Implemented("NetDB_SS.get_nodes is not implemented yet.");
  }



  /**
   * The users whose netid, name or RegID match the criteria, by netid, each with "NetID", "name"
   * and "RegID".
   */
  public Hashtable get_users(String criteria) throws Exception
  {
    return search("NetDB_SS.get_users", criteria, null);
  }



  public Hashtable get_users(String criteria, String search_type) throws Exception
  {
    return search("NetDB_SS.get_users", criteria, search_type);
  }



  /**
   * Calls the search function with the criteria and the search type ("exact", "begins", or
   * null for text anywhere). A record class's _search calls it as (transaction id[, criteria]):
   * then it runs in that transaction; otherwise in a search transaction of its own.
   */
  private Hashtable search(String function, String criteria, String search_type) throws Exception
  {
    if (open(criteria)) return cursor(criteria, function, "criteria", string(search_type), "search_type", string(null));
    String transaction_id = datastore.start_transaction(function, true);
    try {
      return cursor(transaction_id, function, "criteria", string(criteria), "search_type", string(search_type));
    }
    finally {
      datastore.rollback_transaction(transaction_id);
    }
  }



  /**
   * Whether text is the id of an open transaction of the datastore.
   */
  private boolean open(String text)
  {
    try {
      datastore.connection(text);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }
}
