// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Department database package: departments (organizations). */
public final class NetDB_Department {
  private NetDB_Department() {}

  /** The department's id by id and/or name. */
  static Long id(Connection h2, Long id, String name) throws SQLException {
    Object found = id == null && name == null ? null : Db.one(h2, "SELECT id FROM netdb.departments"
        + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR name = ?)", id, id, name, name);
    if (found == null)
      throw Db.missing("Department", name != null ? name : id);
    return (Long) found;
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return id(h2, Db.num(a, "id"), Db.str(a, "name"));
  }

  public static Object handle(Connection h2, Map<String, Object> a) throws SQLException {
    return Db.one(h2, "SELECT name FROM netdb.departments WHERE id = ?", id(h2, Db.num(a, "id"), null));
  }

  /** A department as key rows: "id" (text), "name", "comment". */
  static Picker department(Picker p, ResultSet r) throws SQLException {
    return p.key("id", r.getString("id")).key("name", r.getString("name")).key("comment", r.getString("description"));
  }

  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    try (ResultSet r = Db.query(h2, "SELECT * FROM netdb.departments WHERE id = ?", id(h2, Db.num(a, "id"), null))) {
      r.next();
      return department(new Picker(), r);
    }
  }

  /** The departments whose name is LIKE the pattern (all for null), each by name with its hash. */
  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    String pattern = Db.str(a, "pattern");
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT * FROM netdb.departments WHERE name LIKE ? ORDER BY name", pattern == null ? "%" : pattern)) {
      while (r.next())
        department(p.data(r.getString("name"), 1), r);
    }
    return p;
  }

  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Db.run(h2, "INSERT INTO netdb.departments (id, name, description) VALUES (?, ?, ?)", id, Db.str(a, "name"), Db.str(a, "comment"));
    return new Picker().key("id", id.toString());
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    return (long) Db.run(h2, "UPDATE netdb.departments SET name = ?, description = ? WHERE id = ?",
        Db.str(a, "name"), Db.str(a, "comment"), id(h2, Db.num(a, "id"), null));
  }

  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, null, Db.str(a, "name"));
    Db.run(h2, "DELETE FROM netdb.user_departments WHERE department_id = ?", id);
    Db.run(h2, "DELETE FROM netdb.admin_team_departments WHERE department_id = ?", id);
    return (long) Db.run(h2, "DELETE FROM netdb.departments WHERE id = ?", id);
  }

  /** The users and teams of original move to replacement, and original is removed. */
  public static Object supplant(Connection h2, Map<String, Object> a) throws SQLException {
    Long original = id(h2, null, Db.str(a, "original"));
    Long replacement = id(h2, null, Db.str(a, "replacement"));
    Db.run(h2, "MERGE INTO netdb.user_departments (user_id, department_id) KEY (user_id, department_id)"
        + " SELECT user_id, ? FROM netdb.user_departments WHERE department_id = ?", replacement, original);
    Db.run(h2, "MERGE INTO netdb.admin_team_departments (team_id, department_id) KEY (team_id, department_id)"
        + " SELECT team_id, ? FROM netdb.admin_team_departments WHERE department_id = ?", replacement, original);
    Db.run(h2, "DELETE FROM netdb.user_departments WHERE department_id = ?", original);
    Db.run(h2, "DELETE FROM netdb.admin_team_departments WHERE department_id = ?", original);
    return (long) Db.run(h2, "DELETE FROM netdb.departments WHERE id = ?", original);
  }
}
