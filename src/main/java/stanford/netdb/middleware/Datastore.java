package stanford.netdb.middleware;

import java.rmi.Naming;
import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import stanford.netdb.User;
import stanford.netdb.logging.NetDB_Logger;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Kerberos;
import stanford.netdb.util.Property;

/**
 * Where NetDB records live: either the NetDB database itself (DATABASE) or a NetDB server reached
 * over RMI (RMI). It holds the database credentials, the session id and the operating user, and
 * opens and ends the transactions that the data-layer calls run in.
 */
public class Datastore extends NetDB_Logger
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Types *******************
  //
  /**
   * DATABASE talks to the NetDB database directly; RMI goes through a NetDB server.
   */
  public enum TYPE { DATABASE, RMI }



  //
  //******************* Constructors *******************
  //
  /**
   * Makes a DATABASE datastore. The values are only kept here; nothing is connected.
   *
   * @param service_name          the database service the JDBC URL names
   * @param schema                the NetDB schema
   * @param user_name             the database user for ordinary transactions
   * @param user_password         that user's password
   * @param search_user_name      the database user for search transactions
   * @param search_user_password  that user's password
   */
  public Datastore(String service_name, String schema, String user_name, String user_password,
                   String search_user_name, String search_user_password)
  {
    this.connection_type = TYPE.DATABASE;
    this.service_name = service_name;
    this.schema = schema;
    this.user_name = user_name;
    this.user_password = user_password;
    this.search_user_name = search_user_name;
    this.search_user_password = search_user_password;
  }



  /**
   * Makes an RMI datastore, which works through the NetDB server whose registry is at host and
   * port. The user logs in to Kerberos with the keytab and principal given, or from the ticket
   * cache when they are null.
   */
  public Datastore(String rmi_host, int rmi_port, String keytab, String principal)
  {
    this.connection_type = TYPE.RMI;
    this.rmi_host = rmi_host;
    this.rmi_port = rmi_port;
    this.keytab = keytab;
    this.principal = principal;
  }



  /**
   * Copies the state of another datastore, for wrappers such as NetDB_Datastore.
   */
  protected Datastore(Datastore datastore)
  {
    this.connection_type = datastore.connection_type;
    this.service_name = datastore.service_name;
    this.schema = datastore.schema;
    this.user_name = datastore.user_name;
    this.user_password = datastore.user_password;
    this.search_user_name = datastore.search_user_name;
    this.search_user_password = datastore.search_user_password;
    this.operating_user = datastore.operating_user;
    this.session_id = datastore.session_id;
    this.logger = datastore.logger;
    this.rmi_host = datastore.rmi_host;
    this.rmi_port = datastore.rmi_port;
    this.keytab = datastore.keytab;
    this.principal = datastore.principal;
    this.mcp = datastore.mcp;
  }



  //
  //******************* Accessors *******************
  //
  public TYPE connection_type() { return connection_type; }



  public String service_name() { return service_name; }



  public String schema() { return schema; }



  public String user_name() { return user_name; }



  public String user_password() { return user_password; }



  public String search_user_name() { return search_user_name; }



  public String search_user_password() { return search_user_password; }



  /**
   * The NetDB user the work is done for; null until one is set.
   */
  public User operating_user() { return operating_user; }



  public void operating_user(User operating_user) { this.operating_user = operating_user; }



  public void session_id(Session_ID session_id) { this.session_id = session_id; }



  //
  //******************* Operation methods *******************
  //
  /**
   * Checks that the database can be reached with these settings; raises otherwise.
   */
  public static void verify(String service_name, String schema, String user_name, String user_password,
                            String search_user_name, String search_user_password, Logger logger)
    throws Exception
  {
    Datastore datastore = new Datastore(service_name, schema, user_name, user_password,
                                        search_user_name, search_user_password);
    datastore.connection(false).verify();
  }



  /**
   * The number of transactions open in this process.
   */
  public static int active_transactions() { return transactions.size(); }



  /**
   * Starts a transaction and returns its id.
   *
   * @param name  the name of the caller, for the logs
   */
  public String start_transaction(String name) throws Exception
  {
    return start_transaction(name, false);
  }



  /**
   * Starts a transaction and returns its id. The connection is taken from the pool on its first
   * statement.
   *
   * @param name    the name of the caller, for the logs
   * @param search  true for a search transaction, which uses the search user
   */
  public String start_transaction(String name, boolean search) throws Exception
  {
    NetDB_Connection connection = connection(search);
    Integer id = next_transaction_id.incrementAndGet();
    connection.transaction_id(id);
    connection.session_id(session_id);
    transactions.put(id.toString(), connection);
    logger().finer("transaction " + id + " started for " + name);
    return id.toString();
  }



  /**
   * Commits the transaction and releases its connection. An empty or unknown id does nothing.
   */
  public void end_transaction(String transaction_id) throws Exception
  {
    NetDB_Connection connection = transactions.remove(transaction_id);
    if (connection == null) return;
    try { connection.commit(logger()); }
    finally { connection.release(); }
  }



  /**
   * Rolls the transaction back and releases its connection. An empty or unknown id does nothing.
   */
  public void rollback_transaction(String transaction_id) throws Exception
  {
    NetDB_Connection connection = transactions.remove(transaction_id);
    if (connection == null) return;
    try { connection.rollback(logger()); }
    finally { connection.release(); }
  }



  /**
   * The data layer reads the logger's level, so a logger without one is given INFO.
   */
  @Override
  public Logger logger()
  {
    Logger logger = super.logger();
    if (logger.getLevel() == null) logger.setLevel(Level.INFO);
    return logger;
  }



  /**
   * The connection of an open transaction.
   */
  NetDB_Connection connection(String transaction_id) throws Exception
  {
    NetDB_Connection connection = transactions.get(transaction_id);
    if (connection == null)
      throw new Exception("Transaction '" + transaction_id + "' is not open.");
    return connection;
  }



  /**
   * A new connection to the database, as the search user (when one is set) or the ordinary one.
   * The URL is
   * "jdbc:" + database.type + ":thin:@" + service name.
   */
  private NetDB_Connection connection(boolean search)
  {
    NetDB_Connection.db_schema(schema == null ? "" : schema);
    search = search && search_user_name != null;
    Properties properties = new Properties();
    properties.setProperty("user", search ? search_user_name : user_name);
    properties.setProperty("password", search ? search_user_password : user_password);
    String type = Property.fetch_as_String(Property.DATABASE_TYPE, Property.DEFAULT_DATABASE_TYPE);
    NetDB_Connection connection = new NetDB_Connection("jdbc:" + type + ":thin:@" + service_name, properties);
    connection.is_search_connection(search);
    return connection;
  }



  /**
   * The client information sent with each remote call.
   */
  public Client_Info client_info() throws Exception
  {
    return new Client_Info(open_remote_connection().operating_user_netid(), Handshake.client_version());
  }



  /**
   * The authenticated MCP of the NetDB server this datastore uses. The first call looks up the
   * root MCP in the server's registry, spawns a client MCP and authenticates it with Kerberos;
   * later calls reuse it.
   */
  public synchronized MCP_i open_remote_connection() throws Exception
  {
    if (mcp == null) {
      MCP_i root = (MCP_i) Naming.lookup("rmi://" + rmi_host + ":" + rmi_port + "/MCP");
      mcp = Handshake.initiate(new Kerberos(keytab, principal), root.spawn(), logger());
    }
    return mcp;
  }



  /**
   * Ends one call's use of the remote connection.
   */
  public void close_remote_connection()
  {
    // The authenticated MCP is kept for this datastore's later calls, so a call holds nothing of
    // its own to release.
  }



  /**
   * What Directory.connect needs to reach the directory: this datastore, which holds the
   * authoritative directory data.
   */
  public Object directory_connection() throws Exception
  {
    return this;
  }



  //
  //******************* Protected and private vars *******************
  //
  protected TYPE connection_type = null;
  protected String service_name = null;
  protected String schema = null;
  protected String user_name = null;
  protected String user_password = null;
  protected String search_user_name = null;
  protected String search_user_password = null;
  protected User operating_user = null;
  protected Session_ID session_id = null;

  private String rmi_host = null;
  private int rmi_port = 0;
  private String keytab = null;
  private String principal = null;
  private transient MCP_i mcp = null;

  private static final Hashtable<String, NetDB_Connection> transactions = new Hashtable<>();
  private static final AtomicInteger next_transaction_id = new AtomicInteger();
}
