// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_User database package: users (rows of netdb.users with is_user 1), their groups, privileges and departments. */
public final class NetDB_User {
  private NetDB_User() {}

  /** The user's id by id and/or netid. */
  static Long id(Connection h2, Long id, String name) throws SQLException {
    Object found = id == null && name == null ? null : Db.one(h2, "SELECT id FROM netdb.users WHERE is_user = 1"
        + " AND (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR netid = ?)", id, id, name, name);
    if (found == null)
      throw Db.missing("User", name != null ? name : id);
    return (Long) found;
  }

  /** Either id or name (the netid) may be null; when both are given they must name the same user. */
  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return id(h2, Db.num(a, "id"), Db.str(a, "name"));
  }

  public static Object handle(Connection h2, Map<String, Object> a) throws SQLException {
    return Db.one(h2, "SELECT netid FROM netdb.users WHERE id = ?", id(h2, Db.num(a, "id"), null));
  }

  public static Object netid_from_oauthid(Connection h2, Map<String, Object> a) throws SQLException {
    String oauthid = Db.str(a, "oauthid");
    Object netid = Db.one(h2, "SELECT netid FROM netdb.users WHERE is_user = 1 AND oauthid = ?", oauthid);
    if (netid == null)
      throw Db.missing("User with OAuth id", oauthid);
    return netid;
  }

  /**
   * The user's picker: the person's key rows, the user's ("active?", "all_groups?", "all_objects?",
   * "default_group", "default_domain", "starting_address", "comment", "oauthid", "last_login"), then
   * "groups" (level 1) with one empty hash per group name (level 2), "records" (level 1) with
   * privilege name -> display name, and "departments" (level 1) with one department hash each (level 2).
   */
  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT * FROM netdb.users WHERE id = ?", id)) {
      r.next();
      NetDB_Person.person(p, r).key("active?", Db.bool(r.getObject("active")))
          .key("all_groups?", Db.bool(r.getObject("all_groups"))).key("all_objects?", Db.bool(r.getObject("all_records")))
          .key("default_group", r.getString("default_group")).key("default_domain", r.getString("default_domain"))
          .key("starting_address", r.getString("starting_address")).key("comment", r.getString("description"))
          .key("oauthid", r.getString("oauthid")).key("last_login", r.getTimestamp("last_login"));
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
    p.data("departments", 1);
    try (ResultSet r = Db.query(h2, "SELECT d.* FROM netdb.departments d JOIN netdb.user_departments u"
        + " ON u.department_id = d.id WHERE u.user_id = ? ORDER BY d.name", id)) {
      while (r.next())
        NetDB_Department.department(p.data(r.getString("name"), 2), r);
    }
    return p;
  }

  /** Sets the user's last login, then returns its picker. */
  public static Object login(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, null, Db.str(a, "name"));
    Db.run(h2, "UPDATE netdb.users SET last_login = ? WHERE id = ?", new Timestamp(System.currentTimeMillis()), id);
    return info(h2, Map.of("id", id));
  }

  static final String FIELDS = "default_group = ?, default_domain = ?, starting_address = ?, active = ?,"
      + " all_records = ?, all_groups = ?, description = ?, oauthid = ?";

  static Object[] fields(Map<String, Object> a, Object... more) {
    Object[] v = { Db.str(a, "group_name"), Db.str(a, "domain_name"), Db.str(a, "starting_address"),
        flag(a, "active"), flag(a, "all_records"), flag(a, "all_groups"), Db.str(a, "comment"), Db.str(a, "oauthid") };
    Object[] all = java.util.Arrays.copyOf(v, v.length + more.length);
    System.arraycopy(more, 0, all, v.length, more.length);
    return all;
  }

  private static Long flag(Map<String, Object> a, String k) {
    Long v = Db.num(a, k);
    return v == null ? 0L : v;
  }

  /** Makes the person person_id a user, locked: key rows "id" (text) and "locked". */
  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = NetDB_Person.id(h2, Db.num(a, "person_id"), null);
    if (((Number) Db.one(h2, "SELECT is_user FROM netdb.users WHERE id = ?", id)).longValue() == 1)
      throw Db.error("User '" + id + "' already exists");
    Timestamp now = new Timestamp(System.currentTimeMillis());
    Db.run(h2, "UPDATE netdb.users SET " + FIELDS + ", is_user = 1, locked = ? WHERE id = ?", fields(a, now, id));
    return new Picker().key("id", id.toString()).key("locked", now);
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.users", "User", id, a.get("locked"));
    return (long) Db.run(h2, "UPDATE netdb.users SET " + FIELDS + " WHERE id = ?", fields(a, id));
  }

  /** The person stays, as one who is no user. */
  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.users", "User", id, a.get("locked"));
    Db.run(h2, "DELETE FROM netdb.group_members WHERE user_id = ?", id);
    Db.run(h2, "DELETE FROM netdb.user_access WHERE user_id = ?", id);
    Db.run(h2, "DELETE FROM netdb.user_departments WHERE user_id = ?", id);
    return (long) Db.run(h2, "UPDATE netdb.users SET is_user = 0, locked = NULL WHERE id = ?", id);
  }

  public static Object lock_record(Connection h2, Map<String, Object> a) throws SQLException {
    return new Picker().key("locked", Db.lock(h2, "netdb.users", "User", id(h2, Db.num(a, "id"), null)));
  }

  public static Object unlock_record(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.users", "User", id, a.get("locked"));
    return (long) Db.run(h2, "UPDATE netdb.users SET locked = NULL WHERE id = ?", id);
  }

  /** action "add" or "remove" of the privilege named privilege, for every record of its type. */
  public static Object users_access(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.users", "User", id, a.get("locked"));
    Long privilege = NetDB_Access.id(h2, Db.str(a, "privilege"));
    if ("add".equals(Db.str(a, "action")))
      return (long) Db.run(h2, "INSERT INTO netdb.user_access (user_id, privilege_id, record_id) VALUES (?, ?, NULL)", id, privilege);
    return (long) Db.run(h2, "DELETE FROM netdb.user_access WHERE user_id = ? AND privilege_id = ?", id, privilege);
  }

  /** action "insert" or "delete" of the department department_id. */
  public static Object org(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.users", "User", id, a.get("locked"));
    Long department = NetDB_Department.id(h2, Db.num(a, "department_id"), null);
    if ("insert".equals(Db.str(a, "action")))
      return (long) Db.run(h2, "INSERT INTO netdb.user_departments (user_id, department_id) VALUES (?, ?)", id, department);
    return (long) Db.run(h2, "DELETE FROM netdb.user_departments WHERE user_id = ? AND department_id = ?", id, department);
  }

  /** Records that the committed user was verified. */
  public static Object verify_and_log(Connection h2, Map<String, Object> a) throws SQLException {
    return (long) Db.run(h2, "UPDATE netdb.users SET verified = ? WHERE id = ?",
        new Timestamp(System.currentTimeMillis()), id(h2, Db.num(a, "id"), null));
  }

  public static Object upd_profile(Connection h2, Map<String, Object> a) throws SQLException {
    return (long) Db.run(h2, "UPDATE netdb.users SET profile_time = ?, profile_by = ? WHERE id = ?",
        Db.str(a, "time_date"), Db.str(a, "who"), id(h2, null, Db.str(a, "name")));
  }
}
