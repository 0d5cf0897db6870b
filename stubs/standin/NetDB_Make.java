// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Make database package (table makes). */
public final class NetDB_Make {
  private NetDB_Make() {}

  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.list(h2, "makes", null);
  }

  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.insert(h2, "makes", Db.str(a, "name"), Db.str(a, "comment"));
  }

  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.delete(h2, "makes", "Make", Db.str(a, "name"));
  }

  /** The make's name as stored. */
  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.find(h2, "makes", "Make", null, Db.str(a, "name"))[1];
  }
}
