/*
 * Runs each overloaded insert, update and delete of the MX record service through its RMI stub,
 * against a 'standin' database datastore named mx_test. After each batch it reads netdb.mx_records
 * over JDBC. The forms differ in taking a numeric preference or a preference type string, and a
 * host id, a host name, an IP id or an address, alone or combined. The row strings show which
 * columns each form fills. The service object is exported, so it is unexported in the finally
 * block.
 */
package stanford.netdb.middleware;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import stanford.netdb.util.Client_Info;

/**
 * The MX record service over RMI (its stub, in this JVM) on a DATABASE datastore of the stand-in,
 * whose rows the test reads back: the local site's server keeps its database in its own JVM.
 */
class MXrecord_Test
{
  /** Each MX row as "type domain_id pref pref_type host_id host_name ip_id ip_addr", ordered by host. */
  static List<String> rows(Connection db) throws Exception
  {
    List<String> rows = new ArrayList<>();
    // Named rows sort by name and id-only rows by their id as text, so the id rows (1, 2, 6, 8)
    // come before mx3, mx4, mx5 and mx9.
    try (ResultSet r = db.createStatement().executeQuery("SELECT type, domain_id, pref, pref_type, host_id, host_name, ip_id, ip_addr"
        + " FROM netdb.mx_records ORDER BY COALESCE(host_name, CAST(host_id AS VARCHAR))")) {
      while (r.next()) {
        String row = r.getString(1);
        // Columns 2 to 8 are joined with spaces; a SQL NULL comes back from getString as null and
        // is concatenated as "null".
        for (int i = 2; i <= 8; i++) row += " " + r.getString(i);
        rows.add(row);
      }
    }
    return rows;
  }

  @Test
  void each_form_inserts_updates_and_deletes_its_mx_rows() throws Exception
  {
    // The pool hands out any free connection, whatever its URL: drop those of other tests' databases.
    for (Connection free; (free = NetDB_Connection_Pool.free_regular.poll()) != null; )
      NetDB_Connection_Pool.purge_connection(free);
    System.setProperty("database.type", "standin");
    Queued_MXrecord service = new Queued_MXrecord(new Datastore("mx_test", "netdb", "netdb", "secret", null, null));
    Properties login = new Properties();
    login.setProperty("user", "netdb");
    login.setProperty("password", "secret");
    try (Connection db = DriverManager.getConnection("jdbc:standin:thin:@mx_test", login)) {
      // Calls go through the stub, not the object, so arguments, results and exceptions cross RMI
      // as they would for a remote client.
      MXrecord_i mx = (MXrecord_i) RemoteObject.toStub(service);
      Client_Info ci = new Client_Info("alice", "6.2.0");
      // One timestamp serves every call; no row check reads it.
      Timestamp t = new Timestamp(System.currentTimeMillis());

      mx.insert(ci, "domain", t, 10L, 1L, 7L);
      mx.insert(ci, "domain", t, 10L, 2L, "10.0.0.2", 7L);
      mx.insert(ci, "domain", t, 10L, "mx3", 3L, 7L);
      mx.insert(ci, "domain", t, 10L, "mx4", 4L, "10.0.0.4", 7L);
      mx.insert(ci, "domain", t, 10L, "mx5", "10.0.0.5", 7L);
      mx.insert(ci, "domain", t, "backup", 6L, 7L);
      mx.insert(ci, "domain", t, "backup", 8L, "10.0.0.8", 7L);
      mx.insert(ci, "domain", t, "backup", "mx9", 7L);
      // The last argument, 7, lands in domain_id. A long preference fills pref and a string fills
      // pref_type. A long before any host name fills host_id, while a long after a host name fills
      // ip_id (mx3 gives ip_id 3).
      assertEquals(List.of("domain 7 10 null 1 null null null", "domain 7 10 null 2 null null 10.0.0.2",
          "domain 7 null backup 6 null null null", "domain 7 null backup 8 null null 10.0.0.8",
          "domain 7 10 null null mx3 3 null", "domain 7 10 null null mx4 4 10.0.0.4",
          "domain 7 10 null null mx5 null 10.0.0.5", "domain 7 null backup null mx9 null null"), rows(db));

      mx.update(ci, "domain", t, 20L, 1L, 7L);
      mx.update(ci, "domain", t, 20L, 2L, "10.0.1.2", 7L);
      // After a host name the long is the new ip_id, so mx3's ip_id becomes 13.
      mx.update(ci, "domain", t, 20L, "mx3", 13L, 7L);
      mx.update(ci, "domain", t, 20L, "mx4", 14L, "10.0.1.4", 7L);
      mx.update(ci, "domain", t, 20L, "mx5", "10.0.1.5", 7L);
      mx.update(ci, "domain", t, "primary", 6L, 7L);
      mx.update(ci, "domain", t, "primary", 8L, "10.0.1.8", 7L);
      mx.update(ci, "domain", t, "primary", "mx9", 7L);
      assertEquals(List.of("domain 7 20 null 1 null null null", "domain 7 20 null 2 null null 10.0.1.2",
          "domain 7 null primary 6 null null null", "domain 7 null primary 8 null null 10.0.1.8",
          "domain 7 20 null null mx3 13 null", "domain 7 20 null null mx4 14 10.0.1.4",
          "domain 7 20 null null mx5 null 10.0.1.5", "domain 7 null primary null mx9 null null"), rows(db));
      // An update naming a host with no row (mx0) is refused rather than matching nothing.
      Local_Site.refused("MX record 'mx0' does not exist", () -> mx.update(ci, "domain", t, 20L, "mx0", 1L, 7L));

      mx.delete(ci, "domain", t, 20L, 1L);
      mx.delete(ci, "domain", t, 20L, 2L, "10.0.1.2");
      mx.delete(ci, "domain", t, 20L, "mx3", 13L);
      mx.delete(ci, "domain", t, 20L, "mx4", 14L, "10.0.1.4");
      // Four of the eight rows are gone after the four numeric-preference deletes.
      assertEquals(4, rows(db).size());
      Local_Site.refused("does not exist", () -> mx.delete(ci, "domain", t, 20L, "mx5", "10.0.0.5"));
      mx.delete(ci, "domain", t, 20L, "mx5", "10.0.1.5");
      mx.delete(ci, "domain", t, "primary", 6L);
      mx.delete(ci, "domain", t, "primary", 8L, "10.0.1.8");
      mx.delete(ci, "domain", t, "primary", "mx9");
      assertTrue(rows(db).isEmpty());
    } finally {
      // The true flag unexports the service even if a call is still pending, so no exported object
      // outlives the test.
      UnicastRemoteObject.unexportObject(service, true);
    }
  }
}
