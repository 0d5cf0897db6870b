// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;
import java.util.Map;

/** The NetDB_AddressSpace database package: IPv4 blocks (netdb.address_spaces) and their networks. */
public final class NetDB_AddressSpace {
  private NetDB_AddressSpace() {}

  private static final String SELECT = "SELECT s.id, s.name, w.name, s.comment, s.first_address, s.last_address"
      + " FROM netdb.address_spaces s LEFT JOIN netdb.networks w ON w.id = s.network_id";

  private static Picker keys(Picker p, ResultSet r) throws SQLException {
    return p.key("id", r.getString(1)).key("name", r.getString(2)).key("network", r.getString(3)).key("comment", r.getString(4));
  }

  private static Picker one(Connection h2, String where, Object... p) throws SQLException {
    try (ResultSet r = Db.query(h2, SELECT + " WHERE " + where, p)) {
      return r.next() ? keys(new Picker(), r) : null;
    }
  }

  private static Picker many(Connection h2, String where, Object... p) throws SQLException {
    Picker picker = new Picker();
    try (ResultSet r = Db.query(h2, SELECT + " WHERE " + where + " ORDER BY s.first_address", p)) {
      while (r.next())
        keys(picker.data(r.getString(2), 1), r);
    }
    return picker;
  }

  public static Object verify_or_die(Connection h2, Map<String, Object> a) throws SQLException {
    return NetDB_Network.id(h2, "address_spaces", "Address space", Db.num(a, "id"), Db.str(a, "name"));
  }

  public static Object containing(Connection h2, Map<String, Object> a) throws SQLException {
    String address = Db.str(a, "address");
    Picker p = one(h2, "? BETWEEN s.first_address AND s.last_address", NetDB_IPaddress.num(address));
    if (p == null)
      throw Db.missing("Address space containing", address);
    return p;
  }

  public static Object info(Connection h2, Map<String, Object> a) throws SQLException {
    return one(h2, "s.id = ?", verify_or_die(h2, a));
  }

  public static Object list(Connection h2, Map<String, Object> a) throws SQLException {
    return many(h2, "1 = 1");
  }

  /** Ties the address space to the network named network. */
  public static Object move(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = (Long) verify_or_die(h2, a);
    Db.run(h2, "UPDATE netdb.address_spaces SET network_id = ? WHERE id = ?",
        NetDB_Network.id(h2, "networks", "Network", null, Db.str(a, "network")), id);
    return id;
  }

  private static long[] bounds(Connection h2, Long id) throws SQLException {
    try (ResultSet r = Db.query(h2, "SELECT first_address, last_address FROM netdb.address_spaces WHERE id = ?", id)) {
      if (!r.next())
        throw Db.missing("Address space", id);
      return new long[] {r.getLong(1), r.getLong(2)};
    }
  }

  /** The prefix text of a block whose size is a power of two and whose start is aligned to it. */
  private static String prefix(long first, long size) {
    return NetDB_IPaddress.text(first) + "/" + (32 - Long.numberOfTrailingZeros(size));
  }

  /** Replaces the space with one block per division, each keeping its network and comment; lists them. */
  public static Object split(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = (Long) verify_or_die(h2, a);
    long[] b = bounds(h2, id);
    long size = b[1] - b[0] + 1, divisions = Db.num(a, "divisions");
    if (divisions < 2 || Long.bitCount(divisions) != 1 || divisions > size)
      throw Db.error("Address space '" + id + "' cannot be split into " + divisions);
    for (long n = 0, part = size / divisions; n < divisions; n++)
      Db.run(h2, "INSERT INTO netdb.address_spaces (name, first_address, last_address, network_id, comment)"
          + " SELECT ?, ?, ?, network_id, comment FROM netdb.address_spaces WHERE id = ?",
          prefix(b[0] + n * part, part), b[0] + n * part, b[0] + (n + 1) * part - 1, id);
    Db.run(h2, "DELETE FROM netdb.address_spaces WHERE id = ?", id);
    return many(h2, "s.first_address BETWEEN ? AND ?", b[0], b[1]);
  }

  /** Replaces two adjacent blocks of one size, together aligned, with one; lists it. */
  public static Object join(Connection h2, Map<String, Object> a) throws SQLException {
    Long id = (Long) verify_or_die(h2, a), other = Db.num(a, "other_id");
    long[] x = bounds(h2, id), y = bounds(h2, other);
    long first = Math.min(x[0], y[0]), size = x[1] - x[0] + 1;
    if (y[1] - y[0] + 1 != size || Math.max(x[0], y[0]) != first + size || first % (2 * size) != 0)
      throw Db.error("Address spaces '" + id + "' and '" + other + "' cannot be joined");
    Db.run(h2, "INSERT INTO netdb.address_spaces (name, first_address, last_address, network_id, comment)"
        + " SELECT ?, ?, ?, network_id, comment FROM netdb.address_spaces WHERE id = ?", prefix(first, 2 * size), first, first + 2 * size - 1, id);
    Db.run(h2, "DELETE FROM netdb.address_spaces WHERE id IN (?, ?)", id, other);
    return many(h2, "s.first_address = ?", first);
  }
}
