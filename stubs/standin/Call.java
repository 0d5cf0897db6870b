// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.lang.reflect.*;
import java.math.BigDecimal;
import java.sql.*;
import java.util.*;
import java.util.regex.*;

/**
 * A CallableStatement for {@code {call [? := ][Util.to_int (]schema.NetDB_X.f[ (p => ?, q => Util.to_boolean (?))][)]}}:
 * execute() calls {@code public static Object f(Connection h2, Map<String,Object> args)} of class
 * {@code standin.NetDB_X} with the binds by parameter name (names are case-insensitive). Like Oracle,
 * a call waits for a row that another session has locked until that session ends or the call is
 * cancelled (ORA-01013); H2 gives up after its lock timeout, so the call then runs again.
 */
final class Call {
  private static final Pattern HEAD = Pattern.compile("(?is)\\s*\\{\\s*call\\s+(\\?\\s*:=\\s*)?(util\\.to_int\\s*\\(\\s*)?([\\w$#.]+)(.*)}\\s*");
  private static final Pattern PARAM = Pattern.compile("(?i)(\\w+)\\s*=>\\s*(util\\.to_boolean\\s*\\(\\s*)?\\?");

  private final Connection h2;
  private final boolean function, to_int;
  private final String pkg, fn;
  private final List<String> names = new ArrayList<>();
  private final List<Boolean> booleans = new ArrayList<>();
  private final Map<Integer, Object> binds = new HashMap<>();
  private Object result;
  private boolean closed;
  private volatile boolean cancelled;

  private Call(Connection h2, String sql) throws SQLException {
    this.h2 = h2;
    Matcher m = HEAD.matcher(sql);
    if (!m.matches())
      throw new SQLException("ORA-06550: standin cannot parse call: " + sql, "65000", 6550);
    function = m.group(1) != null;
    to_int = m.group(2) != null;
    String[] object = m.group(3).split("\\.");
    pkg = object.length > 1 ? object[object.length - 2] : "";
    fn = object[object.length - 1];
    for (Matcher p = PARAM.matcher(m.group(4)); p.find(); ) {
      names.add(p.group(1));
      booleans.add(p.group(2) != null);
    }
  }

  static CallableStatement create(Connection h2, String sql) throws SQLException {
    return Driver.wrap(CallableStatement.class, null, new Call(h2, sql)::invoke);
  }

  private Object invoke(Method m, Object[] a) throws Exception {
    String n = m.getName();
    boolean indexed = a.length > 0 && a[0] instanceof Integer;
    switch (n) {
      case "setNull": binds.put((Integer) a[0], null); return null;
      // Out-parameter registration, the query timeout and the fetch size are accepted and ignored
      // in this stub, whereas a JDBC driver applies them, so a timeout set here never ends a call.
      case "registerOutParameter": case "setQueryTimeout": case "setFetchSize": return null;
      // Always 0 in this stub, even after setQueryTimeout, unlike JDBC, where the getter returns
      // the timeout that was set.
      case "getQueryTimeout": return 0;
      case "execute": case "executeUpdate":
        execute();
        return m.getReturnType() == boolean.class ? (Object) (result instanceof ResultSet) : (Object) 0;
      // Closing only sets the flag, so execute still runs afterwards, unlike JDBC, where a closed
      // statement throws SQLException.
      case "close": closed = true; return null;
      case "cancel": cancelled = true; return null;
      case "isClosed": return closed;
      default:
    }
    // Any other method, such as getConnection or getWarnings, reaches Driver.wrap with no target
    // and throws SQLFeatureNotSupportedException, where a JDBC CallableStatement would answer it.
    if (n.startsWith("set") && indexed && a.length >= 2)
      binds.put((Integer) a[0], a[1] instanceof java.sql.Array ? ((java.sql.Array) a[1]).getArray() : a[1]);
    else if (n.startsWith("get") && indexed)
      return get(n, m.getReturnType());
    else
      return Driver.PASS;
    return null;
  }

  private void execute() throws SQLException {
    Map<String, Object> args = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    for (int i = 0; i < names.size(); i++) {
      Object v = binds.get(i + (function ? 2 : 1));
      if (booleans.get(i) && v != null && !(v instanceof Boolean))
        v = v instanceof Number ? ((Number) v).intValue() != 0 : Boolean.valueOf(v.toString());
      args.put(names.get(i), v);
    }
    Method target = null;
    try {
      for (Method m : Class.forName("standin." + pkg).getMethods())
        if (m.getName().equalsIgnoreCase(fn) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 2)
          target = m;
    } catch (ClassNotFoundException e) { /* reported below */ }
    if (target == null)
      throw new SQLException("ORA-06550: PLS-00201: identifier '" + pkg + "." + fn + "' must be declared", "65000", 6550);
    Savepoint start = h2.getAutoCommit() ? null : h2.setSavepoint();
    for (;;)
      try {
        result = target.invoke(null, h2, args);
        break;
      } catch (InvocationTargetException e) {
        Throwable t = e.getCause();
        if (!(t instanceof SQLException) || ((SQLException) t).getErrorCode() != org.h2.api.ErrorCode.LOCK_TIMEOUT_1)
          throw t instanceof SQLException ? (SQLException) t : new SQLException(String.valueOf(t), t);
        if (start != null)
          h2.rollback(start);
        if (cancelled)
          throw new SQLException("ORA-01013: user requested cancel of current operation", "72000", 1013);
      } catch (IllegalAccessException e) { throw new SQLException(e); }
    if (to_int && result instanceof Boolean)
      result = (Boolean) result ? 1L : 0L;
  }

  /** Oracle-like reads of the return value: a NUMBER comes back from getObject as BigDecimal. */
  private Object get(String n, Class<?> rt) {
    Object r = result;
    if (n.equals("getObject"))
      return r instanceof Long || r instanceof Integer ? BigDecimal.valueOf(((Number) r).longValue()) : r;
    if (n.equals("getString") || r == null && !rt.isPrimitive())
      return r == null ? null : r.toString();
    if (n.equals("getTimestamp"))
      return (Timestamp) r;
    long v = r == null ? 0 : r instanceof Boolean ? ((Boolean) r ? 1 : 0)
        : r instanceof Number ? ((Number) r).longValue() : Long.parseLong(r.toString().trim());
    if (n.equals("getBigDecimal"))
      return BigDecimal.valueOf(v);
    return rt == boolean.class ? (Object) (v != 0) : rt == int.class ? (Object) (int) v : rt == short.class ? (Object) (short) v : (Object) v;
  }
}
