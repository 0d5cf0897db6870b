package stanford.netdb.middleware;

import java.security.PrivilegedExceptionAction;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.Oid;

import stanford.netdb.exceptions.Idiot_Programmer;
import stanford.netdb.logging.NetDB_Logger;
import stanford.netdb.logging.Silent_Logger;
import stanford.netdb.util.Kerberos;
import stanford.netdb.util.Property;
import stanford.netdb.util.Resource_Reader;

/**
 * The client side (initiate) runs a GSS-API Kerberos exchange through MCP_i.handshake. The server
 * side (accept) answers one token per call.
 */
public class Handshake {

  /* Specify the unique id of this class so that it can be communicated
     across network in a compatible manner. */
  public static final long serialVersionUID = 1L;
  /**
   * Stays null if creation fails, and the context is then created with a null mechanism.
   */
  private static Oid krb5Mechanism = null;

  // new version string to return to java client
  private static String client_version = "";

  // set to true when the accepted handshake is mutually authenticated
  private Boolean completed = false;

  static {
    try {
      krb5Mechanism = new Oid("1.2.840.113554.1.2.2");
    } catch (Exception e) {
      System.err.println ("There was a problem creating the Kerberos 5 mechanism OID: " +  e.getMessage ());
    }
    
    // A failure leaves client_version empty, so client_version() retries the read on its next
    // call.
    try { 
      client_version (); 
    } catch (Exception e) {
      // ignored; loaded again on first use
    }
  }

  /*
    Used in air handshake routines to detect whther the handshake has
    completed.
  */
  public Boolean completed () {
    return this.completed;
  }

  public String accepted_principal = "";
  
  public static MCP_i initiate (Kerberos kerberos, MCP_i mcp, Logger logger) throws Exception {
    Subject caller_subject = kerberos.certify ();
    String authenticated_principal = kerberos.certified_principal (); 
    
    // "user@REALM" gives "user". A principal without "@" makes indexOf return -1, and substring
    // then throws.
    String userid = authenticated_principal.substring (0, (authenticated_principal.indexOf ("@"))); 

    Handshake_Initiator initiator = new Handshake_Initiator (mcp, logger);

    try {
      Subject.doAsPrivileged (caller_subject, initiator, null);
    } catch (Exception e) {
      // An exception without a message is rewrapped around its cause so that the cause's text is
      // reported.
      if (e.getMessage () == null) {
        throw new Exception (e.getCause ());
      } else {
        throw e;
      }
    }
    
    // The MCP must act for the same user that Kerberos certified, otherwise the call is refused.
    if (!userid.equals (initiator.mcp ().operating_user_netid ())) {
        throw new Idiot_Programmer ("op_user is not authenticated user.  Please contact the NetDB team and inform them of this error.");
    }
      
    // Without mutual authentication this is the original, unauthenticated mcp.
    return initiator.mcp;
    
  }
  
  public byte[] accept (Kerberos kerberos, byte [] token) throws Exception {

    Handshake_Acceptor acceptor = new Handshake_Acceptor (token);
    Subject caller_subject = kerberos.certify ();

    try {
      Subject.doAsPrivileged (caller_subject, acceptor, null);
    } catch (Exception e) {
      if (e.getMessage () == null) {
        throw new Exception (e.getCause ());
      } else {
        throw e;
      }
    }
    // An empty principal, when the context was not established, keeps the previous value.
    if (acceptor.principal != null && !acceptor.principal.equals ("")) {
      this.accepted_principal = acceptor.principal;
    }
    
    return acceptor.ret_token;

  }

  /**
   * Reads the client version resource (named by the resource.client_version
   * property) and returns the string found there.  Will throw an exception
   * if the resource cannot be read.
   * 
   * @return Client version string
   * @throws Exception Caused if the resource cannot be read
   */
  public static String client_version () throws Exception {
     // Cached after the first non-empty read. Newlines are removed and the text trimmed before
     // comparing versions.
     if (client_version == null || client_version.equals ("")) {
       String property_file = Property.fetch_as_String ("resource.client_version", "client_version"); 
       client_version = Resource_Reader.string_data (property_file);
       client_version = client_version.replaceAll ("\n", "");
       client_version = client_version.trim ();
     }

    return client_version;
  }

  private static class Handshake_Initiator implements PrivilegedExceptionAction<Handshake_Initiator> {

    public MCP_i mcp = null;
    public Logger logger = null;

    public Handshake_Initiator (MCP_i mcp, Logger logger) {
      this.mcp = mcp;
      this.logger = logger;
      if (this.logger == null) {
        this.logger = new Silent_Logger ();
      }
    }

    public MCP_i mcp () {
      return this.mcp;
    }


    public Handshake_Initiator run () throws Exception {

      GSSManager mgr = null;

      GSSContext context = null;

      try {

        if (context == null) {

          if (mgr == null) {
            mgr = GSSManager.getInstance();
          }

          // service principal from the properties, else from the resource
          String service_principal = Property.fetch_as_String ("rmi.kerberos.principal");
          // The property wins; the resource is read only when the property is unset or empty.
          if (service_principal == null || service_principal.equals ("")) {
            String resource_name = Property.fetch_as_String ("resource.rmi_kerberos_principal", "rmi_kerberos_principal");
            service_principal = Resource_Reader.string_data (resource_name);
          }


          context = mgr.createContext(mgr.createName(service_principal, null), krb5Mechanism, null, GSSContext.DEFAULT_LIFETIME);

        }

        // Request mutual authentication
        context.requestMutualAuth (true);
        // Confidentiality and integrity are requested along with mutual authentication.
        context.requestConf (true);
        context.requestInteg (true);

        byte[] token = new byte [0];

        // An empty token starts the exchange. Each returned token goes to the server until the
        // context is established, and a null token means nothing to send.
        while (!context.isEstablished ()) {
          token = context.initSecContext(token, 0, token.length);

          // Send the token to acceptor as application data.
          if (token != null) {
            token = mcp.handshake (token);
          }

        }

        // If mutual authentication fails, mcp is left unchanged and unauthenticated.
        if (context.getMutualAuthState()) {
          // peer and self are now mutually authenticated

          // report the java runtime version and vendor to the middleware
          String top_vendor = System.getProperty ("java.specification.vendor");
          String specific_version = System.getProperty ("java.runtime.version");
          String vendor_info = specific_version + " " + top_vendor;

          // A rejected client version propagates and aborts. An is_current_version failure is only
          // printed and logged.
          this.mcp ().check_client_version (client_version ());

          try {
            this.mcp ().is_current_version ();
          } catch (Exception e) {
            System.out.println (e.getMessage ());
            this.logger.severe (e.getMessage ());
          }

          MCP_i authenticated_mcp = this.mcp().authenticate ("", client_version (), vendor_info);

          this.mcp = authenticated_mcp;
        }
      }
      finally {
        try {
          // Errors here are ignored so they cannot replace an exception thrown above.
          context.dispose ();
          context = null;
        } catch (Exception e) {
        }
      }
      return this;
    }
  }

  /* This class accepts a byte array of a GSSAPI token and does the actual decoding of the array and handshake */
  private class Handshake_Acceptor implements PrivilegedExceptionAction<Handshake_Acceptor> {

    private byte [] token = null;
    public byte [] ret_token = null;
    public String principal = "";

    public Handshake_Acceptor (byte [] token) {
      this.token = token;
    }

    public Handshake_Acceptor run () throws Exception {

      NetDB_Logger.default_logger ();

      GSSManager mgr = null;

      GSSContext context = null;

      if (mgr == null) {
        mgr = GSSManager.getInstance();
      }
      if (context == null) {
        // A fresh context with default credentials is made on every call. A principal is obtained
        // only if this single token establishes the context.
        context = mgr.createContext((GSSCredential) null);
      }

      // accept the token if the context is not established
      if (!context.isEstablished ()) {
        ret_token = context.acceptSecContext (token, 0, token.length);
      }

      // If the context is established then get the client name
      if (context.isEstablished()) {

        if (context.getMutualAuthState()) {
          completed = true;
        }

        // The client principal name, for example "user@REALM".
        principal = context.getSrcName ().toString ();

        context.dispose();
        context = null;
      }

      // The caller reads ret_token and principal from the fields, not from the return value.
      return null;
    }
  }
}
