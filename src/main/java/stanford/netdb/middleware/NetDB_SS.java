package stanford.netdb.middleware;

import java.util.Hashtable;

/**
 * Data-layer class for the simple searches, used by Queued_SS and returned by
 * NetDB_Datastore.simple_search(). Each method runs in a transaction of its own, or in the one
 * whose id a record class's _search gives first.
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
  /**
   * The TXT records that match the criteria, by name.
   */
  public Hashtable get_TXTrecords(String criteria, String search_type) throws Exception
  {
    return search("NetDB_SS.get_TXTrecords", criteria, search_type);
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



  /**
   * The domains that match the criteria, by name.
   */
  public Hashtable get_domains(String criteria, String search_type) throws Exception
  {
    return search("NetDB_SS.get_domains", criteria, search_type);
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



  /**
   * The networks that match the criteria, by name.
   */
  public Hashtable get_networks(String criteria, String search_type, String route_class, String node_class) throws Exception
  {
    return search("NetDB_SS.get_networks", criteria, search_type, "route_class", string(route_class), "node_class", string(node_class));
  }



  /**
   * The nodes that match the criteria, by name.
   */
  public Hashtable get_nodes(String criteria, String search_type, String node_type, String node_subtype) throws Exception
  {
    return search("NetDB_SS.get_nodes", criteria, search_type, "node_type", string(node_type), "node_subtype", string(node_subtype));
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
   * then it runs in that transaction; otherwise in a search transaction of its own. More
   * arguments, in name and value pairs, follow those two.
   */
  private Hashtable search(String function, String criteria, String search_type, Object... more) throws Exception
  {
    if (open(criteria)) return cursor(criteria, function, arguments(search_type, null, more));
    String transaction_id = datastore.start_transaction(function, true);
    try {
      return cursor(transaction_id, function, arguments(criteria, search_type, more));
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



  /**
   * The criteria and the search type, then the more arguments.
   */
  private static Object[] arguments(String criteria, String search_type, Object[] more)
  {
    Object[] all = new Object[4 + more.length];
    all[0] = "criteria";
    all[1] = string(criteria);
    all[2] = "search_type";
    all[3] = string(search_type);
    System.arraycopy(more, 0, all, 4, more.length);
    return all;
  }
}
