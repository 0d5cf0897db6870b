// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Interface database package: interfaces of nodes and interface types. */
public final class NetDB_Interface {
  private NetDB_Interface() {}

  /** The interface type's name; fails when there is none of that name. */
  public static Object verify_type(Connection h2, Map<String, Object> a) throws SQLException {
    String name = Db.str(a, "name");
    NetDB_Network.id(h2, "interface_types", "Interface type", null, name);
    return name;
  }

  /** The name of the node whose interface holds the address. */
  public static Object node_name(Connection h2, Map<String, Object> a) throws SQLException {
    String address = Db.str(a, "address");
    Object name = Db.one(h2, "SELECT n.name FROM netdb.ip_addresses d JOIN netdb.interfaces i ON d.assigned_type = 'interface'"
        + " AND i.id = d.assigned_id JOIN netdb.nodes n ON n.id = i.node_id WHERE d.address = ?", address);
    if (name == null)
      throw Db.missing("Interface with address", address);
    return name;
  }

  /** Renames the node's interface name to new_name; its addresses stay with it. */
  public static Object move(Connection h2, Map<String, Object> a) throws SQLException {
    Long node = NetDB_Network.id(h2, "nodes", "Node", Db.num(a, "node_id"), Db.str(a, "node"));
    String name = Db.str(a, "name");
    if (Db.run(h2, "UPDATE netdb.interfaces SET name = ? WHERE node_id = ? AND name = ?", Db.str(a, "new_name"), node, name) == 0)
      throw Db.missing("Interface", name);
    return node;
  }
}
