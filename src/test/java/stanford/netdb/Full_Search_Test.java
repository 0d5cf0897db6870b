/*
 * Runs user, admin team and domain full searches in two ways: over the local site as alice, and on
 * separate database datastores named per test, where the JSON round trip of the parameters is also
 * checked. Parameter objects are built with chained setters, and the include flags choose which
 * columns come back; a field that was not requested reads as null or empty on the results. The
 * helpers keep the search's own order, so the list assertions depend on the order in which each
 * search returns its results.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.middleware.Local_Site;

/**
 * Full searches for users and admin teams, over RMI (the server's Queued_Full_Search) and on a
 * DATABASE datastore. In the seed, alice (Alice Adams) is active and bob (Bob Baker) is not; the
 * team noc (Networking, noc@example.edu) has the member Dana Drew, helpdesk (Physics) alice and bob.
 * Of the domains, stanford.edu is owned by netdb-admin, lab.stanford.edu is limited, and
 * cs.stanford.edu is delegated, administered by alice and noc, with a nameserver and a DS record.
 */
class Full_Search_Test
{
  /**
   * One site serves the whole class. It is built in start and stopped in stop.
   */
  @TempDir static File dir;
  static Local_Site site;

  @BeforeAll
  static void start() throws Exception { site = new Local_Site(dir); }

  @AfterAll
  static void stop() { site.stop(); }

  /**
   * The helpers are not sorted, so the lists follow the search's own order.
   */
  private static List<String> netids(Collection<User> users) throws Exception
  {
    List<String> netids = new ArrayList<>();
    for (User user : users) netids.add(user.netid());
    return netids;
  }

  private static List<String> handles(Collection<? extends NetDB> records) throws Exception
  {
    List<String> handles = new ArrayList<>();
    for (NetDB record : records) handles.add(record.handle());
    return handles;
  }

  @Test
  void users_by_netid_over_rmi_with_chosen_columns() throws Exception
  {
    // Patterns use * as a wildcard and ignore case: * matches every netid, and *B* narrows the
    // result to Bob Baker.
    Collection<User> users = User.full_search(site.datastore("alice"), new User_FS_Parameters().netid("*").name("*B*", true));
    assertEquals(List.of("bob"), netids(users));
    assertEquals("Bob Baker", users.iterator().next().name());

    assertTrue(User.full_search(site.datastore("alice"), new User_FS_Parameters().netid("nobody")).isEmpty());
  }

  @Test
  void users_by_netid_on_the_database() throws Exception
  {
    // A database datastore named for this test, separate from the RMI site.
    NetDB_Datastore datastore = Stand_In.datastore("full_search_test");
    User_FS_Parameters parameters = new User_FS_Parameters().netid("AL*", true).include_active(true);
    Collection<User> users = User.full_search(datastore, parameters);
    assertEquals(List.of("alice"), netids(users));
    assertTrue(users.iterator().next().active());
    // With no criteria, the search returns every user in the seed, which is two here.
    assertEquals(2, User.full_search(datastore, new User_FS_Parameters()).size());

    // toJSON(false, false) writes each criterion and include flag as a key. The include name flag
    // was never set, so it comes out false.
    JSONObject json = (JSONObject) new JSONParser().parse(parameters.toJSON(false, false));
    assertEquals("AL*", json.get("netid"));
    assertEquals(true, json.get("include active"));
    assertEquals(false, json.get("include name"));
  }

  @Test
  void admin_teams_by_name_over_rmi_with_chosen_columns() throws Exception
  {
    // Only the included columns are filled: the email is present, while the phone is null and the
    // members are empty.
    Vector<Admin_Team> teams = new Admin_Team_FS_Parameters().name("NO*").include_department(true).include_email(true)
                                                             .search(site.datastore("alice"));
    assertEquals(List.of("noc"), handles(teams));
    assertEquals("noc@example.edu", teams.get(0).email());
    assertNull(teams.get(0).phone());
    assertEquals(List.of("Networking"), handles(teams.get(0).departments()));
    assertTrue(teams.get(0).members().isEmpty());

    assertTrue(new Admin_Team_FS_Parameters().name("nobody").search(site.datastore("alice")).isEmpty());
  }

  @Test
  void admin_teams_by_member_on_the_database() throws Exception
  {
    NetDB_Datastore datastore = Stand_In.datastore("full_search_teams");
    // The member match ignores case, so BOB finds helpdesk, which comes back with all its members'
    // names and netids.
    Admin_Team_FS_Parameters parameters = new Admin_Team_FS_Parameters().member_netid("BOB", true);
    Vector<Admin_Team> teams = parameters.search(datastore);
    assertEquals(List.of("helpdesk"), handles(teams));
    List<String> members = new ArrayList<>();
    for (Person member : teams.get(0).members()) members.add(member.name() + "/" + member.netid());
    assertEquals(Set.of("Alice Adams/alice", "Bob Baker/bob"), Set.copyOf(members));
    assertNull(teams.get(0).email());
    // A leading wildcard works, so *drew finds the team of Dana Drew.
    assertEquals(List.of("noc"), handles(new Admin_Team_FS_Parameters().member_name("*drew").search(datastore)));

    JSONObject json = (JSONObject) new JSONParser().parse(parameters.toJSON(false, false));
    Admin_Team_FS_Parameters read = new Admin_Team_FS_Parameters();
    // parse_json_map removes each key it reads, so an empty map afterwards shows that every key
    // was understood. Writing read back then gives the same JSON.
    read.parse_json_map(json);
    assertTrue(json.isEmpty(), json.toString());
    assertEquals("BOB", read.member_netid());
    assertEquals(parameters.toJSON(false, false), read.toJSON(false, false));
  }

  @Test
  void domains_by_name_flags_and_owner_over_rmi_with_chosen_columns() throws Exception
  {
    NetDB_Datastore datastore = site.datastore("alice");
    // The upper-case pattern still matches, and limited(true, true) keeps only lab.stanford.edu,
    // the one limited domain.
    Vector<Domain> limited = new Domain_FS_Parameters().name("*.STANFORD.EDU", true).limited(true, true).search(datastore);
    assertEquals(List.of("lab.stanford.edu"), handles(limited));
    assertTrue(limited.get(0).limited());

    // With the nameserver column included, the delegated domain comes back with its nameserver
    // filled.
    Collection<Domain> delegated = Domain.full_search(datastore, new Domain_FS_Parameters().delegated(true, true).include_nameserver(true));
    assertEquals(List.of("cs.stanford.edu"), handles(delegated));
    assertEquals(List.of("ns1.cs.stanford.edu"), List.copyOf(delegated.iterator().next().nameservers()));

    // The owner pattern ignores case, and including the owner fills the MODIFY_DOMAIN list that is
    // read below.
    Vector<Domain> owned = new Domain_FS_Parameters().owner("NETDB-*").include_owner(true).search(datastore);
    assertEquals(List.of("stanford.edu"), handles(owned));
    assertEquals(List.of("netdb-admin"), handles(owned.get(0).get_acl(Domain.ACCESS_TYPE.MODIFY_DOMAIN)));

    // stanford.* matches only stanford.edu, which is not delegated, so the result is empty.
    assertTrue(new Domain_FS_Parameters().name("stanford.*").delegated(true).search(datastore).isEmpty());
  }

  @Test
  void domains_by_admin_netid_on_the_database() throws Exception
  {
    NetDB_Datastore datastore = Stand_In.datastore("full_search_domains");
    Domain_FS_Parameters parameters = new Domain_FS_Parameters().admin_netid("ALICE", true).include_ds_key_tag(true);
    Vector<Domain> domains = parameters.search(datastore);
    assertEquals(List.of("cs.stanford.edu"), handles(domains));
    // The admins mix a person, whose handle is R0001, and a team; the person is then picked out by
    // type.
    assertEquals(Set.of("R0001", "noc"), Set.copyOf(handles(domains.get(0).admins())));
    Person admin = (Person) domains.get(0).admins().stream().filter(a -> a instanceof Person).findFirst().get();
    assertEquals("Alice Adams/alice", admin.name() + "/" + admin.netid());
    assertEquals(List.of(new DS_Record(12345L, 8L, 2L, "AB12", true)), List.copyOf(domains.get(0).ds_records()));
    assertTrue(new Domain_FS_Parameters().admin_netid("bob").search(datastore).isEmpty());

    // delegated(true) is set before writing, so the round trip also covers a set flag, while the
    // unset limited reads back as null.
    JSONObject json = (JSONObject) new JSONParser().parse(parameters.delegated(true).toJSON(false, false));
    Domain_FS_Parameters read = new Domain_FS_Parameters();
    read.parse_json_map(json);
    assertTrue(json.isEmpty(), json.toString());
    assertEquals(List.of("ALICE", true), List.of(read.admin_netid(), read.delegated()));
    assertNull(read.limited());
    assertEquals(parameters.toJSON(false, false), read.toJSON(false, false));
  }
}
