/*
 * Starts one local site and checks from the test JVM that the server logged its start and that a
 * server with no config exits with an error. It also checks which users and handshakes the server
 * admits, and that the example client lists, commits and deletes a state.
 */
package stanford.netdb.middleware;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.rmi.Naming;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.util.Kerberos;

/**
 * The server on the local site (Local_Site): it starts, and refuses or lets clients in.
 */
class RMI_Server_Test
{
  @TempDir static File dir;
  static Local_Site local;

  @BeforeAll
  static void start() throws Exception
  {
    local = new Local_Site(dir);
  }

  @AfterAll
  static void stop()
  {
    local.stop();
  }

  static Datastore client(String user)
  {
    return local.client(user);
  }

  static MCP_i root() throws Exception
  {
    // A direct lookup, so a failure throws instead of giving null as Local_Site.root does.
    return (MCP_i) Naming.lookup("rmi://localhost:" + local.port + "/MCP");
  }

  @Test
  void server_starts_and_needs_connection_settings() throws Exception
  {
    assertTrue(local.log().contains("RMI server ready"));

    // Started with no -Dconfig, so the child has no connection settings and must exit nonzero
    // within a minute.
    Process bare = Local_Site.java("stanford.netdb.middleware.RMI_Server");
    assertTrue(bare.waitFor(60, TimeUnit.SECONDS));
    assertNotEquals(0, bare.exitValue());
    // The message comes from the output stream, which java() merges with the error stream.
    assertTrue(new String(bare.getInputStream().readAllBytes()).contains("No connection information has been defined."));
  }

  @Test
  void active_user_on_the_acl_authenticates() throws Exception
  {
    MCP_i mcp = client("alice").open_remote_connection();
    assertEquals("alice", mcp.operating_user_netid());
    // server_version returns a regular expression; the escaped dots match versions 6.2.x.
    assertEquals("(6\\.2\\..*)", mcp.server_version());
  }

  @Test
  void server_refusals_reach_the_client() throws Exception
  {
    Local_Site.refused("'carol' is not permitted access", () -> client("carol").open_remote_connection());
    Local_Site.refused("'bob' is not active", () -> client("bob").open_remote_connection());
    Local_Site.refused("is not compatible", () -> root().spawn().check_client_version("5.0.0"));
    Local_Site.refused("cannot be used for authentication",
            () -> Handshake.initiate(new Kerberos(new File(dir, "alice.keytab").getPath(), "alice@NETDB.LOCAL"), root(), null));
    // A spawned MCP that has not been through the handshake refuses calls.
    Local_Site.refused("You must authenticate", () -> root().spawn().state());
  }

  @Test
  void example_client_lists_commits_and_deletes_a_state() throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    // stdout is swapped for an autoflushing buffer and restored in finally, even if the example
    // client throws.
    System.setOut(new PrintStream(text, true));
    try {
      site.Example_Client.main(new String[] { new File(dir, "alice.keytab").getPath(), "alice@NETDB.LOCAL" });
    } finally {
      System.setOut(out);
    }
    // The three seeded states are listed in order, then the example state is committed and
    // deleted.
    assertEquals("state: active\nstate: inactive\nstate: lab\ncommitted: example\ndeleted: example\n", text.toString());
  }
}
