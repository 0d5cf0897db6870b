// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_User database package: the calls that load a user. */
public final class NetDB_User {
  private NetDB_User() {}

  /** Either id or name (the netid) may be null; when both are given they must name the same user. */
  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    String name = Db.str(a, "name");
    Object found = id == null && name == null ? null : Db.one(h2, "SELECT id FROM netdb.users"
        + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR netid = ?)", id, id, name, name);
    if (found == null)
      throw Db.missing("User", name != null ? name : id);
    return found;
  }

  /**
   * The user's picker: key rows for the person and the user ("id" as text, "dirActive?" and
   * "active?" as booleans), then "groups" (level 1) with one empty hash per group name (level 2),
   * then "records" (level 1) with privilege name -> display name.
   */
  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT netid, name, lastname, regid, dir_active, active FROM netdb.users WHERE id = ?", id)) {
      if (!r.next())
        throw Db.missing("User", id);
      p.key("id", id.toString()).key("NetID", r.getString(1)).key("name", r.getString(2))
          .key("lastname", r.getString(3)).key("RegID", r.getString(4))
          .key("dirActive?", Db.bool(r.getObject(5))).key("active?", Db.bool(r.getObject(6)));
    }
    p.data("groups", 1);
    try (ResultSet r = Db.query(h2, "SELECT g.name FROM netdb.groups g JOIN netdb.group_members m ON m.group_id = g.id"
        + " WHERE m.user_id = ? ORDER BY g.name", id)) {
      while (r.next())
        p.data(r.getString(1), 2);
    }
    p.data("records", 1);
    try (ResultSet r = Db.query(h2, "SELECT DISTINCT v.name, v.display_name FROM netdb.user_access u"
        + " JOIN netdb.privileges v ON v.id = u.privilege_id WHERE u.user_id = ? ORDER BY v.name", id)) {
      while (r.next())
        p.key(r.getString(1), r.getString(2));
    }
    return p;
  }
}
