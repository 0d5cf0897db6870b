package stanford.netdb.middleware;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.util.Kerberos;

/**
 * The local site's KDC and server run in a child JVM started the README's way, on free ports;
 * this JVM is the client.
 */
class RMI_Server_Test
{
  @TempDir static File dir;
  static Process server;
  static int port;

  static Process java(String... args) throws Exception
  {
    List<String> command = new ArrayList<>(List.of(
      new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path")));
    command.addAll(List.of(args));
    return new ProcessBuilder(command).redirectErrorStream(true).start();
  }

  static int free_port() throws Exception
  {
    try (ServerSocket socket = new ServerSocket(0)) { return socket.getLocalPort(); }
  }

  @BeforeAll
  static void start() throws Exception
  {
    port = free_port();
    File config = new File(dir, "netdb.config");
    Files.writeString(config.toPath(), Files.readString(new File("stubs/site/netdb.config").toPath())
      .replace("target/site", dir.getPath()).replace("10990", "" + port)
      .replace("10991", "" + free_port()));
    server = java("-Dconfig=" + config, "site.Local_KDC", dir.getPath(), "stanford.netdb.middleware.RMI_Server");
    File log = new File(dir, "netdb.log");
    for (int i = 0; i < 600 && !(log.exists() && Files.readString(log.toPath()).contains("RMI server ready")); i++)
      Thread.sleep(100);
    System.setProperty("java.security.krb5.conf", new File(dir, "krb5.conf").getPath());
    System.setProperty("rmi.port", "" + port);
  }

  @AfterAll
  static void stop()
  {
    server.destroy();
    System.clearProperty("rmi.port");
  }

  static Datastore client(String user)
  {
    return new Datastore("localhost", port, new File(dir, user + ".keytab").getPath(), user + "@NETDB.LOCAL");
  }

  static MCP_i root() throws Exception
  {
    return (MCP_i) Naming.lookup("rmi://localhost:" + port + "/MCP");
  }

  static void refused(String message, Executable call)
  {
    Exception e = assertThrows(Exception.class, call);
    assertTrue(e.getMessage().contains(message), e.toString());
  }

  @Test
  void server_starts_and_needs_connection_settings() throws Exception
  {
    assertTrue(Files.readString(new File(dir, "netdb.log").toPath()).contains("RMI server ready"));

    Process bare = java("stanford.netdb.middleware.RMI_Server");
    assertTrue(bare.waitFor(60, TimeUnit.SECONDS));
    assertNotEquals(0, bare.exitValue());
    assertTrue(new String(bare.getInputStream().readAllBytes()).contains("No connection information has been defined."));
  }

  @Test
  void active_user_on_the_acl_authenticates() throws Exception
  {
    MCP_i mcp = client("alice").open_remote_connection();
    assertEquals("alice", mcp.operating_user_netid());
    assertEquals("(6\\.2\\..*)", mcp.server_version());
  }

  @Test
  void server_refusals_reach_the_client() throws Exception
  {
    refused("'carol' is not permitted access", () -> client("carol").open_remote_connection());
    refused("'bob' is not active", () -> client("bob").open_remote_connection());
    refused("is not compatible", () -> root().spawn().check_client_version("5.0.0"));
    refused("cannot be used for authentication",
            () -> Handshake.initiate(new Kerberos(new File(dir, "alice.keytab").getPath(), "alice@NETDB.LOCAL"), root(), null));
    refused("You must authenticate", () -> root().spawn().state());
  }

  @Test
  void example_client_lists_commits_and_deletes_a_state() throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    System.setOut(new PrintStream(text, true));
    try {
      site.Example_Client.main(new String[] { new File(dir, "alice.keytab").getPath(), "alice@NETDB.LOCAL" });
    } finally {
      System.setOut(out);
    }
    assertEquals("state: active\nstate: inactive\nstate: lab\ncommitted: example\ndeleted: example\n", text.toString());
  }
}
