// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_AdminTeam database package: admin teams, their departments and members. */
public final class NetDB_AdminTeam {
  private NetDB_AdminTeam() {}

  /** The team's id by id and/or name. */
  static Long id(Connection h2, Long id, String name) throws SQLException {
    Object found = id == null && name == null ? null : Db.one(h2, "SELECT id FROM netdb.admin_teams"
        + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR name = ?)", id, id, name, name);
    if (found == null)
      throw Db.missing("Admin team", name != null ? name : id);
    return (Long) found;
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return id(h2, Db.num(a, "id"), Db.str(a, "name"));
  }

  public static Object handle(Connection h2, Map<String, Object> a) throws SQLException {
    return Db.one(h2, "SELECT name FROM netdb.admin_teams WHERE id = ?", id(h2, Db.num(a, "id"), null));
  }

  /** Key rows "id" (text), "name", "email", "phone", "comment"; then "departments", "members" (RegID to person) and "groups". */
  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT * FROM netdb.admin_teams WHERE id = ?", id)) {
      r.next();
      p.key("id", id.toString()).key("name", r.getString("name")).key("email", r.getString("email"))
          .key("phone", r.getString("phone")).key("comment", r.getString("description"));
    }
    p.data("departments", 1);
    try (ResultSet r = Db.query(h2, "SELECT d.name FROM netdb.departments d JOIN netdb.admin_team_departments t"
        + " ON t.department_id = d.id WHERE t.team_id = ? ORDER BY d.name", id)) {
      while (r.next())
        p.key(r.getString(1), r.getString(1));
    }
    p.data("members", 1);
    try (ResultSet r = Db.query(h2, "SELECT u.* FROM netdb.users u JOIN netdb.admin_team_members m"
        + " ON m.person_id = u.id WHERE m.team_id = ? ORDER BY u.id", id)) {
      while (r.next())
        NetDB_Person.person(p.data(r.getString("id"), 2), r);
    }
    p.data("groups", 1);
    try (ResultSet r = Db.query(h2, "SELECT g.name FROM netdb.groups g JOIN netdb.owners o ON o.group_id = g.id"
        + " WHERE o.access_type = 'admin_team' AND o.record_id = ? ORDER BY g.name", id)) {
      while (r.next())
        p.key(r.getString(1), r.getString(1));
    }
    return p;
  }

  /** The teams whose name is LIKE the pattern, by name. */
  public static Object search(Connection h2, Map<String, Object> a) throws SQLException {
    String pattern = Db.str(a, "pattern");
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT id, name FROM netdb.admin_teams WHERE name LIKE ? ORDER BY name", pattern == null ? "%" : pattern)) {
      while (r.next())
        p.key(r.getString(2), r.getString(1));
    }
    return p;
  }

  /** A new team, locked: key rows "id" (text) and "locked". */
  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Timestamp now = new Timestamp(System.currentTimeMillis());
    Db.run(h2, "INSERT INTO netdb.admin_teams (id, name, email, phone, description, locked) VALUES (?, ?, ?, ?, ?, ?)",
        id, Db.str(a, "name"), Db.str(a, "email"), Db.str(a, "phone"), Db.str(a, "comment"), now);
    return new Picker().key("id", id.toString()).key("locked", now);
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.admin_teams", "Admin team", id, a.get("locked"));
    return (long) Db.run(h2, "UPDATE netdb.admin_teams SET name = ?, email = ?, phone = ?, description = ? WHERE id = ?",
        Db.str(a, "name"), Db.str(a, "email"), Db.str(a, "phone"), Db.str(a, "comment"), id);
  }

  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.admin_teams", "Admin team", id, a.get("locked"));
    Db.run(h2, "DELETE FROM netdb.admin_team_departments WHERE team_id = ?", id);
    Db.run(h2, "DELETE FROM netdb.admin_team_members WHERE team_id = ?", id);
    Db.run(h2, "DELETE FROM netdb.owners WHERE access_type = 'admin_team' AND record_id = ?", id);
    return (long) Db.run(h2, "DELETE FROM netdb.admin_teams WHERE id = ?", id);
  }

  public static Object lock_record(Connection h2, Map<String, Object> a) throws SQLException {
    return new Picker().key("locked", Db.lock(h2, "netdb.admin_teams", "Admin team", id(h2, Db.num(a, "id"), null)));
  }

  public static Object unlock_record(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.admin_teams", "Admin team", id, a.get("locked"));
    return (long) Db.run(h2, "UPDATE netdb.admin_teams SET locked = NULL WHERE id = ?", id);
  }

  /** action "add" or "remove" of the department named department. */
  public static Object department(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.admin_teams", "Admin team", id, a.get("locked"));
    Long department = NetDB_Department.id(h2, null, Db.str(a, "department"));
    if ("add".equals(Db.str(a, "action")))
      return (long) Db.run(h2, "INSERT INTO netdb.admin_team_departments (team_id, department_id) VALUES (?, ?)", id, department);
    return (long) Db.run(h2, "DELETE FROM netdb.admin_team_departments WHERE team_id = ? AND department_id = ?", id, department);
  }

  /** action "add" or "remove" of the person with id person_id. */
  public static Object member(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.admin_teams", "Admin team", id, a.get("locked"));
    Long person = NetDB_Person.id(h2, Db.num(a, "person_id"), null);
    if ("add".equals(Db.str(a, "action")))
      return (long) Db.run(h2, "INSERT INTO netdb.admin_team_members (team_id, person_id) VALUES (?, ?)", id, person);
    return (long) Db.run(h2, "DELETE FROM netdb.admin_team_members WHERE team_id = ? AND person_id = ?", id, person);
  }
}
