// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_TXTrecord database package. A change needs the lock the record is held under. */
public final class NetDB_TXTrecord {
  private NetDB_TXTrecord() {}

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    String name = Db.str(a, "name");
    Object found = id == null && name == null ? null : Db.one(h2, "SELECT id FROM netdb.txt_records"
        + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR name = ?)", id, id, name, name);
    if (found == null)
      throw Db.missing("TXT record", name != null ? name : id);
    return found;
  }

  /** Key rows: "id" (as text), "name", "comment". */
  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    try (ResultSet r = Db.query(h2, "SELECT name, comment FROM netdb.txt_records WHERE id = ?", id)) {
      if (!r.next())
        throw Db.missing("TXT record", id);
      return new Picker().key("id", id.toString()).key("name", r.getString(1)).key("comment", r.getString(2));
    }
  }

  /** Key rows: "id" (as text) and "locked"; the new record is held under that lock. */
  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Timestamp now = NetDB_Domain.now();
    Db.run(h2, "INSERT INTO netdb.txt_records (id, name, comment, locked) VALUES (?, ?, ?, ?)", id, Db.str(a, "name"),
        Db.str(a, "comment"), now);
    return new Picker().key("id", id.toString()).key("locked", now);
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    NetDB_Domain.locked_or_die(h2, "txt_records", "TXT record", id, a.get("lock"));
    return Db.run(h2, "UPDATE netdb.txt_records SET name = ?, comment = ? WHERE id = ?", Db.str(a, "name"), Db.str(a, "comment"), id);
  }

  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    NetDB_Domain.locked_or_die(h2, "txt_records", "TXT record", id, a.get("lock"));
    return Db.run(h2, "DELETE FROM netdb.txt_records WHERE id = ?", id);
  }

  public static Object lock_record(Connection h2, Map<String, Object> a) throws SQLException {
    return NetDB_Domain.lock(h2, "txt_records", "TXT record", Db.num(a, "id"));
  }

  public static Object unlock_record(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    NetDB_Domain.locked_or_die(h2, "txt_records", "TXT record", id, a.get("lock"));
    return Db.run(h2, "UPDATE netdb.txt_records SET locked = NULL WHERE id = ?", id);
  }
}
