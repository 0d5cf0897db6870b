/*
 * Checks the DHCP option, DHCP service and global default lookups through a single remote
 * connection opened as alice on a temporary local site. start builds the site and caches the
 * client info and connection in static fields that all three tests share, so every call depends on
 * start having run first and on stop not having run yet.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;
import static stanford.netdb.middleware.Local_Site.refused;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.middleware.Local_Site;
import stanford.netdb.middleware.MCP_i;
import stanford.netdb.util.Client_Info;

/**
 * DHCP options and services and the defaults over RMI: the server's Queued_DHCPoption,
 * Queued_DHCPservice and Queued_Default, and the database path.
 */
class DHCP_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static Client_Info client;
  static MCP_i mcp;

  @BeforeAll
  static void start() throws Exception
  {
    site = new Local_Site(dir);
    NetDB_Datastore datastore = site.datastore("alice");
    client = datastore.client_info();
    // This connection is opened once and reused by every test rather than opened per call.
    mcp = datastore.open_remote_connection();
  }

  @AfterAll
  static void stop()
  {
    site.stop();
  }

  @Test
  void dhcp_options_are_listed_named_and_verified() throws Exception
  {
    assertEquals(Set.of("routers", "domain-name-servers", "domain-name"), mcp.dhcp_option().list(client).keySet());
    assertEquals("domain-name", mcp.dhcp_option().handle(client, 15L));
    assertEquals(3L, mcp.dhcp_option().verify_or_die(client, "routers"));
    // The two-argument form checks an id against a name: 6 with domain-name-servers passes and
    // returns 6, while 3 with domain-name is refused because 3 belongs to routers.
    assertEquals(6L, mcp.dhcp_option().verify_or_die(client, 6L, "domain-name-servers"));
    refused("DHCP option 'bootfile' does not exist", () -> mcp.dhcp_option().verify_or_die(client, "bootfile"));
    refused("does not exist", () -> mcp.dhcp_option().verify_or_die(client, 3L, "domain-name"));
  }

  @Test
  void dhcp_services_are_listed_and_verified() throws Exception
  {
    Map<?, ?> services = mcp.dhcp_service().list(client);
    assertEquals(Set.of("dynamic", "fixed"), services.keySet());
    // Each service maps to a nested map, and the fixed service's id is read from it so that both
    // verify forms are checked against the same value.
    Long fixed = (Long) ((Map<?, ?>) services.get("fixed")).get("id");
    assertEquals(fixed, mcp.dhcp_service().verify_or_die(client, "fixed"));
    assertEquals(fixed, mcp.dhcp_service().verify_or_die(client, fixed));
    refused("DHCP service 'relay' does not exist", () -> mcp.dhcp_service().verify_or_die(client, "relay"));
  }

  @Test
  void defaults_are_listed() throws Exception
  {
    assertEquals(Map.of("domain", "example.edu", "state", "active"), mcp.global_default().list(client));
  }
}
