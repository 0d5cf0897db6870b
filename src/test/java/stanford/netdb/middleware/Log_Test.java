/*
 * Starts one local site for the class, logs in as alice and keeps her client info and the remote
 * log that both tests call. One test checks that the log keeps only the latest action per user.
 * The other inserts a row over RMI, sees a null table name refused, then writes a row through
 * NetDB_Log on a 'standin' database datastore named log_test and reads it back over JDBC.
 */
package stanford.netdb.middleware;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.util.Client_Info;

/**
 * The log over RMI (Queued_Log and NetDB_Log), and its rows on the database stand-in.
 */
class Log_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static Client_Info client;
  static Log_i log;

  @BeforeAll
  static void start() throws Exception
  {
    site = new Local_Site(dir);
    Datastore datastore = site.client("alice");
    // Every Log_i call takes this client info as its first argument.
    client = datastore.client_info();
    log = datastore.open_remote_connection().log();
  }

  @AfterAll
  static void stop()
  {
    site.stop();
  }

  @Test
  void set_action_is_read_back_by_get_action() throws Exception
  {
    assertNull(log.get_action(client, "alice"));
    // The second set_action replaces the first, so the read below gives "delete", not "rename".
    log.set_action(client, "alice", "rename");
    log.set_action(client, "alice", "delete");
    assertEquals("delete", log.get_action(client, "alice"));
    assertNull(log.get_action(client, "bob"));
  }

  @Test
  void insert_adds_a_log_row() throws Exception
  {
    log.insert(client, "states", 12L, "update", 3L, "alice");
    Local_Site.refused("NULL not allowed", () -> log.insert(client, null, 12L, "update", 3L, "alice"));

    // The row on a database datastore. The pool hands out any free connection whatever its URL,
    // so the free ones (other tests' stand-in databases) are dropped first.
    System.setProperty("database.type", "standin");
    NetDB_Connection_Pool.free_regular.clear();
    // The datastore is built after database.type is set and the free connections are dropped, so
    // its insert lands in log_test.
    new NetDB_Log(new Datastore("log_test", "netdb", "netdb", "secret", null, null)).insert("states", 12L, "update", 3L, "alice");
    try (Connection connection = DriverManager.getConnection("jdbc:standin:thin:@log_test", "netdb", "secret");
         ResultSet row = connection.createStatement().executeQuery(
           "SELECT table_name, foreign_key, action, base_key, netid FROM netdb.log")) {
      assertTrue(row.next());
      assertEquals("states 12 update 3 alice", row.getString(1) + " " + row.getLong(2) + " " + row.getString(3)
                   + " " + row.getLong(4) + " " + row.getString(5));
      // Exactly one row is expected, so log_test must hold no rows from elsewhere when this runs.
      assertFalse(row.next());
    }
  }
}
