// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Owner database package: owner groups and the records they own. */
public final class NetDB_Owner {
  private NetDB_Owner() {}

  /** The group's id by id and/or name. */
  static Long id(Connection h2, Long id, String name) throws SQLException {
    Object found = id == null && name == null ? null : Db.one(h2, "SELECT id FROM netdb.groups"
        + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR name = ?)", id, id, name, name);
    if (found == null)
      throw Db.missing("Group", name != null ? name : id);
    return (Long) found;
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return id(h2, Db.num(a, "id"), Db.str(a, "name"));
  }

  public static Object handle(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    return Db.one(h2, "SELECT name FROM netdb.groups WHERE id = ?", id(h2, id, null));
  }

  /** A group as key rows: "id" (text), "name", "comment". */
  static Picker group(Picker p, ResultSet r) throws SQLException {
    return p.key("id", r.getString("id")).key("name", r.getString("name")).key("comment", r.getString("description"));
  }

  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    try (ResultSet r = Db.query(h2, "SELECT * FROM netdb.groups WHERE id = ?", id(h2, Db.num(a, "id"), null))) {
      r.next();
      return group(new Picker(), r);
    }
  }

  /** Groups by name: with names_only 1 each name maps to itself, else to the group's hash. */
  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    return groups(h2, "%", Long.valueOf(1).equals(Db.num(a, "names_only")));
  }

  public static Object search(Connection h2, Map<String, Object> a) throws SQLException {
    String pattern = Db.str(a, "pattern");
    return groups(h2, pattern == null ? "%" : pattern, false);
  }

  static Picker groups(Connection h2, String pattern, boolean names_only) throws SQLException {
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT * FROM netdb.groups WHERE name LIKE ? ORDER BY name", pattern)) {
      while (r.next())
        if (names_only)
          p.key(r.getString("name"), r.getString("name"));
        else
          group(p.data(r.getString("name"), 1), r);
    }
    return p;
  }

  /** A new group, locked: key rows "id" (text) and "locked". */
  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Timestamp now = new Timestamp(System.currentTimeMillis());
    Db.run(h2, "INSERT INTO netdb.groups (id, name, description, locked) VALUES (?, ?, ?, ?)",
        id, Db.str(a, "name"), Db.str(a, "comment"), now);
    return new Picker().key("id", id.toString()).key("locked", now);
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.groups", "Group", id, a.get("locked"));
    return (long) Db.run(h2, "UPDATE netdb.groups SET name = ?, description = ? WHERE id = ?",
        Db.str(a, "name"), Db.str(a, "comment"), id);
  }

  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.groups", "Group", id, a.get("locked"));
    Db.run(h2, "DELETE FROM netdb.owners WHERE group_id = ?", id);
    Db.run(h2, "DELETE FROM netdb.group_members WHERE group_id = ?", id);
    return (long) Db.run(h2, "DELETE FROM netdb.groups WHERE id = ?", id);
  }

  public static Object lock_record(Connection h2, Map<String, Object> a) throws SQLException {
    return new Picker().key("locked", Db.lock(h2, "netdb.groups", "Group", id(h2, Db.num(a, "id"), null)));
  }

  public static Object unlock_record(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null);
    Db.locked(h2, "netdb.groups", "Group", id, a.get("locked"));
    return (long) Db.run(h2, "UPDATE netdb.groups SET locked = NULL WHERE id = ?", id);
  }

  /** Group name owns record_id for access_type; a user's owners are its group_members rows. */
  public static Object add(Connection h2, Map<String, Object> a) throws SQLException {
    Long group = id(h2, null, Db.str(a, "name"));
    if ("user".equals(Db.str(a, "access_type")))
      return (long) Db.run(h2, "MERGE INTO netdb.group_members (group_id, user_id) KEY (group_id, user_id) VALUES (?, ?)",
          group, Db.num(a, "record_id"));
    return (long) Db.run(h2, "MERGE INTO netdb.owners (group_id, record_id, access_type) KEY (group_id, record_id, access_type)"
        + " VALUES (?, ?, ?)", group, Db.num(a, "record_id"), Db.str(a, "access_type"));
  }

  public static Object remove(Connection h2, Map<String, Object> a) throws SQLException {
    Long group = id(h2, null, Db.str(a, "name"));
    if ("user".equals(Db.str(a, "access_type")))
      return (long) Db.run(h2, "DELETE FROM netdb.group_members WHERE group_id = ? AND user_id = ?", group, Db.num(a, "record_id"));
    return (long) Db.run(h2, "DELETE FROM netdb.owners WHERE group_id = ? AND record_id = ? AND access_type = ?",
        group, Db.num(a, "record_id"), Db.str(a, "access_type"));
  }

  /**
   * True when one of the user's groups owns record_id for access_type; an address is owned through
   * the node its interface belongs to or the network of its address space.
   */
  public static Object has_access(Connection h2, Map<String, Object> a) throws SQLException {
    String type = Db.str(a, "access_type");
    Long record = Db.num(a, "record_id");
    Object n = Db.one(h2, "SELECT COUNT(*) FROM netdb.group_members m WHERE m.user_id = ? AND m.group_id IN ("
        + "SELECT group_id FROM netdb.owners WHERE access_type = ? AND record_id = ?"
        + " UNION SELECT group_id FROM netdb.group_members WHERE ? = 'user' AND user_id = ?"
        + " UNION SELECT o.group_id FROM netdb.ip_addresses d LEFT JOIN netdb.interfaces i ON d.assigned_type = 'interface'"
        + " AND i.id = d.assigned_id LEFT JOIN netdb.address_spaces s ON d.num BETWEEN s.first_address AND s.last_address"
        + " JOIN netdb.owners o ON o.access_type = 'node' AND o.record_id = i.node_id OR o.access_type = 'network'"
        + " AND o.record_id = s.network_id WHERE ? = 'address' AND d.id = ?)",
        Db.num(a, "user_id"), type, record, type, record, type, record);
    return ((Number) n).longValue() > 0;
  }
}
