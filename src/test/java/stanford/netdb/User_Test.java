package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * Loading users on a DATABASE datastore, as MCP.authenticate does. In the stand-in's seed, alice
 * is active and in the groups lab-staff and netdb-admin, bob is inactive, and carol is no user.
 */
class User_Test
{
  private final NetDB_Datastore datastore = Stand_In.datastore("user_test");

  @Test
  void loads_users_with_their_groups() throws Exception
  {
    User alice = User.load(datastore, "alice");
    assertTrue(alice.active());
    assertEquals("alice", alice.netid());
    assertEquals(1L, alice.id());
    Set<String> groups = new TreeSet<>();
    for (Group group : alice.owners()) groups.add(group.name());
    assertEquals(Set.of("lab-staff", "netdb-admin"), groups);

    User bob = User.load(datastore, "bob");
    assertFalse(bob.active());
    assertEquals("bob", bob.netid());
    assertFalse(new User(datastore).has_privilege("lab", true));
  }

  @Test
  void unknown_users_do_not_exist()
  {
    for (String netid : new String[] {"carol", "nobody"}) {
      Exception e = assertThrows(Exception.class, () -> User.load(datastore, netid));
      assertTrue(e.getMessage().contains("User '" + netid + "' does not exist"), e.toString());
    }
  }
}
