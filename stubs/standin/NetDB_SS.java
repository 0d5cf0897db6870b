// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_SS database package: the simple searches by criteria and search type. */
public final class NetDB_SS {
  private NetDB_SS() {}

  /** A LIKE pattern for the criteria: search type "exact" as is, "begins" as a prefix, else anywhere; null matches all. */
  static String like(Map<String, Object> a) {
    String criteria = Db.str(a, "criteria");
    String type = Db.str(a, "search_type");
    if (criteria == null)
      return "%";
    criteria = criteria.toLowerCase().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    return "exact".equals(type) ? criteria : "begins".equals(type) ? criteria + "%" : "%" + criteria + "%";
  }

  /** Users by netid, each with "NetID", "name" and "RegID". */
  public static Object get_users(Connection h2, Map<String, Object> a) throws SQLException {
    String like = like(a);
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT netid, name, regid FROM netdb.users WHERE is_user = 1 AND (LOWER(netid) LIKE ?"
        + " OR LOWER(name) LIKE ? OR LOWER(regid) LIKE ?) ORDER BY netid", like, like, like)) {
      while (r.next())
        p.data(r.getString(1), 1).key("NetID", r.getString(1)).key("name", r.getString(2)).key("RegID", r.getString(3));
    }
    return p;
  }

  /** Owner groups by name, each with the group's hash. */
  public static Object get_groups(Connection h2, Map<String, Object> a) throws SQLException {
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT * FROM netdb.groups WHERE LOWER(name) LIKE ? ORDER BY name", like(a))) {
      while (r.next())
        NetDB_Owner.group(p.data(r.getString("name"), 1), r);
    }
    return p;
  }

  /** Admin teams by name, each with "id" (text), "name", "email", "phone" and "comment". */
  public static Object get_ateams(Connection h2, Map<String, Object> a) throws SQLException {
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT * FROM netdb.admin_teams WHERE LOWER(name) LIKE ? ORDER BY name", like(a))) {
      while (r.next())
        p.data(r.getString("name"), 1).key("id", r.getString("id")).key("name", r.getString("name"))
            .key("email", r.getString("email")).key("phone", r.getString("phone")).key("comment", r.getString("description"));
    }
    return p;
  }

  /** Key rows: the first column's value -> the second's. */
  static Picker names(Connection h2, String sql, Object... values) throws SQLException {
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, sql, values)) {
      while (r.next())
        p.key(r.getString(1), r.getString(2));
    }
    return p;
  }

  /** Domains by name -> id (as text). */
  public static Object get_domains(Connection h2, Map<String, Object> a) throws SQLException {
    return names(h2, "SELECT name, CAST(id AS VARCHAR) FROM netdb.domains WHERE LOWER(name) LIKE ? ORDER BY name", like(a));
  }

  /** TXT records by name -> id (as text). */
  public static Object get_txtrecords(Connection h2, Map<String, Object> a) throws SQLException {
    return names(h2, "SELECT name, CAST(id AS VARCHAR) FROM netdb.txt_records WHERE LOWER(name) LIKE ? ORDER BY name", like(a));
  }

  /** Part 6's nodes by name -> id (as text), of the node type when one is given; the subtype is not applied. */
  public static Object get_nodes(Connection h2, Map<String, Object> a) throws SQLException {
    String type = Db.str(a, "node_type");
    return names(h2, "SELECT n.name, CAST(n.id AS VARCHAR) FROM netdb.nodes n LEFT JOIN netdb.node_types t ON t.id = n.node_type_id"
        + " WHERE LOWER(n.name) LIKE ? AND (CAST(? AS VARCHAR) IS NULL OR t.name = ?) ORDER BY n.name", like(a), type, type);
  }

  /** Part 6's networks by name -> id (as text); route and node classes are not applied by the stand-in. */
  public static Object get_networks(Connection h2, Map<String, Object> a) throws SQLException {
    return names(h2, "SELECT name, CAST(id AS VARCHAR) FROM netdb.networks WHERE LOWER(name) LIKE ? ORDER BY name", like(a));
  }
}
