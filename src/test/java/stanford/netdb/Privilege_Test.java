package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Privileges and access checks on a DATABASE datastore. In the stand-in's seed, user 1 (alice)
 * holds the "lab" privilege for every record and user 2 (bob) holds none.
 */
class Privilege_Test
{
  private final NetDB_Datastore datastore = Stand_In.datastore("privilege_test");

  @Test
  void lists_and_loads_privileges() throws Exception
  {
    assertEquals(6, Privilege.list(datastore).size());
    assertEquals("Lab network", Privilege.load(datastore, "lab").display_name());
  }

  @Test
  void has_access_follows_the_access_rows() throws Exception
  {
    assertTrue(Privilege.has_access(datastore, 1L, "lab", null));
    assertTrue(Privilege.has_access(datastore, 1L, "LAB", 42L));
    assertFalse(Privilege.has_access(datastore, 2L, "lab", null));
    assertFalse(Privilege.has_access(datastore, 1L, "domain", null));
  }
}
