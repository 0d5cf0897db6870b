// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_IPaddress database package: IPv4 addresses in use (netdb.ip_addresses). */
public final class NetDB_IPaddress {
  private NetDB_IPaddress() {}

  /** An IPv4 address as a number. */
  static long num(String address) throws SQLException {
    String[] part = address == null ? new String[0] : address.trim().split("\\.");
    if (part.length != 4)
      throw Db.error("'" + address + "' is not an IPv4 address");
    long n = 0;
    for (String p : part)
      n = n * 256 + Long.parseLong(p);
    return n;
  }

  static String text(long n) {
    return (n >> 24 & 255) + "." + (n >> 16 & 255) + "." + (n >> 8 & 255) + "." + (n & 255);
  }

  /** Either id or address may be null; when both are given they must name the same address. */
  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    String address = Db.str(a, "address");
    Object found = id == null && address == null ? null : Db.one(h2, "SELECT id FROM netdb.ip_addresses"
        + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?) AND (CAST(? AS VARCHAR) IS NULL OR address = ?)", id, id, address, address);
    if (found == null)
      throw Db.missing("IP address", address != null ? address : id);
    return found;
  }

  /**
   * The first address_range free addresses from starting_address on, within its address space,
   * each with the time they were found: data "ip_addresses" (level 1), then key rows address ->
   * time. With reserve_flag 1 they are held as reserved. extra_address_flag is not used here.
   */
  public static Object reserve(Connection h2, Map<String, Object> a) throws SQLException {
    String start = Db.str(a, "starting_address");
    long from = num(start), count = Db.num(a, "address_range");
    Object last = Db.one(h2, "SELECT last_address FROM netdb.address_spaces WHERE ? BETWEEN first_address AND last_address", from);
    if (last == null)
      throw Db.missing("Address space containing", start);
    Timestamp now = new Timestamp(System.currentTimeMillis());
    Picker p = new Picker().data("ip_addresses", 1);
    for (long n = from; count > 0 && n <= ((Number) last).longValue(); n++) {
      if (Db.one(h2, "SELECT id FROM netdb.ip_addresses WHERE num = ?", n) != null)
        continue;
      if (Long.valueOf(1).equals(Db.num(a, "reserve_flag")))
        Db.run(h2, "INSERT INTO netdb.ip_addresses (address, num, active, reserved) VALUES (?, ?, 0, ?)", text(n), n, now);
      p.key(text(n), now);
      count--;
    }
    if (count > 0)
      throw Db.error("Not enough free addresses from '" + start + "'");
    return p;
  }

  /**
   * The first name (netdb.names, full text) given to the node whose interface holds the address,
   * else to the network of its address space; null when there is none.
   */
  public static Object closest_name(Connection h2, Map<String, Object> a) throws SQLException {
    String address = Db.str(a, "address");
    return Db.one(h2, "SELECT CASE WHEN m.domain = '' THEN m.name ELSE m.name || '.' || m.domain END FROM netdb.names m"
        + " WHERE (m.record_type = 'node' AND m.record_id IN (SELECT i.node_id FROM netdb.ip_addresses d JOIN netdb.interfaces i"
        + " ON d.assigned_type = 'interface' AND i.id = d.assigned_id WHERE d.address = ?)) OR (m.record_type = 'network'"
        + " AND m.record_id IN (SELECT s.network_id FROM netdb.address_spaces s WHERE ? BETWEEN s.first_address AND s.last_address))"
        + " ORDER BY CASE m.record_type WHEN 'node' THEN 0 ELSE 1 END, m.id FETCH FIRST 1 ROWS ONLY", address, num(address));
  }

  /** Ends the reservation of an address not yet accepted. */
  public static Object cancel(Connection h2, Map<String, Object> a) throws SQLException {
    String address = Db.str(a, "address");
    if (Db.run(h2, "DELETE FROM netdb.ip_addresses WHERE address = ? AND reserved IS NOT NULL AND assigned_id IS NULL", address) == 0)
      throw Db.missing("Reservation", address);
    return 1L;
  }

  /** Turns a reservation into an address assigned to the record assign_to_id of reservation_type. */
  public static Object accept(Connection h2, Map<String, Object> a) throws SQLException {
    String address = Db.str(a, "address");
    if (Db.run(h2, "UPDATE netdb.ip_addresses SET active = ?, preference = ?, assigned_id = ?, assigned_type = ?,"
        + " reserved = NULL WHERE address = ? AND reserved = ?", Db.num(a, "active"),
        Db.num(a, "preference"), Db.num(a, "assign_to_id"), Db.str(a, "reservation_type"), address, a.get("reservation_time")) == 0)
      throw Db.missing("Reservation", address);
    return 1L;
  }

  public static Object update(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    if (Db.run(h2, "UPDATE netdb.ip_addresses SET active = ?, preference = ? WHERE id = ?",
        Db.num(a, "active"), Db.num(a, "preference"), id) == 0)
      throw Db.missing("IP address", id);
    return id;
  }

  public static Object delete(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = Db.num(a, "id");
    if (Db.run(h2, "DELETE FROM netdb.ip_addresses WHERE id = ?", id) == 0)
      throw Db.missing("IP address", id);
    return id;
  }
}
