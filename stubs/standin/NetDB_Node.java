// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Node database package: nodes (netdb.nodes), their locks and interfaces. */
public final class NetDB_Node {
  private NetDB_Node() {}

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return NetDB_Network.id(h2, "nodes", "Node", Db.num(a, "id"), Db.str(a, "name"));
  }

  private static final String SELECT = "SELECT n.id, n.name, t.name, n.comment, n.locked"
      + " FROM netdb.nodes n LEFT JOIN netdb.node_types t ON t.id = n.node_type_id";

  /** The node's key rows, then "interfaces" (level 1) with interface name -> address (level 2). */
  private static Picker node(Picker p, Connection h2, ResultSet r, int level) throws SQLException {
    p.key("id", r.getString(1)).key("name", r.getString(2)).key("type", r.getString(3))
        .key("comment", r.getString(4)).key("locked", r.getTimestamp(5)).data("interfaces", level);
    try (ResultSet i = Db.query(h2, "SELECT i.name, t.name, a.address FROM netdb.interfaces i"
        + " LEFT JOIN netdb.interface_types t ON t.id = i.interface_type_id LEFT JOIN netdb.ip_addresses a"
        + " ON a.assigned_type = 'interface' AND a.assigned_id = i.id WHERE i.node_id = ? ORDER BY i.name, a.num", r.getLong(1))) {
      while (i.next())
        p.data(i.getString(1), level + 1).key("type", i.getString(2)).key("address", i.getString(3));
    }
    return p;
  }

  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = NetDB_Network.id(h2, "nodes", "Node", Db.num(a, "id"), Db.str(a, "name"));
    try (ResultSet r = Db.query(h2, SELECT + " WHERE n.id = ?", id)) {
      r.next();
      return node(new Picker(), h2, r, 1);
    }
  }

  /**
   * One data row per node (level 1); type (node type) filters when given, and pattern is a LIKE
   * on the name, or on the comment when option is "comment".
   */
  public static Object search(Connection h2, Map<String, Object> a) throws SQLException {
    String type = Db.str(a, "type"), pattern = Db.str(a, "pattern");
    String column = "comment".equalsIgnoreCase(Db.str(a, "option")) ? "n.comment" : "n.name";
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, SELECT + " WHERE (CAST(? AS VARCHAR) IS NULL OR t.name = ?)"
        + " AND (CAST(? AS VARCHAR) IS NULL OR LOWER(" + column + ") LIKE LOWER(?)) ORDER BY n.name", type, type, pattern, pattern)) {
      while (r.next())
        node(p.data(r.getString(2), 1), h2, r, 2);
    }
    return p;
  }

  private static Object type(Connection h2, Map<String, Object> a) throws SQLException {
    String type = Db.str(a, "type");
    return type == null ? null : NetDB_Network.id(h2, "node_types", "Node type", null, type);
  }

  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Db.run(h2, "INSERT INTO netdb.nodes (id, name, node_type_id, comment) VALUES (?, ?, ?, ?)",
        id, Db.str(a, "name"), type(h2, a), Db.str(a, "comment"));
    return id;
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    Db.locked(h2, "netdb.nodes", "Node", id, a.get("lock"));
    Db.run(h2, "UPDATE netdb.nodes SET name = ?, node_type_id = ?, comment = ? WHERE id = ?",
        Db.str(a, "name"), type(h2, a), Db.str(a, "comment"), id);
    return id;
  }

  public static Object lock_record(Connection h2, Map<String, Object> a) throws SQLException {
    return Db.lock(h2, "netdb.nodes", "Node", Db.num(a, "id"));
  }

  public static Object unlock_record(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    Db.locked(h2, "netdb.nodes", "Node", id, a.get("lock"));
    return Db.run(h2, "UPDATE netdb.nodes SET locked = NULL WHERE id = ?", id) > 0;
  }

  /** Deletes the node, its interfaces and their addresses. */
  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = NetDB_Network.id(h2, "nodes", "Node", null, Db.str(a, "name"));
    Db.run(h2, "DELETE FROM netdb.ip_addresses WHERE assigned_type = 'interface'"
        + " AND assigned_id IN (SELECT id FROM netdb.interfaces WHERE node_id = ?)", id);
    Db.run(h2, "DELETE FROM netdb.interfaces WHERE node_id = ?", id);
    Db.run(h2, "DELETE FROM netdb.nodes WHERE id = ?", id);
    return id;
  }
}
