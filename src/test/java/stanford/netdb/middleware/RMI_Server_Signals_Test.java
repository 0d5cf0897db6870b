/*
 * Starts a local site whose database listens on a free TCP port, then checks the server's signals
 * and its log output. Through that port the test takes row locks that make a server delete block,
 * so USR2 and TERM arrive while a statement and its transaction are running. Test order matters:
 * the HUP test runs next to last because after it every version check fails, and the TERM test
 * runs last because it stops the server. The syslog test starts a second site and then points the
 * client's system properties back at the first.
 */
package stanford.netdb.middleware;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.State;

/**
 * The running server (util.Server as RMI_Server) on the local site: its signals and its logs. The
 * test reaches the server's stand-in database as another session, to hold a row lock that keeps a
 * server statement and its transaction running.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RMI_Server_Signals_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static int database_port;

  @BeforeAll
  static void start() throws Exception
  {
    database_port = Local_Site.free_port();
    // One write try means the delete canceled in the USR2 test is not tried again and reaches the
    // client as a failure.
    site = new Local_Site(dir, "standin.tcp_port=" + database_port, "database.write_max_tries=1");
  }

  @AfterAll
  static void stop()
  {
    site.stop();
  }

  /** Waits until the server's log holds the text. */
  static void await(String text) throws Exception
  {
    // Polls every 100 ms for up to 300 rounds, about 30 seconds; the assert after the loop reports
    // the missing text on timeout.
    for (int i = 0; i < 300 && !site.log().contains(text); i++)
      Thread.sleep(100);
    assertTrue(site.log().contains(text), text);
  }

  /** A session of the server's database holding the lock on the state's row. */
  static Connection lock(String state) throws Exception
  {
    // Connects straight to the in-memory database inside the server's JVM, through the port set in
    // start.
    Connection session = DriverManager.getConnection("jdbc:h2:tcp://localhost:" + database_port + "/mem:standin_site");
    // With autocommit off, the update's row lock lasts until the connection is closed.
    session.setAutoCommit(false);
    // Setting rank to itself changes nothing but takes the lock on the state's row.
    PreparedStatement update = session.prepareStatement("UPDATE netdb.states SET rank = rank WHERE name = ?");
    update.setString(1, state);
    update.executeUpdate();
    return session;
  }

  /** Deletes the state over RMI in a thread of its own, and returns once the server's call waits for the lock. */
  static CompletableFuture<Void> delete_waiting(Connection lock, String state) throws Exception
  {
    // The delete runs on another thread because it blocks on the lock; its checked exception is
    // wrapped so the future fails with it as the cause.
    CompletableFuture<Void> delete = CompletableFuture.runAsync(() -> {
      try { State.delete(site.datastore("alice"), state); } catch (Exception e) { throw new CompletionException(e); }
    });
    // A session with a BLOCKER_ID waits on another session's lock; a count above zero means the
    // server's delete is now blocked.
    PreparedStatement waiting = lock.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS WHERE BLOCKER_ID IS NOT NULL");
    for (int i = 0; i < 300; i++) {
      try (ResultSet rows = waiting.executeQuery()) {
        if (rows.next() && rows.getLong(1) > 0) return delete;
      }
      Thread.sleep(100);
    }
    // fail throws; its generic return type lets it stand as the value returned.
    return fail("no server statement waits for the lock");
  }

  @Test
  @Order(Integer.MAX_VALUE - 1)
  void hup_reloads_the_config() throws Exception
  {
    // The first check passes, so the refusal after the signal comes from the reloaded config.
    site.root().spawn().is_current_version();
    Files.writeString(site.config.toPath(), "rmi.alert_clients_to_update=true\n", StandardOpenOption.APPEND);
    site.signal("HUP");
    await("Signal HUP handled.");
    // A new spawn after the reload refuses its version check.
    Local_Site.refused("You are using an old version", () -> site.root().spawn().is_current_version());
  }

  @Test
  void usr2_cancels_the_running_statements_and_the_server_goes_on() throws Exception
  {
    try (Connection lock = lock("active")) {
      CompletableFuture<Void> delete = delete_waiting(lock, "active");
      site.signal("USR2");
      // The canceled delete ends within 30 seconds with a cause that says the transaction could
      // not complete.
      ExecutionException e = assertThrows(ExecutionException.class, () -> delete.get(30, SECONDS));
      assertTrue(e.getCause().getMessage().contains("Unable to complete transaction"), e.toString());
    }
    assertTrue(site.log().contains("Canceling statement for session"));
    assertFalse(site.log().contains("Failed to terminate statement"));
    // The canceled delete did not take effect, so "active" still loads.
    assertEquals("active", State.load(site.datastore("alice"), "active").name());
  }

  @Test
  void file_logger_writes_netdb_formatter_lines() throws Exception
  {
    // A line matches with a date, a time to the millisecond, a field without spaces, the client
    // version, the RMI port and the ready message.
    assertTrue(Pattern.compile("(?m)^\\w{3} \\d\\d \\d{4} \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\S+ " + Pattern.quote(Handshake.client_version())
      + " " + site.port + " RMI server ready").matcher(site.log()).find(), site.log());
  }

  @Test
  void syslog_logger_sends_the_records_to_its_udp_port() throws Exception
  {
    try (DatagramSocket syslog = new DatagramSocket(0, InetAddress.getByName("localhost"))) {
      // Each receive waits up to 60 seconds, so a site that never logs fails the test instead of
      // hanging it.
      syslog.setSoTimeout(60000);
      Local_Site other = new Local_Site(new File(dir, "syslog"), "logging.class=stanford.netdb.logging.Syslog_Logger",
        "logging.syslog.port=" + syslog.getLocalPort());
      try {
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        String record = "";
        // Datagrams are read until one holds the ready message; earlier records are skipped.
        while (!record.contains("RMI server ready")) {
          syslog.receive(packet);
          record = new String(packet.getData(), 0, packet.getLength());
        }
        // The record begins with a syslog priority in angle brackets and the netdb tag.
        assertTrue(record.startsWith("<158>netdb: "), record);
        // An empty result means the second site wrote no netdb.log, as log() gives "" when the
        // file is absent.
        assertEquals("", other.log());
      } finally {
        other.stop();
        // The second site's constructor pointed these properties at its own KDC and port, so they
        // are set back for the first site.
        System.setProperty("java.security.krb5.conf", new File(dir, "krb5.conf").getPath());
        System.setProperty("rmi.port", "" + site.port);
      }
    }
  }

  @Test
  @Order(Integer.MAX_VALUE)
  void term_refuses_new_connections_waits_for_open_transactions_and_exits_0() throws Exception
  {
    try (Connection lock = lock("inactive")) {
      // The future is not awaited; what matters is that a transaction is open when TERM arrives.
      delete_waiting(lock, "inactive");
      site.signal("TERM");
      await("transaction(s) to finish.");
      // The MCP is unbound after TERM, yet the process stays alive while the blocked transaction
      // waits.
      assertNull(site.root());
      assertTrue(site.server.isAlive());
    }
    // Leaving the try block closed the locking session, which frees the row, so the delete can end
    // and the server exits.
    assertTrue(site.server.waitFor(30, SECONDS));
    assertEquals(0, site.server.exitValue());
    assertTrue(site.log().contains("All transactions have ended. Good-bye."));
  }
}
