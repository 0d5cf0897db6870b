package stanford.netdb.middleware;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Logger;

import stanford.netdb.logging.NetDB_Logger;
import stanford.netdb.util.Property;
import stanford.netdb.util.Server;

/**
 * The NetDB RMI server. It loads the configuration (see Server.init), exports the root MCP over
 * TLS on rmi.mcp_port, and binds it as "MCP" in a registry it creates on rmi.port.
 */
public class RMI_Server extends Server
{
  public static void main(String[] args) throws Exception
  {
    RMI_Server server = new RMI_Server();
    server.init();
    Logger logger = NetDB_Logger.default_logger();

    // Stubs carry this host name, so clients reach the MCP where they found the registry.
    String host = Property.fetch_as_String(Property.RMI_HOST);
    if (host != null && System.getProperty("java.rmi.server.hostname") == null)
      System.setProperty("java.rmi.server.hostname", host);

    Datastore datastore = datastore();
    datastore.logger(logger);
    MCP.get_keytab(logger);
    server.mcp = new MCP(Property.fetch_as_int(Property.RMI_MCP_PORT, "0"), datastore,
                         directory(), backup_directory(), acl());

    int port = Property.fetch_as_int(Property.RMI_PORT, "0");
    server.registry = LocateRegistry.createRegistry(port);
    server.registry.rebind("MCP", server.mcp);
    logger.info("RMI server ready: MCP bound in the registry on port " + port);
  }



  public void signal_pre_handler(String eventname)
  {
    NetDB_Logger.default_logger().info("Signal " + eventname + " received.");
  }



  public void signal_post_handler(String eventname)
  {
    NetDB_Logger.default_logger().info("Signal " + eventname + " handled.");
  }



  /**
   * Stops taking connections: the MCP is unbound and unexported, and the registry closed.
   */
  public void sigterm_stop_connections() throws Exception
  {
    if (registry != null) {
      registry.unbind("MCP");
      UnicastRemoteObject.unexportObject(registry, true);
    }
    if (mcp != null) UnicastRemoteObject.unexportObject(mcp, true);
  }



  public void shutdown_server() throws Exception
  {
    sigterm_stop_connections();
    System.exit(0);
  }



  private MCP mcp = null;
  private Registry registry = null;
}
