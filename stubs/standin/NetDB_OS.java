// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_OS database package (table operating_systems). */
public final class NetDB_OS {
  private NetDB_OS() {}

  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.info(h2, "operating_systems", "OS", null, Db.str(a, "name"));
  }

  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.list(h2, "operating_systems", Db.str(a, "filter"));
  }

  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.insert(h2, "operating_systems", Db.str(a, "name"), Db.str(a, "comment"));
  }

  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.delete(h2, "operating_systems", "OS", Db.str(a, "name"));
  }

  public static Object supplant(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.supplant(h2, "operating_systems", "OS", Db.str(a, "original"), Db.str(a, "replacement"));
  }
}
