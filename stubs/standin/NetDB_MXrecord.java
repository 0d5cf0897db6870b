// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/**
 * The NetDB_MXrecord database package. A mail exchanger is given by host id or host name, and
 * the preference by number or by preference type; the values not given are NULL.
 */
public final class NetDB_MXrecord {
  private NetDB_MXrecord() {}

  /** The MX record of the type, by its host (id or name). */
  static final String HOST = "type = ? AND (host_id = ? OR host_name = ?)";

  public static Object insert(Connection h2, Map<String, Object> a) throws SQLException {
    return Db.run(h2, "INSERT INTO netdb.mx_records (type, domain_id, pref, pref_type, host_id, host_name, ip_id, ip_addr, modified)"
        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", Db.str(a, "type"), Db.num(a, "domain_id"), Db.num(a, "pref"),
        Db.str(a, "pref_type"), Db.num(a, "host_id"), Db.str(a, "host_name"), Db.num(a, "ip_id"), Db.str(a, "ip_addr"),
        a.get("timestamp"));
  }

  /** The record's MX record of that host takes the new preference and address. */
  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    int n = Db.run(h2, "UPDATE netdb.mx_records SET pref = ?, pref_type = ?, ip_id = ?, ip_addr = ?, modified = ?"
        + " WHERE domain_id = ? AND " + HOST, Db.num(a, "pref"), Db.str(a, "pref_type"), Db.num(a, "ip_id"),
        Db.str(a, "ip_addr"), a.get("timestamp"), Db.num(a, "domain_id"), Db.str(a, "type"), Db.num(a, "host_id"),
        Db.str(a, "host_name"));
    return found(n, a);
  }

  /** The MX records of that host with the preference (number or type), and the address if given. */
  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long ip_id = Db.num(a, "ip_id");
    String ip_addr = Db.str(a, "ip_addr");
    int n = Db.run(h2, "DELETE FROM netdb.mx_records WHERE " + HOST + " AND (pref = ? OR pref_type = ?)"
        + " AND (CAST(? AS BIGINT) IS NULL OR ip_id = ?) AND (CAST(? AS VARCHAR) IS NULL OR ip_addr = ?)",
        Db.str(a, "type"), Db.num(a, "host_id"), Db.str(a, "host_name"), Db.num(a, "pref"), Db.str(a, "pref_type"),
        ip_id, ip_id, ip_addr, ip_addr);
    return found(n, a);
  }

  static Object found(int n, Map<String, Object> a) throws SQLException {
    if (n == 0)
      throw Db.missing("MX record", a.get("host_name") != null ? a.get("host_name") : a.get("host_id"));
    return (long) n;
  }
}
