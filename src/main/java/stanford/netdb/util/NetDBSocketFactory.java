package stanford.netdb.util;

import javax.net.ssl.SSLSocket;

/**
 * The TLS protocols and cipher suites NetDB's RMI sockets may use.
 */
public class NetDBSocketFactory
{
  //
  //******************* Operation methods *******************
  //
  /**
   * The protocols to enable on the socket.
   */
  public String[] protocols(SSLSocket socket)
  {
    throw new IllegalStateException("NetDBSocketFactory.protocols is not implemented yet.");
  }



  /**
   * The cipher suites to enable on the socket.
   */
  public String[] ciphers(SSLSocket socket)
  {
    throw new IllegalStateException("NetDBSocketFactory.ciphers is not implemented yet.");
  }
}
