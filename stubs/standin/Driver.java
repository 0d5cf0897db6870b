// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.io.InputStreamReader;
import java.lang.reflect.*;
import java.sql.*;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.*;

/**
 * JDBC driver for {@code jdbc:standin:thin:@<name>}: an in-memory H2 database in Oracle mode,
 * created from {@code netdb.sql} on first use, that answers the calls NetDB_Connection makes.
 * With the setting {@code standin.tcp_port} H2 also serves the databases on that local port
 * ({@code jdbc:h2:tcp://localhost:<port>/mem:standin_<name>}), so that a test can be another
 * session of the server's database, for example one holding a lock.
 */
public class Driver implements java.sql.Driver {
  static final String PREFIX = "jdbc:standin:thin:@";
  static final Object PASS = new Object();
  private static org.h2.tools.Server tcp;
  private static final Pattern ALTER = Pattern.compile("(?i)\\s*ALTER\\s+SESSION\\s+SET\\s+CURRENT_SCHEMA\\s*=\\s*(\\w+)\\s*");

  static {
    try { DriverManager.registerDriver(new Driver()); } catch (SQLException e) { throw new ExceptionInInitializerError(e); }
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX) && url.substring(PREFIX.length()).matches("\\w+");
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url))
      return null;
    if (info == null || info.getProperty("user") == null || info.getProperty("password") == null)
      throw new SQLException("ORA-01017: invalid username/password; logon denied", "72000", 1017);
    String name = url.substring(PREFIX.length());
    Connection h2 = org.h2.Driver.load().connect("jdbc:h2:mem:standin_" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1", new Properties());
    synchronized (Driver.class) {
      if (tcp == null && System.getProperty("standin.tcp_port") != null)
        tcp = org.h2.tools.Server.createTcpServer("-tcpPort", System.getProperty("standin.tcp_port")).start();
      if (Db.one(h2, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = 'NETDB'").equals(0L))
        try (var in = new InputStreamReader(Driver.class.getResourceAsStream("netdb.sql"), java.nio.charset.StandardCharsets.UTF_8)) {
          org.h2.tools.RunScript.execute(h2, in);
        } catch (java.io.IOException e) { throw new SQLException(e); }
    }
    return wrap(Connection.class, h2, (m, a) -> {
      String n = m.getName();
      if (n.equals("createStatement") && a.length == 0)
        return statement(h2.createStatement());
      if ((n.equals("prepareCall") || n.equals("prepareStatement")) && a.length == 1) {
        if (n.equals("prepareCall") || ((String) a[0]).trim().startsWith("{"))
          return Call.create(h2, (String) a[0]);
        a[0] = rewrite((String) a[0]);
      }
      if (n.equals("createArrayOf"))
        return h2.createArrayOf("VARCHAR", (Object[]) a[1]);
      return PASS;
    });
  }

  /** A Statement that takes the session calls NetDB_Connection makes and rewrites other SQL. */
  static Statement statement(Statement s) {
    return wrap(Statement.class, s, (m, a) -> {
      if (!m.getName().startsWith("execute") || a.length == 0 || !(a[0] instanceof String))
        return PASS;
      Matcher alter = ALTER.matcher((String) a[0]);
      if (alter.matches())
        a[0] = "SET SCHEMA " + alter.group(1);
      else if (((String) a[0]).toLowerCase().contains("dbms_application_info.set_client_info"))
        return m.getReturnType() == boolean.class ? (Object) false : (Object) 0;
      else
        a[0] = rewrite((String) a[0]);
      return PASS;
    });
  }

  /** The Oracle idioms in NetDB's SELECT text that H2 lacks. */
  static String rewrite(String sql) {
    return sql.replaceAll("(?i)\\bunique\\s*\\(", "distinct(");
  }

  interface Hook {
    /** Returns a result, or PASS to call the same method (with the possibly changed args) on the target. */
    Object run(Method m, Object[] a) throws Exception;
  }

  /** A proxy of type T; methods the hook passes go to target (unsupported when target is null). */
  static <T> T wrap(Class<T> type, Object target, Hook hook) {
    return type.cast(Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
      if (m.getDeclaringClass() == Object.class)
        return m.getName().equals("equals") ? (Object) (p == args[0])
            : m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : "standin:" + target;
      Object[] a = args == null ? new Object[0] : args;
      Object r = hook.run(m, a);
      if (r != PASS)
        return r;
      if (target == null)
        throw new SQLFeatureNotSupportedException("standin: " + m.getName());
      try { return m.invoke(target, a); } catch (InvocationTargetException e) { throw e.getCause(); }
    }));
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
  public int getMajorVersion() { return 1; }
  public int getMinorVersion() { return 0; }
  public boolean jdbcCompliant() { return false; }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
