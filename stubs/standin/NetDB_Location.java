// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Location database package (table locations). */
public final class NetDB_Location {
  private NetDB_Location() {}

  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.info(h2, "locations", "Location", Db.num(a, "id"), Db.str(a, "name"));
  }

  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.list(h2, "locations", Db.str(a, "filter"));
  }

  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.insert(h2, "locations", Db.str(a, "name"), Db.str(a, "comment"));
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.update(h2, "locations", "Location", Db.num(a, "id"), Db.str(a, "name"), Db.str(a, "comment"));
  }

  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.delete(h2, "locations", "Location", Db.str(a, "name"));
  }

  public static Object handle(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.find(h2, "locations", "Location", Db.num(a, "id"), null)[1];
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.find(h2, "locations", "Location", Db.num(a, "id"), Db.str(a, "name"))[0];
  }
}
