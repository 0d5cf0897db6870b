/*
 * Checks makes, model types and models through one remote connection opened as alice. start caches
 * the datastore, client info and connection in static fields for all three tests. Makes and models
 * are created, checked and deleted within their own test, while model types are only read.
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
import stanford.netdb.middleware.MCP_i;
import stanford.netdb.util.Client_Info;

/**
 * Makes, models and model types over RMI: the client's records, the server's Queued_Make,
 * Queued_Model and Queued_ModelType, and the database path.
 */
class Model_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static NetDB_Datastore datastore;
  static Client_Info client;
  static MCP_i mcp;

  @BeforeAll
  static void start() throws Exception
  {
    site = new Local_Site(dir);
    datastore = site.datastore("alice");
    client = datastore.client_info();
    mcp = datastore.open_remote_connection();
  }

  @AfterAll
  static void stop()
  {
    site.stop();
  }

  @Test
  void lists_commits_verifies_and_deletes_makes() throws Exception
  {
    assertEquals(Set.of("Acme", "Globex"), mcp.make().list(client).keySet());
    mcp.make().commit(client, new Make(datastore, "Initech", null));
    // Verifying a make ignores case and returns the stored spelling, not an id.
    assertEquals("Initech", mcp.make().verify_or_die(client, "INITECH"));
    mcp.make().delete(client, "Initech");
    refused("Make 'Initech' does not exist", () -> mcp.make().verify_or_die(client, "Initech"));
  }

  @Test
  void lists_and_verifies_model_types() throws Exception
  {
    assertEquals(Set.of("server", "workstation"), mcp.model_type().list(client).keySet());
    // Model types verify the same way: Server returns the stored server.
    assertEquals("server", mcp.model_type().verify_or_die(client, "Server"));
    refused("Model type 'toaster' does not exist", () -> mcp.model_type().verify_or_die(client, "toaster"));
  }

  @Test
  void models_are_listed_committed_supplanted_and_deleted() throws Exception
  {
    // A model is found by name together with its type. verify returns its id, and list uses that
    // id in string form as its key.
    Long r100 = mcp.model().verify_or_die(client, "R100", "server");
    assertEquals("Rack server", mcp.model().info(client, "R100", "server").get("comment"));
    assertEquals(Set.of("" + r100), mcp.model().list(client, "server").keySet());
    // A model whose type is unknown is refused at commit.
    refused("Model type 'toaster' does not exist",
            () -> mcp.model().commit(client, new Model(datastore, "T1", "toaster", null)));

    Model r200 = mcp.model().commit(client, new Model(datastore, "R200", "server", "Newer"));
    assertEquals("R200", mcp.model().info(client, r200.id(), null, null).get("name"));
    assertEquals(r200.id(), mcp.model().verify_or_die(client, r200.id(), "R200", "server"));
    // Committing a stored, unchanged model keeps its id.
    assertEquals(r200.id(), mcp.model().commit(client, r200).id());

    // supplant returns true, and R100 is then gone, so verifying its id is refused.
    assertTrue(mcp.model().supplant(client, r100, "R200", "server"));
    refused("does not exist", () -> mcp.model().verify_or_die(client, r100));
    mcp.model().delete(client, "R200", "server");
    refused("Model 'R200' of type 'server' does not exist", () -> mcp.model().verify_or_die(client, "R200", "server"));
  }
}
