package stanford.netdb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Creates the TLS server sockets the MCP is exported on. The key comes from the PKCS12 keystore
 * "server.store" in the folder named by the property rmi.keystore, opened with
 * rmi.keystore.password; it is loaded once per process. Any two factories are equal, so MCPs
 * exported with new factories share one port.
 */
public class ServerSocketFactory extends NetDBSocketFactory implements RMIServerSocketFactory
{
  //
  //******************* Constants *******************
  //
  /** File name of the server keystore inside the rmi.keystore folder. */
  public static final String KEYSTORE_NAME = "server.store";

  private static final String hash_code = "NetDB Server Socket Factory";



  //
  //******************* Constructors *******************
  //
  public ServerSocketFactory() { }



  //
  //******************* Operation methods *******************
  //
  @Override
  public ServerSocket createServerSocket(int port) throws IOException
  {
    SSLServerSocket ss = (SSLServerSocket) context().getServerSocketFactory().createServerSocket(port);
    ss.setEnabledProtocols(protocols(ss));
    ss.setEnabledCipherSuites(ciphers(ss));
    return ss;
  }



  @Override
  public int hashCode() { return hash_code.hashCode(); }



  @Override
  public boolean equals(Object obj) { return (obj != null) && (obj.getClass() == getClass()); }



  //
  //******************* Protected and private methods *******************
  //
  /** The SSLContext from the server keystore, loaded on first use. */
  private static synchronized SSLContext context() throws IOException
  {
    if (ssl_context != null) { return ssl_context; }

    String folder = Property.fetch_as_String("rmi.keystore");
    String password = Property.fetch_as_String("rmi.keystore.password");
    if ((folder == null) || folder.equals("")) {
      throw new IOException("The property rmi.keystore (folder of " + KEYSTORE_NAME + ") is not set.");
    }
    if (password == null) {
      throw new IOException("The property rmi.keystore.password is not set.");
    }
    File store = new File(folder, KEYSTORE_NAME);

    try (InputStream in = new FileInputStream(store)) {
      char[] pass = password.toCharArray();
      KeyStore keys = KeyStore.getInstance("PKCS12");
      keys.load(in, pass);
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(keys, pass);
      SSLContext c = SSLContext.getInstance("TLS");
      c.init(kmf.getKeyManagers(), null, null);
      ssl_context = c;
    }
    catch (IOException e) {
      throw new IOException("Cannot read the RMI server keystore " + store + ": " + e.getMessage(), e);
    }
    catch (Exception e) {
      throw new IOException("Cannot set up TLS from the RMI server keystore " + store + ": " + e.getMessage(), e);
    }
    return ssl_context;
  }



  //
  //******************* Protected and private vars *******************
  //
  private static SSLContext ssl_context = null;
}
