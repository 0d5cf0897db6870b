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
}
