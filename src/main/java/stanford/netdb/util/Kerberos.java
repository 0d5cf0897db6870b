package stanford.netdb.util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.kerberos.KerberosTicket;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import stanford.netdb.logging.NetDB_Logger;

/**
 * A Kerberos login for one principal, made through JAAS from a keytab. The server uses it to
 * accept clients' handshakes and a client to start one.
 *
 * <p>The login uses {@code com.sun.security.auth.module.Krb5LoginModule} with a configuration
 * built here, so no JAAS file is needed. With a keytab the options are {@code useKeyTab},
 * {@code keyTab}, {@code principal}, {@code storeKey}, {@code doNotPrompt},
 * {@code refreshKrb5Config} and {@code isInitiator}: the Subject then holds the key (needed by
 * an acceptor that uses default credentials) and a TGT (needed by an initiator). Without a keytab
 * the user's ticket cache is used ({@code useTicketCache}, {@code doNotPrompt}, and
 * {@code principal} when one is given). The KDC and realm come from the usual Kerberos
 * configuration ({@code java.security.krb5.conf} or the default krb5.conf).
 */
public class Kerberos extends NetDB_Logger
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constants *******************
  //
  private static final String LOGIN_MODULE = "com.sun.security.auth.module.Krb5LoginModule";

  /** The instance a user logs in with for root rights; it is not part of the netid. */
  private static final String ROOT_INSTANCE = "/root";

  /** A TGT that ends within this many milliseconds no longer counts as valid. */
  private static final long EXPIRY_MARGIN = 60 * 1000L;



  //
  //******************* Constructors *******************
  //
  /**
   * Keeps the values only; the login happens in certify().
   *
   * @param keytab     path of the keytab holding the principal's key; null or empty to use the
   *                   user's ticket cache instead
   * @param principal  the principal to log in as
   */
  public Kerberos(String keytab, String principal)
  {
    this.keytab = (keytab == null) ? "" : keytab;
    this.principal = (principal == null) ? "" : principal;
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
   * Logs in, or reuses the login while still_valid(), and returns the logged-in Subject.
   */
  public synchronized Subject certify() throws Exception
  {
    if ((subject != null) && still_valid()) { return subject; }

    String who = principal.equals("") ? "(default principal)" : principal;
    String from = keytab.equals("") ? "the ticket cache" : "keytab " + keytab;
    Subject s = new Subject();
    try {
      LoginContext login = new LoginContext("NetDB", s, null, new Login_Configuration(options()));
      login.login();
    }
    catch (Exception e) {
      logger().severe("Kerberos login of " + who + " from " + from + " failed: " + e.getMessage());
      throw new Exception("Kerberos login of " + who + " from " + from + " failed: " + e.getMessage(), e);
    }
    subject = s;
    logger().info("Kerberos login of " + logged_in_name() + " from " + from);
    return subject;
  }



  /**
   * The principal actually logged in, with its realm, such as "alice@REALM". A root instance is
   * left out ("alice/root@REALM" gives "alice@REALM"), so that the part before "@" is the netid
   * the server derives with clean_principal().
   */
  public String certified_principal() throws Exception
  {
    certify();
    String name = logged_in_name();
    int at = name.lastIndexOf('@');
    String user = (at < 0) ? name : name.substring(0, at);
    String realm = (at < 0) ? "" : name.substring(at);
    return strip_instance(user, ROOT_INSTANCE) + realm;
  }



  /**
   * False before the login and once the login's TGT has expired (or ends within a minute). A
   * login without a TGT (no ticket in the Subject) stays valid.
   */
  public synchronized boolean still_valid() throws Exception
  {
    if (subject == null) { return false; }

    Set<KerberosTicket> tickets = subject.getPrivateCredentials(KerberosTicket.class);
    Date limit = new Date(System.currentTimeMillis() + EXPIRY_MARGIN);
    boolean any_tgt = false;
    for (KerberosTicket t : tickets) {
      if (!t.getServer().getName().startsWith("krbtgt/")) { continue; }
      any_tgt = true;
      if (!t.isDestroyed() && (t.getEndTime() != null) && t.getEndTime().after(limit)) { return true; }
    }
    return !any_tgt;
  }



  /**
   * Turns a principal such as "alice/root@REALM" into the netid it stands for ("alice").
   *
   * @param principal  the principal to clean; null gives null
   * @param instance   the instance to remove, such as "/root"; null or empty removes none
   * @param unused     null at the only caller; its meaning is not known
   */
  public static String clean_principal(String principal, String instance, Object unused) throws Exception
  {
    if (principal == null) { return null; }

    String name = principal.trim();
    int at = name.lastIndexOf('@');
    if (at >= 0) { name = name.substring(0, at); }
    return strip_instance(name, instance);
  }



  //
  //******************* Protected and private methods *******************
  //
  /** Removes the instance (such as "/root") from the end of a principal name without realm. */
  private static String strip_instance(String name, String instance)
  {
    if ((instance == null) || instance.equals("")) { return name; }
    if (!instance.startsWith("/")) { instance = "/" + instance; }
    if (name.endsWith(instance) && (name.length() > instance.length())) {
      return name.substring(0, name.length() - instance.length());
    }
    return name;
  }



  /** The Kerberos principal of the current login. */
  private synchronized String logged_in_name() throws Exception
  {
    if (subject != null) {
      for (KerberosPrincipal p : subject.getPrincipals(KerberosPrincipal.class)) {
        return p.getName();
      }
    }
    throw new Exception("There is no Kerberos principal logged in for '" + principal + "'.");
  }



  /** The Krb5LoginModule options for this keytab and principal. */
  private Map<String, String> options()
  {
    Map<String, String> o = new HashMap<>();
    if (!keytab.equals("")) {
      o.put("useKeyTab", "true");
      o.put("keyTab", keytab);
      o.put("storeKey", "true");
      o.put("refreshKrb5Config", "true");
      o.put("isInitiator", "true");
    }
    else {
      o.put("useTicketCache", "true");
    }
    o.put("doNotPrompt", "true");
    if (!principal.equals("")) { o.put("principal", principal); }
    return o;
  }



  /** A JAAS configuration with the one Kerberos entry, for any application name. */
  private static class Login_Configuration extends Configuration
  {
    private final AppConfigurationEntry[] entries;

    Login_Configuration(Map<String, String> options)
    {
      entries = new AppConfigurationEntry[] {
        new AppConfigurationEntry(LOGIN_MODULE, AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options)
      };
    }

    @Override
    public AppConfigurationEntry[] getAppConfigurationEntry(String name) { return entries; }
  }



  //
  //******************* Protected and private vars *******************
  //
  private String keytab = null;
  private String principal = null;
  private transient Subject subject = null;
}
