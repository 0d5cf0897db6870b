package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.middleware.Local_Site;

/**
 * Full searches for users, over RMI (the server's Queued_Full_Search) and on a DATABASE
 * datastore. In the seed, alice (Alice Adams) is active and bob (Bob Baker) is not.
 */
class Full_Search_Test
{
  @TempDir static File dir;
  static Local_Site site;

  @BeforeAll
  static void start() throws Exception { site = new Local_Site(dir); }

  @AfterAll
  static void stop() { site.stop(); }

  private static List<String> netids(Collection<User> users) throws Exception
  {
    List<String> netids = new ArrayList<>();
    for (User user : users) netids.add(user.netid());
    return netids;
  }

  @Test
  void users_by_netid_over_rmi_with_chosen_columns() throws Exception
  {
    Collection<User> users = User.full_search(site.datastore("alice"), new User_FS_Parameters().netid("*").name("*B*", true));
    assertEquals(List.of("bob"), netids(users));
    assertEquals("Bob Baker", users.iterator().next().name());

    assertTrue(User.full_search(site.datastore("alice"), new User_FS_Parameters().netid("nobody")).isEmpty());
  }

  @Test
  void users_by_netid_on_the_database() throws Exception
  {
    NetDB_Datastore datastore = Stand_In.datastore("full_search_test");
    User_FS_Parameters parameters = new User_FS_Parameters().netid("AL*", true).include_active(true);
    Collection<User> users = User.full_search(datastore, parameters);
    assertEquals(List.of("alice"), netids(users));
    assertTrue(users.iterator().next().active());
    assertEquals(2, User.full_search(datastore, new User_FS_Parameters()).size());

    JSONObject json = (JSONObject) new JSONParser().parse(parameters.toJSON(false, false));
    assertEquals("AL*", json.get("netid"));
    assertEquals(true, json.get("include active"));
    assertEquals(false, json.get("include name"));
  }
}
