// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** Small helpers for the stand-in's package classes: errors, parameterised SQL, argument reads. */
public final class Db {
  private Db() {}

  /** An application error as Oracle raises it: "ORA-20001: text". */
  public static SQLException error(String text) {
    return new SQLException("ORA-20001: " + text, "72000", 20001);
  }

  /** "ORA-20001: Record 'x' does not exist". */
  public static SQLException missing(String record, Object x) {
    return error(record + " '" + x + "' does not exist");
  }

  static PreparedStatement prepare(Connection c, String sql, Object... p) throws SQLException {
    PreparedStatement s = c.prepareStatement(sql);
    for (int i = 0; i < p.length; i++)
      s.setObject(i + 1, p[i]);
    return s;
  }

  public static ResultSet query(Connection c, String sql, Object... p) throws SQLException {
    PreparedStatement s = prepare(c, sql, p);
    s.closeOnCompletion();
    return s.executeQuery();
  }

  /** The first column of the first row, or null when there is no row. */
  public static Object one(Connection c, String sql, Object... p) throws SQLException {
    try (ResultSet r = query(c, sql, p)) {
      return r.next() ? r.getObject(1) : null;
    }
  }

  public static int run(Connection c, String sql, Object... p) throws SQLException {
    try (PreparedStatement s = prepare(c, sql, p)) {
      return s.executeUpdate();
    }
  }

  public static String str(Map<String, Object> a, String k) {
    Object v = a.get(k);
    return v == null ? null : v.toString();
  }

  public static Long num(Map<String, Object> a, String k) {
    Object v = a.get(k);
    return v == null ? null : v instanceof Number ? (Long) ((Number) v).longValue() : Long.valueOf(v.toString().trim());
  }

  /** A 0/1 column as Boolean (null stays null). */
  public static Boolean bool(Object v) {
    return v == null ? null : ((Number) v).longValue() != 0;
  }

  /** Locks row id of table (a table with a "locked" column) and returns the lock time; a locked row is refused. */
  public static Timestamp lock(Connection c, String table, String record, Long id) throws SQLException {
    try (ResultSet r = query(c, "SELECT locked FROM " + table + " WHERE id = ?", id)) {
      if (!r.next())
        throw missing(record, id);
      if (r.getTimestamp(1) != null)
        throw error(record + " '" + id + "' is locked by another session");
    }
    Timestamp now = new Timestamp(System.currentTimeMillis());
    run(c, "UPDATE " + table + " SET locked = ? WHERE id = ?", now, id);
    return now;
  }

  /** Refuses a change of row id of table unless the row holds the lock presented. */
  public static void locked(Connection c, String table, String record, Long id, Object lock) throws SQLException {
    Object held = one(c, "SELECT locked FROM " + table + " WHERE id = ?", id);
    if (held == null || !(lock instanceof Timestamp) || ((Timestamp) held).getTime() != ((Timestamp) lock).getTime())
      throw error(record + " '" + id + "' is not locked with that lock");
  }
}
