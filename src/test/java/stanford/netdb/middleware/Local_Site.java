package stanford.netdb.middleware;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.function.Executable;

import stanford.netdb.NetDB_Datastore;

/**
 * The local site's KDC and server in a child JVM started the README's way, on free ports, with
 * its files in a test's folder; the test's JVM is the client. One per test class.
 */
public class Local_Site
{
  public final File dir;
  public final int port;
  public final Process server;
  /** The server's config file; a HUP reloads it. */
  public final File config;

  public static Process java(String... args) throws Exception
  {
    List<String> command = new ArrayList<>(List.of(
      new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path")));
    command.addAll(List.of(args));
    return new ProcessBuilder(command).redirectErrorStream(true).start();
  }

  public static int free_port() throws Exception
  {
    try (ServerSocket socket = new ServerSocket(0)) { return socket.getLocalPort(); }
  }

  /**
   * Starts the KDC and the server on stubs/site/netdb.config, moved to dir and free ports, with the
   * settings ("key=value") added to it; waits until the MCP is bound.
   */
  public Local_Site(File dir, String... settings) throws Exception
  {
    this.dir = dir;
    port = free_port();
    config = new File(dir, "netdb.config");
    dir.mkdirs();
    Files.writeString(config.toPath(), Files.readString(new File("stubs/site/netdb.config").toPath())
      .replace("target/site", dir.getPath()).replace("10990", "" + port)
      .replace("10991", "" + free_port()) + String.join("\n", settings) + "\n");
    server = java("-Dconfig=" + config, "site.Local_KDC", dir.getPath(), "stanford.netdb.middleware.RMI_Server");
    for (int i = 0; i < 600 && server.isAlive() && root() == null; i++)
      Thread.sleep(100);
    System.setProperty("java.security.krb5.conf", new File(dir, "krb5.conf").getPath());
    System.setProperty("rmi.port", "" + port);
  }

  /** The root MCP bound in the server's registry, or null while there is none. */
  public MCP_i root()
  {
    try { return (MCP_i) Naming.lookup("rmi://localhost:" + port + "/MCP"); }
    catch (Exception e) { return null; }
  }

  /** Sends the server the signal (HUP, USR2, TERM, ...). */
  public void signal(String name) throws Exception
  {
    new ProcessBuilder("kill", "-" + name, "" + server.pid()).start().waitFor();
  }

  /** The server's log so far. */
  public String log() throws Exception
  {
    File log = new File(dir, "netdb.log");
    return log.exists() ? Files.readString(log.toPath()) : "";
  }

  public void stop()
  {
    server.destroy();
    System.clearProperty("rmi.port");
  }

  /** An RMI datastore that logs in as the user (alice, bob, carol) with the user's keytab. */
  public Datastore client(String user)
  {
    return new Datastore("localhost", port, new File(dir, user + ".keytab").getPath(), user + "@NETDB.LOCAL");
  }

  public NetDB_Datastore datastore(String user)
  {
    return new NetDB_Datastore(client(user));
  }

  /** The call fails with an exception whose message holds the text. */
  public static void refused(String message, Executable call)
  {
    Exception e = assertThrows(Exception.class, call);
    assertTrue(e.getMessage().contains(message), e.toString());
  }
}
