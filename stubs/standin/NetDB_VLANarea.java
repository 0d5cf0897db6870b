// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_VLANarea database package: VLAN areas and the VLANs their networks use. */
public final class NetDB_VLANarea {
  private NetDB_VLANarea() {}

  /** One data row per area (level 1) with id, name and comment, then "vlans" (level 2): VLAN -> network name. */
  private static Picker areas(Connection h2, String name) throws SQLException {
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT id, name, comment FROM netdb.vlan_areas"
        + " WHERE CAST(? AS VARCHAR) IS NULL OR name = ? ORDER BY name", name, name)) {
      while (r.next()) {
        p.data(r.getString(2), 1).key("id", r.getString(1)).key("name", r.getString(2)).key("comment", r.getString(3)).data("vlans", 2);
        try (ResultSet v = Db.query(h2, "SELECT vlan, name FROM netdb.networks WHERE vlan_area_id = ? AND vlan IS NOT NULL ORDER BY vlan", r.getLong(1))) {
          while (v.next())
            p.key(v.getString(1), v.getString(2));
        }
      }
    }
    return p;
  }

  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    String name = Db.str(a, "name");
    NetDB_Network.id(h2, "vlan_areas", "VLAN area", null, name);
    return areas(h2, name);
  }

  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    return areas(h2, null);
  }
}
