/*
 * Checks listing, commit, supplant and deletion of operating systems through one OS_i opened as
 * alice in start. The test removes both systems it adds, leaving the seeded Linux and Windows.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;
import static stanford.netdb.middleware.Local_Site.refused;

import java.io.File;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.middleware.Local_Site;
import stanford.netdb.middleware.OS_i;
import stanford.netdb.util.Client_Info;

/**
 * Operating systems over RMI: the client's OS, the server's Queued_OS and the database path.
 */
class OS_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static NetDB_Datastore datastore;
  static Client_Info client;
  static OS_i systems;

  @BeforeAll
  static void start() throws Exception
  {
    site = new Local_Site(dir);
    datastore = site.datastore("alice");
    client = datastore.client_info();
    systems = datastore.open_remote_connection().os();
  }

  @AfterAll
  static void stop()
  {
    site.stop();
  }

  @Test
  void operating_systems_are_listed_committed_supplanted_and_deleted() throws Exception
  {
    assertEquals(Set.of("Linux", "Windows"), systems.list(client, null).keySet());
    systems.commit(client, new OS(datastore, "Plan 9", "From Bell Labs"));
    // A null comment is accepted at commit.
    systems.commit(client, new OS(datastore, "Plan 10", null));
    // % is a wildcard and case is ignored, so plan% finds both new systems.
    assertEquals(Set.of("Plan 9", "Plan 10"), systems.list(client, "plan%").keySet());
    assertEquals("From Bell Labs", systems.info(client, "Plan 9").get("comment"));

    // supplant returns true and removes Plan 9, leaving Plan 10 to be deleted next.
    assertTrue(systems.supplant(client, "Plan 9", "Plan 10"));
    refused("OS 'Plan 9' does not exist", () -> systems.info(client, "Plan 9"));
    systems.delete(client, "Plan 10");
    // Deleting a name that is already gone is refused rather than ignored.
    refused("does not exist", () -> systems.delete(client, "Plan 10"));
  }
}
