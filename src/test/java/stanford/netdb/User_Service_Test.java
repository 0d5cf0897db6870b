/*
 * Runs User, Person and Privilege calls from a client over RMI against a Local_Site started once
 * in a JUnit temporary directory, and stopped after all tests. All tests share one datastore
 * acting as alice and the same seeded data. The create test therefore deletes hana at the end,
 * while the person test leaves R0006 behind. Refusals are checked with Local_Site.refused and a
 * message fragment.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.middleware.Local_Site;

/**
 * Users, persons and privileges from a client over RMI (User_i, Person_i, Access_i), on the local
 * site's seed: alice (id 1, active, in netdb-admin and lab-staff, department Networking, the
 * privileges lab and user), bob (id 2, in lab-staff), dana (a person, RegID R0003, no user) and hana
 * (RegID R0011, NetID hana, a person who is no user yet).
 */
class User_Service_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static NetDB_Datastore ds;

  @BeforeAll
  static void start() throws Exception
  {
    site = new Local_Site(dir);
    // The datastore acts as alice, which is why User.login returns her.
    ds = site.datastore("alice");
  }

  @AfterAll
  static void stop()
  {
    site.stop();
  }

  /**
   * Sets of handles make the assertions independent of the order in which records come back.
   */
  static Set<String> handles(Iterable<? extends NetDB> records) throws Exception
  {
    Set<String> names = new TreeSet<>();
    for (NetDB record : records) names.add(record.handle());
    return names;
  }

  @Test
  void login_and_load_by_netid_and_id() throws Exception
  {
    User alice = User.login(ds);
    assertEquals("alice", alice.netid());
    assertEquals(Set.of("lab-staff", "netdb-admin"), handles(alice.owners()));
    assertEquals("netdb-admin", alice.default_group().name());
    assertEquals(Set.of("Networking"), handles(alice.departments()));
    assertNotNull(alice.last_login());
    assertEquals("Alice Adams", User.load(ds, "alice").name());
    assertEquals("bob", User.load(ds, 2L).netid());
    // Maps the other identifier "oauth-alice" to the NetID alice.
    assertEquals("alice", User.netid(ds, "oauth-alice"));
    // Goes straight to the remote interface with the client info; it returns bob's handle for id
    // 2.
    assertEquals("bob", ds.remote_user().handle(ds.client_info(), 2L));
  }

  @Test
  void search_finds_users_by_text() throws Exception
  {
    // With no search text both seeded users are returned.
    assertEquals(2, User.search(ds).size());
    User_SS_Result bob = User.search(ds, "baker").iterator().next();
    assertEquals(List.of("bob", "Bob Baker", "R0002"), List.of(bob.netid(), bob.name(), bob.reg_id()));
    assertEquals(0, User.search(ds, "nobody").size());
  }

  @Test
  void create_change_under_lock_and_delete_a_user() throws Exception
  {
    // hana is built from the existing person R0011, with example.edu as default domain and
    // lab-staff as default group, as the later load confirms.
    User user = new User(ds, Person.load(ds, "R0011"), true, new Domain(ds, new Domain_Name(ds, "example.edu")),
                         new Group(ds, "lab-staff"), null, false, false, "new");
    user.add_owner(new Group(ds, "lab-staff"));
    user.grant_privilege(new Privilege(ds, "lab", null));
    user.add_department(new Department(ds, "Physics"));
    user.commit(ds, true);

    // Loading with true takes a lock, which the refused load below depends on.
    User loaded = User.load(ds, true, "hana");
    assertEquals(Set.of("lab-staff"), handles(loaded.owners()));
    assertEquals(Set.of("lab"), handles(loaded.privileges()));
    assertEquals(Set.of("Physics"), handles(loaded.departments()));
    assertEquals("example.edu", loaded.default_domain().handle());
    assertEquals("lab-staff", loaded.default_group().name());
    // The name comes from the person R0011, not from the user.
    assertEquals("Hana Hill", loaded.name());
    // A fresh alice datastore from the site is refused with "is locked" while ds holds the lock.
    Local_Site.refused("is locked", () -> User.load(site.datastore("alice"), true, "hana"));

    loaded.comment("changed").revoke_privilege(new Privilege(ds, "lab", null));
    loaded.add_department(new Department(ds, "Networking"));
    // The commit both removes lab and adds Networking next to Physics.
    loaded.commit(ds, true);
    User changed = User.load(ds, "hana");
    assertEquals("changed", changed.comment());
    assertEquals(Set.of(), handles(changed.privileges()));
    assertEquals(Set.of("Networking", "Physics"), handles(changed.departments()));
    // The datastore that holds the lock may load with the lock again; unlock then releases it
    // before the delete.
    User.load(ds, true, "hana").unlock();

    User.delete(ds, "hana");
    Local_Site.refused("User 'hana' does not exist", () -> User.load(ds, "hana"));
  }

  @Test
  void has_access_needs_the_privilege_and_an_owning_group() throws Exception
  {
    User alice = User.load(ds, "alice");
    assertTrue(User.has_access(ds, alice, "lab"));
    assertFalse(User.has_access(ds, User.load(ds, "bob"), "lab"));
    assertFalse(User.has_access(ds, alice, "domain"));
    // An unknown privilege gives false, not an exception.
    assertFalse(User.has_access(ds, alice, "nobody"));
  }

  @Test
  void persons_insert_or_update_load_and_verify() throws Exception
  {
    Person frank = new Person(ds, "R0006", "Frank Fox", true);
    // insert_or_update assigns an id to a new RegID; a second call for the same RegID keeps that
    // id and updates the name.
    frank.insert_or_update();
    assertNotNull(frank.id());
    Person loaded = Person.load(ds, "R0006");
    assertEquals("Frank Fox", loaded.name());
    Person renamed = new Person(ds, "R0006", "Frank Foster", true);
    renamed.insert_or_update();
    assertEquals(frank.id(), renamed.id());
    assertEquals("Frank Foster", Person.load(ds, "R0006").name());
    // verify_or_die returns the id for a RegID.
    assertEquals(frank.id(), ds.remote_person().verify_or_die(ds.client_info(), "R0006"));
    assertEquals("dana@example.edu", Person.load(ds, "R0003").email());
    Local_Site.refused("does not exist", () -> Person.load(ds, "R9999"));
  }

  @Test
  void privileges_list_handle_verify_and_access() throws Exception
  {
    assertEquals(Set.of("domain", "lab", "network", "node", "state", "user"), handles(Privilege.list(ds)));
    Privilege lab = Privilege.load(ds, "lab");
    // verify_or_die returns a key that Privilege.load accepts, which gives lab back.
    assertEquals("lab", Privilege.load(ds, lab.verify_or_die("lab")).handle());
    Local_Site.refused("does not exist", () -> lab.verify_or_die("nothing"));
    assertTrue(Privilege.has_access(ds, 1L, "lab", null));
    assertFalse(Privilege.has_access(ds, 2L, "lab", null));
  }
}
