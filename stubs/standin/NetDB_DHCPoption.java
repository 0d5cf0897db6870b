// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_DHCPoption database package (table dhcp_options, whose ids are the option codes). */
public final class NetDB_DHCPoption {
  private NetDB_DHCPoption() {}

  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.list(h2, "dhcp_options", null);
  }

  public static Object handle(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.find(h2, "dhcp_options", "DHCP option", Db.num(a, "id"), null)[1];
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.find(h2, "dhcp_options", "DHCP option", Db.num(a, "id"), Db.str(a, "name"))[0];
  }
}
