// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Domain database package. A change needs the lock the domain is held under. */
public final class NetDB_Domain {
  private NetDB_Domain() {}

  static final String OWNERS = "SELECT g.name FROM netdb.groups g JOIN netdb.owners o ON o.group_id = g.id"
      + " WHERE o.record_id = ? AND o.access_type = ? ORDER BY g.name";

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    String name = Db.str(a, "name");
    Object found = id == null && name == null ? null : Db.one(h2, "SELECT id FROM netdb.domains"
        + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR name = ?)", id, id, name, name);
    if (found == null)
      throw Db.missing("Domain", name != null ? name : id);
    return found;
  }

  static String name(Connection h2, Long id) throws SQLException {
    Object name = Db.one(h2, "SELECT name FROM netdb.domains WHERE id = ?", id);
    if (name == null)
      throw Db.missing("Domain", id);
    return (String) name;
  }

  public static Object handle(Connection h2, Map<String, Object> a) throws SQLException {
    return name(h2, Db.num(a, "id"));
  }

  public static Object verify_and_log(Connection h2, Map<String, Object> a) throws SQLException {
    name(h2, Db.num(a, "id"));
    return 0L;
  }

  /** A new lock time: whole milliseconds, as the caller keeps it. */
  static Timestamp now() {
    return new Timestamp(System.currentTimeMillis());
  }

  /** Locks the row of the table; the picker holds "locked". */
  static Picker lock(Connection h2, String table, String record, Long id) throws SQLException {
    Timestamp now = now();
    if (Db.run(h2, "UPDATE netdb." + table + " SET locked = ? WHERE id = ?", now, id) == 0)
      throw Db.missing(record, id);
    return new Picker().key("locked", now);
  }

  /** Fails unless the row is held under the lock. */
  static void locked_or_die(Connection h2, String table, String record, Long id, Object lock) throws SQLException {
    try (ResultSet r = Db.query(h2, "SELECT name, locked FROM netdb." + table + " WHERE id = ?", id)) {
      if (!r.next())
        throw Db.missing(record, id);
      if (lock == null || !lock.equals(r.getTimestamp(2)))
        throw Db.error(record + " '" + r.getString(1) + "' is not held under this lock");
    }
  }

  public static Object lock_record(Connection h2, Map<String, Object> a) throws SQLException {
    return lock(h2, "domains", "Domain", Db.num(a, "id"));
  }

  public static Object unlock_record(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    locked_or_die(h2, "domains", "Domain", id, a.get("lock"));
    return Db.run(h2, "UPDATE netdb.domains SET locked = NULL WHERE id = ?", id);
  }

  /** Key rows: "id" (as text) and "locked"; the new domain is held under that lock. */
  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Timestamp now = now();
    Db.run(h2, "INSERT INTO netdb.domains (id, name, limited, delegated, comment, locked) VALUES (?, ?, ?, ?, ?, ?)",
        id, Db.str(a, "name"), Db.num(a, "limited"), Db.num(a, "delegated"), Db.str(a, "comment"), now);
    return new Picker().key("id", id.toString()).key("locked", now);
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    locked_or_die(h2, "domains", "Domain", id, a.get("lock"));
    return Db.run(h2, "UPDATE netdb.domains SET name = ?, limited = ?, delegated = ?, comment = ? WHERE id = ?",
        Db.str(a, "name"), Db.num(a, "limited"), Db.num(a, "delegated"), Db.str(a, "comment"), id);
  }

  /** The domain, its children, its owner rows and its name. */
  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    locked_or_die(h2, "domains", "Domain", id, a.get("lock"));
    for (String child : new String[] {"domain_admins", "domain_nameservers", "domain_ds_records"})
      Db.run(h2, "DELETE FROM netdb." + child + " WHERE domain_id = ?", id);
    Db.run(h2, "DELETE FROM netdb.owners WHERE record_id = ? AND access_type IN ('domain', 'domain_assign', 'domain_use')", id);
    Db.run(h2, "DELETE FROM netdb.names WHERE record_type = 'domain' AND record_id = ?", id);
    return Db.run(h2, "DELETE FROM netdb.domains WHERE id = ?", id);
  }

  /** Adds ("add") or removes ("remove") a child row of the domain held under the lock. */
  static Object child(Connection h2, Map<String, Object> a, String table, String columns, Object... values) throws SQLException {
    Long id = Db.num(a, "id");
    locked_or_die(h2, "domains", "Domain", id, a.get("lock"));
    String[] names = columns.split(", ");
    Object[] p = new Object[values.length + 1];
    p[0] = id;
    System.arraycopy(values, 0, p, 1, values.length);
    if ("add".equals(Db.str(a, "action")))
      return Db.run(h2, "INSERT INTO netdb." + table + " (domain_id, " + columns + ") VALUES (?" + ", ?".repeat(names.length) + ")", p);
    StringBuilder where = new StringBuilder("domain_id = ?");
    for (String n : names)
      where.append(" AND ").append(n).append(" IS NOT DISTINCT FROM ?");
    return Db.run(h2, "DELETE FROM netdb." + table + " WHERE " + where, p);
  }

  public static Object admin(Connection h2, Map<String, Object> a) throws SQLException {
    return child(h2, a, "domain_admins", "team, person", Db.str(a, "team"), Db.str(a, "person"));
  }

  public static Object nameserver(Connection h2, Map<String, Object> a) throws SQLException {
    return child(h2, a, "domain_nameservers", "name", Db.str(a, "nameserver"));
  }

  public static Object dsrecord(Connection h2, Map<String, Object> a) throws SQLException {
    return child(h2, a, "domain_ds_records", "key_tag, algorithm, digest_type, digest, publish", Db.num(a, "key_tag"),
        Db.num(a, "algorithm"), Db.num(a, "digest_type"), Db.str(a, "digest"), Db.num(a, "publish"));
  }

  /**
   * Key rows for the domain, then at level 1 "groups", "useAsName" and "assign" (group names at
   * level 2), "admins" (level 2 "admins": persons by RegID, "ateams": teams by name),
   * "nameservers" (names at level 2) and "DSrecords" (one hash each at level 2).
   */
  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT name, comment, delegated, limited FROM netdb.domains WHERE id = ?", id)) {
      if (!r.next())
        throw Db.missing("Domain", id);
      p.key("id", id.toString()).key("name", r.getString(1)).key("comment", r.getString(2))
          .key("delegated?", Db.bool(r.getObject(3))).key("limited?", Db.bool(r.getObject(4)));
    }
    String[][] lists = {{"groups", "domain"}, {"useAsName", "domain_use"}, {"assign", "domain_assign"}};
    for (String[] list : lists)
      rows(h2, p.data(list[0], 1), OWNERS, id, list[1]);
    p.data("admins", 1).data("admins", 2);
    try (ResultSet r = Db.query(h2, "SELECT a.person, u.netid, u.name FROM netdb.domain_admins a"
        + " LEFT JOIN netdb.users u ON u.regid = a.person WHERE a.domain_id = ? AND a.person IS NOT NULL ORDER BY a.person", id)) {
      while (r.next())
        p.data(r.getString(1), 3).key("RegID", r.getString(1)).key("NetID", r.getString(2)).key("name", r.getString(3));
    }
    p.data("ateams", 2);
    try (ResultSet r = Db.query(h2, "SELECT team FROM netdb.domain_admins WHERE domain_id = ? AND team IS NOT NULL ORDER BY team", id)) {
      while (r.next())
        p.data(r.getString(1), 3).key("name", r.getString(1));
    }
    rows(h2, p.data("nameservers", 1), "SELECT name FROM netdb.domain_nameservers WHERE domain_id = ? ORDER BY name", id);
    p.data("DSrecords", 1);
    int n = 0;
    try (ResultSet r = Db.query(h2, "SELECT key_tag, algorithm, digest_type, digest, publish FROM netdb.domain_ds_records"
        + " WHERE domain_id = ? ORDER BY key_tag", id)) {
      while (r.next())
        p.data("" + n++, 2).key("key_tag", r.getObject(1)).key("algorithm", r.getObject(2))
            .key("digest_type", r.getObject(3)).key("digest", r.getString(4)).key("publish", Db.bool(r.getObject(5)));
    }
    return p;
  }

  /** One empty hash at level 2 per value of the query's first column. */
  static void rows(Connection h2, Picker p, String sql, Object... values) throws SQLException {
    try (ResultSet r = Db.query(h2, sql, values)) {
      while (r.next())
        p.data(r.getString(1), 2);
    }
  }

  /** Whether one of the user's groups has one of the access types on the domain. */
  static boolean granted(Connection h2, Long user, Long id, String types) throws SQLException {
    return ((Number) Db.one(h2, "SELECT COUNT(*) FROM netdb.owners o JOIN netdb.group_members m ON m.group_id = o.group_id"
        + " WHERE m.user_id = ? AND o.record_id = ? AND o.access_type IN (" + types + ")", user, id)).longValue() > 0;
  }

  /** Names may be made in a domain that is not limited, or by a group that owns it or may assign in it. */
  public static Object can_use(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    return Db.one(h2, "SELECT limited FROM netdb.domains WHERE id = ?", id) instanceof Number n && n.longValue() == 0
        || granted(h2, Db.num(a, "user_id"), id, "'domain', 'domain_assign'");
  }

  /** A group that owns the domain, or may use it as a name. */
  public static Object can_use_as_name(Connection h2, Map<String, Object> a) throws SQLException {
    name(h2, Db.num(a, "id"));
    return granted(h2, Db.num(a, "user_id"), Db.num(a, "id"), "'domain', 'domain_use'");
  }

  /** Key rows: domain name -> id (as text); with a user, only the domains the user can use. */
  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    Long user = Db.num(a, "user_id");
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT id, name FROM netdb.domains ORDER BY name")) {
      while (r.next())
        if (user == null || (Boolean) can_use(h2, Map.of("id", r.getLong(1), "user_id", user)))
          p.key(r.getString(2), "" + r.getLong(1));
    }
    return p;
  }
}
