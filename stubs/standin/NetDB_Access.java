// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Access database package: privileges and users' access rows. */
public final class NetDB_Access {
  private NetDB_Access() {}

  /** A privilege's id by name; null or "" gives null. */
  static Long id(Connection h2, String name) throws SQLException {
    if (name == null || name.isEmpty())
      return null;
    Object id = Db.one(h2, "SELECT id FROM netdb.privileges WHERE name = ?", name);
    if (id == null)
      throw Db.missing("Privilege", name);
    return (Long) id;
  }

  public static Object handle(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    Object name = Db.one(h2, "SELECT name FROM netdb.privileges WHERE id = ?", id);
    if (name == null)
      throw Db.missing("Privilege", id);
    return name;
  }

  /** Either id or name may be null; when both are given they must name the same privilege. */
  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    String name = Db.str(a, "name");
    Object found = id == null && name == null ? null : Db.one(h2, "SELECT id FROM netdb.privileges"
        + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR name = ?)", id, id, name, name);
    if (found == null)
      throw Db.missing("Privilege", name != null ? name : id);
    return found;
  }

  /** True when the user has the privilege named operation (any case), type-wide or for record_id. */
  public static Object check_access(Connection h2, Map<String, Object> a) throws SQLException {
    Object n = Db.one(h2, "SELECT COUNT(*) FROM netdb.user_access u JOIN netdb.privileges v ON v.id = u.privilege_id"
        + " WHERE u.user_id = ? AND LOWER(v.name) = LOWER(?) AND (u.record_id IS NULL OR u.record_id = ?)",
        Db.num(a, "user_id"), Db.str(a, "operation"), Db.num(a, "record_id"));
    return ((Number) n).longValue() > 0;
  }

  /** Key rows only: privilege name -> display name. */
  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT name, display_name FROM netdb.privileges ORDER BY name")) {
      while (r.next())
        p.key(r.getString(1), r.getString(2));
    }
    return p;
  }
}
