// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_Person database package: people, kept as rows of netdb.users (is_user 0 for one who is no user). */
public final class NetDB_Person {
  private NetDB_Person() {}

  /** The person's id by id and/or RegID. */
  static Long id(Connection h2, Long id, String regid) throws SQLException {
    Object found = id == null && regid == null ? null : Db.one(h2, "SELECT id FROM netdb.users"
        + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR regid = ?)", id, id, regid, regid);
    if (found == null)
      throw Db.missing("Person", regid != null ? regid : id);
    return (Long) found;
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return id(h2, Db.num(a, "id"), Db.str(a, "regid"));
  }

  /** A person as key rows: "id" (text), "NetID", "name", "lastname", "DirID", "RegID", "phone", "email", "dirActive?". */
  static Picker person(Picker p, ResultSet r) throws SQLException {
    return p.key("id", r.getString("id")).key("NetID", r.getString("netid")).key("name", r.getString("name"))
        .key("lastname", r.getString("lastname")).key("DirID", r.getString("dirid")).key("RegID", r.getString("regid"))
        .key("phone", r.getString("phone")).key("email", r.getString("email")).key("dirActive?", Db.bool(r.getObject("dir_active")));
  }

  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    try (ResultSet r = Db.query(h2, "SELECT * FROM netdb.users WHERE id = ?", id(h2, Db.num(a, "id"), null))) {
      r.next();
      return person(new Picker(), r);
    }
  }

  /** Updates the person with that id, else with that RegID, else adds one; key row "id" (text). */
  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    String regid = Db.str(a, "regid");
    Object found = id != null ? Db.one(h2, "SELECT id FROM netdb.users WHERE id = ?", id)
        : regid != null ? Db.one(h2, "SELECT id FROM netdb.users WHERE regid = ?", regid) : null;
    Long active = Db.num(a, "active");
    Object[] values = { regid, Db.str(a, "name"), Db.str(a, "netid"), Db.str(a, "email"), Db.str(a, "phone"),
        active == null ? 1L : active, Db.str(a, "lastname"), Db.str(a, "dirid") };
    if (found == null) {
      found = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
      Db.run(h2, "INSERT INTO netdb.users (regid, name, netid, email, phone, dir_active, lastname, dirid, id, is_user)"
          + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 0)", append(values, found));
    } else {
      Db.run(h2, "UPDATE netdb.users SET regid = ?, name = ?, netid = ?, email = ?, phone = ?, dir_active = ?,"
          + " lastname = ?, dirid = ? WHERE id = ?", append(values, found));
    }
    return new Picker().key("id", found.toString());
  }

  private static Object[] append(Object[] values, Object last) {
    Object[] all = java.util.Arrays.copyOf(values, values.length + 1);
    all[values.length] = last;
    return all;
  }
}
