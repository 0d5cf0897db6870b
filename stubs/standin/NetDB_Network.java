// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Network database package: networks (netdb.networks) and their locks. */
public final class NetDB_Network {
  private NetDB_Network() {}

  /** The id of the row of table named by id and/or name (both given: they must agree). */
  static Long id(Connection h2, String table, String record, Long id, String name) throws SQLException {
    Object found = id == null && name == null ? null : Db.one(h2, "SELECT id FROM netdb." + table
        + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR name = ?)", id, id, name, name);
    if (found == null)
      throw Db.missing(record, name != null ? name : id);
    return (Long) found;
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return id(h2, "networks", "Network", Db.num(a, "id"), Db.str(a, "name"));
  }

  private static final String SELECT = "SELECT n.id, n.name, n.type, v.name, n.vlan, n.comment, n.locked"
      + " FROM netdb.networks n LEFT JOIN netdb.vlan_areas v ON v.id = n.vlan_area_id";

  private static Picker keys(Picker p, ResultSet r) throws SQLException {
    return p.key("id", r.getString(1)).key("name", r.getString(2)).key("type", r.getString(3))
        .key("vlan_area", r.getString(4)).key("vlan", r.getObject(5)).key("comment", r.getString(6))
        .key("locked", r.getTimestamp(7));
  }

  /** Key rows of one network, by id and/or name. */
  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, "networks", "Network", Db.num(a, "id"), Db.str(a, "name"));
    try (ResultSet r = Db.query(h2, SELECT + " WHERE n.id = ?", id)) {
      r.next();
      return keys(new Picker(), r);
    }
  }

  /** One data row per network (level 1); region (VLAN area), type and pattern (LIKE on the name) filter when given. */
  public static Object search(Connection h2, Map<String, Object> a) throws SQLException {
    String region = Db.str(a, "region"), type = Db.str(a, "type"), pattern = Db.str(a, "pattern");
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, SELECT + " WHERE (CAST(? AS VARCHAR) IS NULL OR v.name = ?)"
        + " AND (CAST(? AS VARCHAR) IS NULL OR n.type = ?) AND (CAST(? AS VARCHAR) IS NULL OR LOWER(n.name) LIKE LOWER(?))"
        + " ORDER BY n.name", region, region, type, type, pattern, pattern)) {
      while (r.next())
        keys(p.data(r.getString(2), 1), r);
    }
    return p;
  }

  /** Key rows only: network name -> id as text. */
  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT name, id FROM netdb.networks ORDER BY name")) {
      while (r.next())
        p.key(r.getString(1), r.getString(2));
    }
    return p;
  }

  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Db.run(h2, "INSERT INTO netdb.networks (id, name, comment) VALUES (?, ?, ?)", id, Db.str(a, "name"), Db.str(a, "comment"));
    return id;
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    Db.locked(h2, "netdb.networks", "Network", id, a.get("lock"));
    Db.run(h2, "UPDATE netdb.networks SET name = ?, comment = ? WHERE id = ?", Db.str(a, "name"), Db.str(a, "comment"), id);
    return id;
  }

  public static Object lock_record(Connection h2, Map<String, Object> a) throws SQLException {
    return Db.lock(h2, "netdb.networks", "Network", Db.num(a, "id"));
  }

  public static Object unlock_record(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    Db.locked(h2, "netdb.networks", "Network", id, a.get("lock"));
    return Db.run(h2, "UPDATE netdb.networks SET locked = NULL WHERE id = ?", id) > 0;
  }

  /** Deletes the network and its address spaces' tie to it. */
  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, "networks", "Network", null, Db.str(a, "name"));
    Db.run(h2, "UPDATE netdb.address_spaces SET network_id = NULL WHERE network_id = ?", id);
    Db.run(h2, "DELETE FROM netdb.networks WHERE id = ?", id);
    return id;
  }

  /** The lowest VLAN number (from 1) that no other network of the VLAN area uses. */
  public static Object next_available_vlan(Connection h2, Map<String, Object> a) throws SQLException {
    Long area = id(h2, "vlan_areas", "VLAN area", null, Db.str(a, "vlan_area"));
    Long network = Db.num(a, "network_id");
    long vlan = 1;
    while (Db.one(h2, "SELECT id FROM netdb.networks WHERE vlan_area_id = ? AND vlan = ?"
        + " AND (CAST(? AS BIGINT) IS NULL OR id <> ?)", area, vlan, network, network) != null)
      vlan++;
    return vlan;
  }
}
