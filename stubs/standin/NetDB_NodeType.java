// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_NodeType database package. */
public final class NetDB_NodeType {
  private NetDB_NodeType() {}

  /** One data row per node type (level 1) with its name and "physical?"; physical_only 1 leaves out the others. */
  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    Long physical = Db.num(a, "physical_only");
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT name, physical FROM netdb.node_types WHERE ? = 0 OR physical = 1 ORDER BY name",
        physical == null ? 0L : physical)) {
      while (r.next())
        p.data(r.getString(1), 1).key("name", r.getString(1)).key("physical?", Db.bool(r.getObject(2)));
    }
    return p;
  }
}
