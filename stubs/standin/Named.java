// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.sql.*;

/**
 * The functions shared by the packages whose table holds records of an id, a name and a
 * description (locations, makes, model types, operating systems, DHCP options and services).
 * The table and record names are the package's own constants; values are always parameters.
 */
final class Named {
  private Named() {}

  /** The id and name of the record with that id and/or name (a name matches in any case). */
  static Object[] find(Connection h2, String table, String record, Long id, String name) throws SQLException {
    if (id != null || name != null)
      try (ResultSet r = Db.query(h2, "SELECT id, name FROM netdb." + table + " WHERE (CAST(? AS BIGINT) IS NULL OR id = ?)"
          + " AND (CAST(? AS VARCHAR) IS NULL OR LOWER(name) = LOWER(?))", id, id, name, name)) {
        if (r.next())
          return new Object[] {r.getLong(1), r.getString(2)};
      }
    throw Db.missing(record, name != null ? name : id);
  }

  /** One data row per record, named by its name, with its id, name and comment; filter is a case-insensitive LIKE. */
  static Picker list(Connection h2, String table, String filter) throws SQLException {
    Picker p = new Picker();
    try (ResultSet r = Db.query(h2, "SELECT id, name, description FROM netdb." + table
        + " WHERE CAST(? AS VARCHAR) IS NULL OR LOWER(name) LIKE LOWER(?) ORDER BY name", filter, filter)) {
      while (r.next())
        p.data(r.getString(2), 1).key("id", r.getLong(1)).key("name", r.getString(2)).key("comment", r.getString(3));
    }
    return p;
  }

  /** Key rows only: the record's id, name and comment. */
  static Picker info(Connection h2, String table, String record, Long id, String name) throws SQLException {
    Object[] found = find(h2, table, record, id, name);
    return new Picker().key("id", found[0]).key("name", found[1])
        .key("comment", Db.one(h2, "SELECT description FROM netdb." + table + " WHERE id = ?", found[0]));
  }

  static Long insert(Connection h2, String table, String name, String comment) throws SQLException {
    Long id = ((Number) Db.one(h2, "SELECT NEXT VALUE FOR netdb.id_seq")).longValue();
    Db.run(h2, "INSERT INTO netdb." + table + " (id, name, description) VALUES (?, ?, ?)", id, name, comment);
    return id;
  }

  static Long update(Connection h2, String table, String record, Long id, String name, String comment) throws SQLException {
    find(h2, table, record, id, null);
    Db.run(h2, "UPDATE netdb." + table + " SET name = ?, description = ? WHERE id = ?", name, comment, id);
    return id;
  }

  static Long delete(Connection h2, String table, String record, String name) throws SQLException {
    Long id = (Long) find(h2, table, record, null, name)[0];
    Db.run(h2, "DELETE FROM netdb." + table + " WHERE id = ?", id);
    return id;
  }

  /** Deletes the record original once replacement is known to exist; true when done. */
  static Boolean supplant(Connection h2, String table, String record, String original, String replacement) throws SQLException {
    find(h2, table, record, null, replacement);
    Db.run(h2, "DELETE FROM netdb." + table + " WHERE id = ?", find(h2, table, record, null, original)[0]);
    return true;
  }
}
