// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_DHCPservice database package (table dhcp_services). */
public final class NetDB_DHCPservice {
  private NetDB_DHCPservice() {}

  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.list(h2, "dhcp_services", null);
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.find(h2, "dhcp_services", "DHCP service", Db.num(a, "id"), Db.str(a, "name"))[0];
  }
}
