package stanford.netdb.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

/**
 * The TLS protocols and cipher suites NetDB's RMI sockets may use: TLSv1.3 and TLSv1.2, and the
 * socket's enabled cipher suites without anonymous, NULL, export, single-DES and RC4 ones.
 */
public class NetDBSocketFactory
{
  //
  //******************* Constants *******************
  //
  private static final List<String> PROTOCOLS = Arrays.asList("TLSv1.3", "TLSv1.2");

  private static final String WEAK_CIPHERS = ".*(_anon_|_NULL_|_EXPORT|_DES_|_DES40_|_RC4_).*";



  //
  //******************* Operation methods *******************
  //
  /**
   * The protocols to enable on the socket.
   */
  public String[] protocols(SSLSocket socket)
  {
    return protocols(socket.getSupportedProtocols(), socket.getEnabledProtocols());
  }



  /**
   * The cipher suites to enable on the socket.
   */
  public String[] ciphers(SSLSocket socket)
  {
    return ciphers(socket.getEnabledCipherSuites());
  }



  /**
   * The protocols to enable on the server socket.
   */
  public String[] protocols(SSLServerSocket socket)
  {
    return protocols(socket.getSupportedProtocols(), socket.getEnabledProtocols());
  }



  /**
   * The cipher suites to enable on the server socket.
   */
  public String[] ciphers(SSLServerSocket socket)
  {
    return ciphers(socket.getEnabledCipherSuites());
  }



  //
  //******************* Protected and private methods *******************
  //
  /** PROTOCOLS among the supported ones; the enabled ones if none of them is supported. */
  private static String[] protocols(String[] supported, String[] enabled)
  {
    List<String> result = new ArrayList<>(PROTOCOLS);
    result.retainAll(Arrays.asList(supported));
    return result.isEmpty() ? enabled : result.toArray(new String[0]);
  }



  private static String[] ciphers(String[] enabled)
  {
    List<String> result = new ArrayList<>();
    for (String c : enabled) {
      if (!c.matches(WEAK_CIPHERS)) { result.add(c); }
    }
    return result.toArray(new String[0]);
  }
}
