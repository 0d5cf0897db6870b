// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_State database package. */
public final class NetDB_State {
  private NetDB_State() {}

  static Long id(Connection h2, String name) throws SQLException {
    Object id = Db.one(h2, "SELECT id FROM netdb.states WHERE name = ?", name);
    if (id == null)
      throw Db.missing("State", name);
    return (Long) id;
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return id(h2, Db.str(a, "name"));
  }

  /** One data row per state (level 1) with its keys; filter is a case-insensitive LIKE on the name. */
  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    String filter = Db.str(a, "filter");
    Long user = Db.num(a, "user_id");
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT s.name, s.rank, s.description, s.deny_dhcp, s.deny_dns, v.name"
        + " FROM netdb.states s LEFT JOIN netdb.privileges v ON v.id = s.access_privilege"
        + " WHERE (CAST(? AS VARCHAR) IS NULL OR LOWER(s.name) LIKE LOWER(?))"
        + " AND (s.access_privilege IS NULL OR CAST(? AS BIGINT) IS NULL OR EXISTS (SELECT 1 FROM netdb.user_access u"
        + " WHERE u.user_id = ? AND u.privilege_id = s.access_privilege)) ORDER BY s.rank, s.name",
        filter, filter, user, user)) {
      while (r.next())
        p.data(r.getString(1), 1).key("name", r.getString(1)).key("rank", r.getObject(2))
            .key("description", r.getString(3)).key("denyDHCP", Db.bool(r.getObject(4)))
            .key("denyDNS", Db.bool(r.getObject(5))).key("access", r.getString(6));
    }
    return p;
  }

  /** name, rank, comment, deny_dhcp, deny_dns, access (privilege id) and the given id, in the SQL's order. */
  static Object[] fields(Connection h2, Map<String, Object> a, Long id) throws SQLException {
    return new Object[] {Db.str(a, "name"), Db.num(a, "rank"), Db.str(a, "comment"), Db.num(a, "deny_dhcp"),
        Db.num(a, "deny_dns"), NetDB_Access.id(h2, Db.str(a, "access")), id};
  }

  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Db.run(h2, "INSERT INTO netdb.states (name, rank, description, deny_dhcp, deny_dns, access_privilege, id)"
        + " VALUES (?, ?, ?, ?, ?, ?, ?)", fields(h2, a, id));
    return id;
  }

  /** id is the state's current name; name may rename it. */
  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.str(a, "id"));
    Db.run(h2, "UPDATE netdb.states SET name = ?, rank = ?, description = ?, deny_dhcp = ?, deny_dns = ?,"
        + " access_privilege = ? WHERE id = ?", fields(h2, a, id));
    return id;
  }

  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.str(a, "name"));
    Db.run(h2, "DELETE FROM netdb.states WHERE id = ?", id);
    return id;
  }
}
