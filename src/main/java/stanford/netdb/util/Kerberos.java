package stanford.netdb.util;

import javax.security.auth.Subject;

import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.logging.NetDB_Logger;

/**
 * A Kerberos login for one principal, made through JAAS from a keytab. The server uses it to
 * accept clients' handshakes and a client to start one.
 */
public class Kerberos extends NetDB_Logger
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  /**
   * Keeps the values only; the login happens in certify().
   *
   * @param keytab     path of the keytab holding the principal's key
   * @param principal  the principal to log in as
   */
  public Kerberos(String keytab, String principal)
  {
    this.keytab = keytab;
    this.principal = principal;
  }



  //
  //******************* Accessors *******************
  //
  public String keytab() { return keytab; }



  public String principal() { return principal; }



  //
  //******************* Operation methods *******************
  //
  /**
   * Logs in, or reuses the login, and returns the logged-in Subject.
   */
  public Subject certify() throws Exception
  {
    throw new Not_Implemented("Kerberos.certify is not implemented yet.");
  }



  /**
   * The principal actually logged in, with its realm.
   */
  public String certified_principal() throws Exception
  {
    throw new Not_Implemented("Kerberos.certified_principal is not implemented yet.");
  }



  /**
   * False once the login's credentials have expired.
   */
  public boolean still_valid() throws Exception
  {
    throw new Not_Implemented("Kerberos.still_valid is not implemented yet.");
  }



  /**
   * Turns a principal such as "alice/root@REALM" into the netid it stands for.
   *
   * @param principal  the principal to clean
   * @param instance   the instance to remove, such as "/root"
   * @param realm      the realm to remove
   */
  public static String clean_principal(String principal, String instance, Object realm) throws Exception
  {
    throw new Not_Implemented("Kerberos.clean_principal is not implemented yet.");
  }



  //
  //******************* Protected and private vars *******************
  //
  private String keytab = null;
  private String principal = null;
}
