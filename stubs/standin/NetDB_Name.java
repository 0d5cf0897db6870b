// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Name database package: names reserved by users and given to records. */
public final class NetDB_Name {
  private NetDB_Name() {}

  /** A null domain is stored as ''. */
  static String domain(Map<String, Object> a) {
    String d = Db.str(a, "domain");
    return d == null ? "" : d;
  }

  static String full(String name, String domain) {
    return domain.isEmpty() ? name : name + "." + domain;
  }

  /** The domain '%' stands for any domain: the name is then the full name. */
  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    String name = Db.str(a, "name");
    Object id = Db.one(h2, "SELECT id FROM netdb.names WHERE name = ? AND domain = ? OR ? = '%'"
        + " AND CASE WHEN domain = '' THEN name ELSE name || '.' || domain END = ?", name, domain(a), domain(a), name);
    if (id == null)
      throw Db.missing("Name", full(String.valueOf(name), domain(a)));
    return id;
  }

  /**
   * Reserves each of the names in the domain for the user, for records of the type (a name
   * already there fails): for each full name a hash of "id" (as text), "name", "domain" and
   * "reserved".
   */
  public static Object reserve(Connection h2, Map<String, Object> a) throws SQLException {
    Picker p = new Picker();
    Timestamp now = NetDB_Domain.now();
    for (Object name : (Object[]) a.get("names")) {
      String full = full(name.toString(), domain(a));
      if (Db.one(h2, "SELECT id FROM netdb.names WHERE name = ? AND domain = ?", name, domain(a)) != null)
        throw Db.error("Name '" + full + "' already exists");
      Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
      Db.run(h2, "INSERT INTO netdb.names (id, name, domain, record_type, reserved, reserved_by) VALUES (?, ?, ?, ?, ?, ?)",
          id, name, domain(a), Db.str(a, "type"), now, Db.num(a, "user_id"));
      p.data(full, 1).key("id", id.toString()).key("name", name.toString()).key("domain", domain(a)).key("reserved", now);
    }
    return p;
  }

  /** Gives the name to the record of the type, by id or by handle; a null record releases it. */
  public static Object commit(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    if (Db.run(h2, "UPDATE netdb.names SET record_type = ?, record_id = ?, record_handle = ?, reserved = NULL WHERE id = ?",
        Db.str(a, "type"), Db.num(a, "record_id"), Db.str(a, "record"), id) == 0)
      throw Db.missing("Name", id);
    return id;
  }

  /** Deletes the name; with a type, only a name reserved or given for records of that type. */
  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    String type = Db.str(a, "type");
    if (Db.run(h2, "DELETE FROM netdb.names WHERE id = ? AND (CAST(? AS VARCHAR) IS NULL OR record_type = ?)", id, type, type) == 0)
      throw Db.missing("Name", id);
    return id;
  }

  /** Renames the name; a domain's name needs the lock the domain is held under. */
  public static Object update_domain_name(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    Object domain = Db.one(h2, "SELECT record_id FROM netdb.names WHERE id = ? AND record_type = 'domain'", id);
    if (domain != null)
      NetDB_Domain.locked_or_die(h2, "domains", "Domain", (Long) domain, a.get("lock"));
    if (Db.run(h2, "UPDATE netdb.names SET name = ? WHERE id = ?", Db.str(a, "name"), id) == 0)
      throw Db.missing("Name", id);
    return id;
  }

  /** The id of the record of the type the name is given to, as text, or null. */
  static Object related(Connection h2, Map<String, Object> a, String type) throws SQLException {
    Object id = Db.one(h2, "SELECT record_id FROM netdb.names WHERE id = ? AND record_type = ?", Db.num(a, "id"), type);
    return id == null ? null : id.toString();
  }

  public static Object related_node(Connection h2, Map<String, Object> a) throws SQLException {
    return related(h2, a, "node");
  }

  public static Object related_network(Connection h2, Map<String, Object> a) throws SQLException {
    return related(h2, a, "network");
  }
}
