// Stand-in KDC for the local site and tests (Apache Kerby SimpleKdcServer); NOT part of the NetDB
// product. Realm NETDB.LOCAL on localhost (TCP only), service netdb/localhost, users alice, bob,
// carol; one keytab per principal (netdb.keytab, alice.keytab, ...) and krb5.conf in the work dir.
//
// The TLS stores of the local site were made with (one key pair in both, run from /work/main):
//   keytool -genkeypair -alias netdb -keyalg RSA -keysize 2048 -validity 7300 -dname CN=localhost \
//     -ext san=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore stubs/site/keystore/server.store \
//     -storepass '<KEYSTORE_PASSWORD>' -keypass '<KEYSTORE_PASSWORD>'
//   cp stubs/site/keystore/server.store stubs/client.store
package site;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;

public class Local_KDC {
  public static final String REALM = "NETDB.LOCAL";
  public static final String SERVICE = "netdb/localhost@" + REALM;
  public static final String[] USERS = { "alice", "bob", "carol" };

  public final File dir, krb5_conf;
  public final int port;
  private final SimpleKdcServer kdc;

  private Local_KDC(File dir, int port, SimpleKdcServer kdc) {
    this.dir = dir;
    this.port = port;
    this.kdc = kdc;
    this.krb5_conf = new File(dir, "krb5.conf");
  }

  /** Keytab of "netdb" (the service) or of a user name such as "alice". */
  public File keytab(String name) {
    return new File(dir, name + ".keytab");
  }

  /** Full principal name: "netdb" gives SERVICE, "alice" gives alice@NETDB.LOCAL. */
  public static String principal(String name) {
    return name.equals("netdb") ? SERVICE : name + "@" + REALM;
  }

  public static Local_KDC start(File dir) throws Exception {
    dir = dir.getAbsoluteFile();
    Files.createDirectories(dir.toPath());
    int port;
    try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }

    SimpleKdcServer kdc = new SimpleKdcServer();
    kdc.setWorkDir(dir);
    kdc.setKdcRealm(REALM);
    kdc.setKdcHost("localhost");
    kdc.setAllowUdp(false);
    kdc.setKdcTcpPort(port);
    kdc.init();
    kdc.start();
    Local_KDC k = new Local_KDC(dir, port, kdc);

    String[] names = { "netdb", USERS[0], USERS[1], USERS[2] };
    for (String n : names) {
      kdc.createPrincipal(principal(n));
      Files.deleteIfExists(k.keytab(n).toPath());   // export appends to an existing keytab
      kdc.exportPrincipal(principal(n), k.keytab(n));
    }
    Files.writeString(k.krb5_conf.toPath(), "[libdefaults]\n default_realm = " + REALM
        + "\n udp_preference_limit = 1\n dns_lookup_kdc = false\n dns_lookup_realm = false\n"
        + "[realms]\n " + REALM + " = {\n  kdc = localhost:" + port + "\n }\n");
    System.setProperty("java.security.krb5.conf", k.krb5_conf.getPath());
    return k;
  }

  public void stop() throws Exception {
    kdc.stop();
  }

  /** Local_KDC [dir (default target/site) [main.Class args...]] */
  public static void main(String[] args) throws Exception {
    Local_KDC k = start(new File(args.length > 0 ? args[0] : "target/site"));
    System.out.println("KDC for " + REALM + " on localhost:" + k.port + " (TCP); files in " + k.dir);
    System.out.println("  krb5.conf: " + k.krb5_conf + " (java.security.krb5.conf is set)");
    System.out.println("  keytabs: netdb.keytab (" + SERVICE + "), alice/bob/carol.keytab (user@" + REALM + ")");
    if (args.length > 1) {
      Method m = Class.forName(args[1]).getMethod("main", String[].class);
      m.invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
    }
    Thread.currentThread().join();   // keep the KDC up
  }
}
