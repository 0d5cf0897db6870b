/*
 * Checks listing, lookup, creation, change and deletion of locations through one Location_i that
 * start obtains as alice and keeps in a static field for both tests. The seed holds Main Quad and
 * West Campus. The second test deletes the location it makes, so the first test's listing holds
 * whichever test runs first.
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
import stanford.netdb.middleware.Location_i;
import stanford.netdb.util.Client_Info;

/**
 * Locations over RMI: the client's Location, the server's Queued_Location and the database path.
 */
class Location_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static NetDB_Datastore datastore;
  static Client_Info client;
  static Location_i locations;

  @BeforeAll
  static void start() throws Exception
  {
    site = new Local_Site(dir);
    datastore = site.datastore("alice");
    client = datastore.client_info();
    locations = datastore.open_remote_connection().location();
  }

  @AfterAll
  static void stop()
  {
    site.stop();
  }

  @Test
  void lists_and_finds_locations() throws Exception
  {
    assertEquals(Set.of("Main Quad", "West Campus"), locations.list(client, null).keySet());
    // % matches any run of characters and case is ignored, so west% finds West Campus.
    assertEquals(Set.of("West Campus"), locations.list(client, "west%").keySet());

    // The name lookup ignores case, and the returned id verifies back to itself.
    Long id = locations.verify_or_die(client, "main quad");
    assertEquals(id, locations.verify_or_die(client, id));
    assertEquals("Main Quad", locations.handle(client, id));
    assertEquals("Buildings 1-100", locations.info(client, id, null).get("comment"));
    // info by name returns the id as a value equal to the one verified above.
    assertEquals(id, locations.info(client, "Main Quad").get("id"));
    refused("Location 'Nowhere' does not exist", () -> locations.verify_or_die(client, "Nowhere"));
  }

  @Test
  void creates_changes_and_deletes_a_location() throws Exception
  {
    Location created = locations.commit(client, new Location(datastore, "Annex", "Temporary"));
    assertEquals("Temporary", locations.info(client, created.id(), null).get("comment"));

    // Committing the same object after renaming it updates the record in place: the id is kept and
    // the new name resolves.
    Location changed = locations.commit(client, created.name("North Annex").comment("Kept"));
    assertEquals(created.id(), changed.id());
    assertEquals("North Annex", locations.handle(client, created.id()));
    assertEquals("Kept", locations.info(client, "North Annex").get("comment"));

    // delete returns true when it removes the location. A second delete is refused rather than
    // returning false.
    assertTrue(locations.delete(client, "North Annex"));
    refused("does not exist", () -> locations.info(client, "North Annex"));
    refused("does not exist", () -> locations.delete(client, "North Annex"));
  }
}
