// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Default database package (table defaults). */
public final class NetDB_Default {
  private NetDB_Default() {}

  /** Key rows only: default name -> value. */
  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT name, default_value FROM netdb.defaults ORDER BY name")) {
      while (r.next())
        p.key(r.getString(1), r.getString(2));
    }
    return p;
  }
}
