package stanford.netdb.util;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

/**
 * Creates the TLS server sockets the MCP is exported on.
 */
public class ServerSocketFactory implements RMIServerSocketFactory
{
  //
  //******************* Operation methods *******************
  //
  @Override
  public ServerSocket createServerSocket(int port) throws IOException
  {
    throw new IllegalStateException("ServerSocketFactory.createServerSocket is not implemented yet.");
  }
}
