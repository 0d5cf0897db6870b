// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/**
 * The NetDB_SS database package: simple searches. The pattern matches any part of a name,
 * ignoring case, with % and _ as in LIKE; each match is a key row, name -> id (as text).
 */
public final class NetDB_SS {
  private NetDB_SS() {}

  static Picker names(Connection h2, String sql, Object... values) throws SQLException {
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, sql, values)) {
      while (r.next())
        p.key(r.getString(1), r.getString(2));
    }
    return p;
  }

  static String like(Map<String, Object> a, String key) {
    String pattern = Db.str(a, key);
    return "%" + (pattern == null ? "" : pattern.toLowerCase()) + "%";
  }

  /** ns is the caller's scope of the search; the stand-in searches every domain. */
  public static Object get_domains(Connection h2, Map<String, Object> a) throws SQLException {
    return names(h2, "SELECT name, CAST(id AS VARCHAR) FROM netdb.domains WHERE LOWER(name) LIKE ? ORDER BY name", like(a, "pattern"));
  }

  /** ns is the caller's scope of the search; the stand-in searches every TXT record. */
  public static Object get_txtrecords(Connection h2, Map<String, Object> a) throws SQLException {
    return names(h2, "SELECT name, CAST(id AS VARCHAR) FROM netdb.txt_records WHERE LOWER(name) LIKE ? ORDER BY name", like(a, "pattern"));
  }

  /** Part 6's nodes; hierarchy, state and state_type are scopes the stand-in does not apply. */
  public static Object get_nodes(Connection h2, Map<String, Object> a) throws SQLException {
    return names(h2, "SELECT name, CAST(id AS VARCHAR) FROM netdb.nodes WHERE LOWER(name) LIKE ? ORDER BY name", like(a, "pattern"));
  }

  /** Part 6's networks, by name; version, state and termination are not applied by the stand-in. */
  public static Object get_networks(Connection h2, Map<String, Object> a) throws SQLException {
    return names(h2, "SELECT name, CAST(id AS VARCHAR) FROM netdb.networks WHERE LOWER(name) LIKE ? ORDER BY name", like(a, "name"));
  }
}
