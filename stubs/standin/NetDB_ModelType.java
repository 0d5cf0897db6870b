// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_ModelType database package (table model_types). */
public final class NetDB_ModelType {
  private NetDB_ModelType() {}

  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.list(h2, "model_types", null);
  }

  /** The model type's name as stored. */
  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return Named.find(h2, "model_types", "Model type", null, Db.str(a, "name"))[1];
  }
}
