// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Model database package (table models): a model is known by its id, or by its name and model type. */
public final class NetDB_Model {
  private NetDB_Model() {}

  private static final String SELECT = "SELECT m.id, m.name, t.name, m.description FROM netdb.models m"
      + " JOIN netdb.model_types t ON t.id = m.type_id";

  static Long id(Connection h2, Long id, String name, String type) throws SQLException {
    Object found = id == null && name == null ? null : Db.one(h2, "SELECT m.id FROM netdb.models m JOIN netdb.model_types t"
        + " ON t.id = m.type_id WHERE (CAST(? AS BIGINT) IS NULL OR m.id = ?) AND (CAST(? AS VARCHAR) IS NULL"
        + " OR LOWER(m.name) = LOWER(?) AND LOWER(t.name) = LOWER(?))", id, id, name, name, type);
    if (found == null)
      throw Db.missing("Model", name != null ? name + "' of type '" + type : id);
    return (Long) found;
  }

  /** One record's keys, at the level given (0: key rows only). */
  private static Picker add(Picker p, ResultSet r, int level) throws SQLException {
    if (level > 0)
      p.data(r.getString(1), level);
    return p.key("id", r.getLong(1)).key("name", r.getString(2)).key("type", r.getString(3)).key("comment", r.getString(4));
  }

  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), Db.str(a, "name"), Db.str(a, "type"));
    try (ResultSet r = Db.query(h2, SELECT + " WHERE m.id = ?", id)) {
      r.next();
      return add(new Picker(), r, 0);
    }
  }

  /** One data row per model, named by its id; type (any case) limits the list to one model type. */
  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    String type = Db.str(a, "type");
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, SELECT + " WHERE CAST(? AS VARCHAR) IS NULL OR LOWER(t.name) = LOWER(?)"
        + " ORDER BY m.name", type, type)) {
      while (r.next())
        add(p, r, 1);
    }
    return p;
  }

  static Object[] fields(Connection h2, Map<String, Object> a, Long id) throws SQLException {
    return new Object[] {Db.str(a, "name"), Named.find(h2, "model_types", "Model type", null, Db.str(a, "type"))[0],
        Db.str(a, "comment"), id};
  }

  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Db.run(h2, "INSERT INTO netdb.models (name, type_id, description, id) VALUES (?, ?, ?, ?)", fields(h2, a, id));
    return id;
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, Db.num(a, "id"), null, null);
    Db.run(h2, "UPDATE netdb.models SET name = ?, type_id = ?, description = ? WHERE id = ?", fields(h2, a, id));
    return id;
  }

  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = id(h2, null, Db.str(a, "name"), Db.str(a, "type"));
    Db.run(h2, "DELETE FROM netdb.models WHERE id = ?", id);
    return id;
  }

  /** Deletes the model id once the replacing model (name, type) is known to exist; true when done. */
  public static Object supplant(Connection h2, Map<String, Object> a) throws SQLException {
    id(h2, null, Db.str(a, "name"), Db.str(a, "type"));
    Db.run(h2, "DELETE FROM netdb.models WHERE id = ?", id(h2, Db.num(a, "id"), null, null));
    return true;
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return id(h2, Db.num(a, "id"), Db.str(a, "name"), Db.str(a, "type"));
  }
}
