// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Log database package: the change log (table log) and each user's action (table log_actions). */
public final class NetDB_Log {
  private NetDB_Log() {}

  /** The user's action; null when none was set. */
  public static Object get_action(Connection h2, Map<String, Object> a) throws SQLException {
    return Db.one(h2, "SELECT action FROM netdb.log_actions WHERE netid = ?", Db.str(a, "netid"));
  }

  public static Object set_action(Connection h2, Map<String, Object> a) throws SQLException {
    return (long) Db.run(h2, "MERGE INTO netdb.log_actions (netid, action) KEY (netid) VALUES (?, ?)",
        Db.str(a, "netid"), Db.str(a, "action"));
  }

  /** Adds a log row and returns its id. */
  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Db.run(h2, "INSERT INTO netdb.log (id, table_name, foreign_key, action, base_key, netid) VALUES (?, ?, ?, ?, ?, ?)",
        id, Db.str(a, "table_name"), Db.num(a, "foreign_key"), Db.str(a, "action"), Db.num(a, "base_key"), Db.str(a, "netid"));
    return id;
  }
}
