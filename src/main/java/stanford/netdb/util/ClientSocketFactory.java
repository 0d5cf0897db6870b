/*
 * Creates SSL client sockets for RMI connections. On the first createSocket call it loads a key
 * store and trust store from the "client.store" resource, builds an SSLContext from them and
 * installs it as the JVM-wide default. The default SSLSocketFactory is then cached in a static
 * field shared by every instance. Each new socket has its enabled protocols and cipher suites
 * narrowed by the inherited protocols and ciphers methods before it is returned. hashCode and
 * equals rest on a constant string, so all instances hash alike.
 */
package stanford.netdb.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Creates the SSL client sockets used for RMI connections to NetDB.
 */
public class ClientSocketFactory extends NetDBSocketFactory implements RMIClientSocketFactory, Serializable {

  private static final long serialVersionUID = 1L;
  private static final String hash_code = "NetDB Socket Factory";
  /**
   * Null until the first createSocket call, then reused by every instance.
   */
  protected static SSLSocketFactory socketFactory = null;

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    if ( socketFactory == null ) {
          // Must run before getDefault so that the default context it installs is the one the
          // factory is drawn from. Any failure inside is printed and not rethrown.
          set_ssl_factories( "client.store", "<KEYSTORE_PASSWORD>" );
      socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
    SSLSocket cs = (SSLSocket) socketFactory.createSocket( host, port );
    // Done before the socket is returned, so the handshake only offers the narrowed protocols and
    // cipher suites.
    cs.setEnabledProtocols( protocols( cs ) );
    cs.setEnabledCipherSuites( ciphers( cs ) );
    return cs;
  }

  @Override
  public int hashCode() {
    // Every instance returns the same value because it comes from a constant string.
    return this.hash_code.hashCode();
  }

  @Override
  public boolean equals( Object obj ) {
    if ( getClass() != obj.getClass() ) {
      return false;
    }

    int this_hash  = this.hash_code.hashCode();
    return this_hash != this.hash_code.hashCode() ? false : true;
  }

  /**
   * Loads the same resource into both stores with one password, builds key and trust managers, and
   * sets the resulting SSLContext as the process-wide default. Any exception is printed and
   * swallowed, leaving the previous default context in place.
   */
  private void set_ssl_factories( String keystore_name, String keystore_pass ) {

    try {

      // Load the correct keystores
      InputStream  key_is  = Resource_Reader.get_stream( keystore_name ),
                   trust_is = Resource_Reader.get_stream( keystore_name );

      // Define the SSL key/trust stores
      KeyStore      key_store = KeyStore.getInstance( KeyStore.getDefaultType() ),
                  trust_store = KeyStore.getInstance( KeyStore.getDefaultType() );
    
      // The same characters both open the stores and unlock the private keys in kmf.init.
      char[]      key_pass   = keystore_pass.toCharArray();

      key_store.load( key_is, key_pass );
      trust_store.load( trust_is, key_pass );

      // Define the factories implied by the key/trust stores
      KeyManagerFactory   kmf = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm() );
      TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );

      kmf.init( key_store, key_pass );
      tmf.init( key_store );

      KeyManager[]   kms = kmf.getKeyManagers();
      TrustManager[] tms = tmf.getTrustManagers();

      // Create the actual system SSLContext
      SSLContext sslContext = SSLContext.getInstance( "SSL" );
      // A null SecureRandom makes the context use its default source of randomness.
      sslContext.init( kms, tms, null );

      // Affects every later user of the default SSL context in this JVM, not only this factory.
      SSLContext.setDefault( sslContext );

      // Streams are closed once both stores have been loaded.
      if ( key_is   != null ) key_is.close();
      if ( trust_is != null ) trust_is.close();
    }
    catch ( Exception e ) { e.printStackTrace(); }
  }
}
