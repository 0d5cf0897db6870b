/*
 * Drives groups, departments, admin teams and simple searches through the remote interfaces as
 * alice, with one connection and one client info cached in start. Changes to an existing group or
 * team follow a fixed order: call lock_record, set the returned lock on the object, then commit. A
 * lock released by unlock_record no longer lets a commit through. Most tests delete what they
 * create, but the organization test leaves the user grace on the site.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Hashtable;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.middleware.AdminTeam_i;
import stanford.netdb.middleware.Local_Site;
import stanford.netdb.middleware.MCP_i;
import stanford.netdb.middleware.Organization_i;
import stanford.netdb.middleware.Owner_i;
import stanford.netdb.middleware.SS_i;
import stanford.netdb.util.Client_Info;

/**
 * Owner groups, organizations, admin teams and their simple searches from a client over RMI
 * (Owner_i, Organization_i, AdminTeam_i, SS_i), on the local site's seed: the groups netdb-admin
 * (alice) and lab-staff (alice, bob), the departments Networking and Physics, and the team noc
 * (department Networking, member dana R0003, owned by netdb-admin).
 */
class Owner_Service_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static NetDB_Datastore ds;
  static MCP_i mcp;
  static Client_Info ci;

  @BeforeAll
  static void start() throws Exception
  {
    site = new Local_Site(dir);
    ds = site.datastore("alice");
    mcp = ds.open_remote_connection();
    ci = ds.client_info();
  }

  @AfterAll
  static void stop()
  {
    site.stop();
  }

  @Test
  void groups_list_search_load_and_access() throws Exception
  {
    Owner_i owner = mcp.owner();
    // containsAll is used because other tests may add groups to the same site.
    assertTrue(owner.list(ci, true).keySet().containsAll(Set.of("lab-staff", "netdb-admin")));
    assertEquals(Set.of("lab-staff"), owner.search(ci, "lab%").keySet());
    Hashtable info = owner.info(ci, "lab-staff");
    assertEquals("Lab staff", info.get("comment"));
    Long id = owner.verify_or_die(ci, "lab-staff");
    assertEquals("lab-staff", owner.handle(ci, id));
    Local_Site.refused("Group 'nothing' does not exist", () -> owner.verify_or_die(ci, "nothing"));
    Long noc = mcp.admin_team().verify_or_die(ci, "noc");
    // The record type and noc's id are the same in both calls, so the result turns on the first
    // argument: 1 passes and 2 does not.
    assertTrue(owner.has_access(ci, 1L, "admin_team", noc));
    assertFalse(owner.has_access(ci, 2L, "admin_team", noc));
  }

  @Test
  void groups_create_change_under_lock_and_delete() throws Exception
  {
    Owner_i owner = mcp.owner();
    Group group = owner.commit(ci, new Group(ds, "web").comment("Web team"), true);
    // The lock from lock_record is stored on the group. Trying to lock again while it is held is
    // refused.
    group.lock(owner.lock_record(ci, group).lock());
    Local_Site.refused("is locked", () -> owner.lock_record(ci, group));
    // After the unlock, the group still carries the old lock, so its commit is refused until a
    // fresh lock is taken.
    assertTrue(owner.unlock_record(ci, group));
    Local_Site.refused("is not locked with that lock", () -> owner.commit(ci, group.comment("Web staff"), true));
    group.lock(owner.lock_record(ci, group).lock());
    owner.commit(ci, group.comment("Web staff"), true);
    assertEquals("Web staff", owner.info(ci, "web").get("comment"));
    owner.delete(ci, "web");
    Local_Site.refused("does not exist", () -> owner.info(ci, "web"));
  }

  @Test
  void organizations_list_load_create_change_supplant_and_delete() throws Exception
  {
    Organization_i organization = mcp.organization();
    assertTrue(organization.list(ci, null).keySet().containsAll(Set.of("Networking", "Physics")));
    assertEquals("Physics department", organization.info(ci, "Physics").get("comment"));
    // commit returns the stored department with its new id, which handle then resolves.
    Department chemistry = organization.commit(ci, new Department(ds, "Chemistry"));
    assertEquals("Chemistry", organization.handle(ci, chemistry.id()));
    organization.commit(ci, chemistry.comment("Labs"));
    assertEquals("Labs", organization.info(ci, chemistry.id(), null).get("comment"));
    organization.delete(ci, "Chemistry");
    Local_Site.refused("Department 'Chemistry' does not exist", () -> organization.verify_or_die(ci, "Chemistry"));

    organization.commit(ci, new Department(ds, "Optics"));
    // grace is committed in Optics so that supplanting Optics with Physics can be seen to move her
    // department to Physics.
    User grace = new User(ds, new Person(ds, "R0007", null, "Grace Gu", "Gu", null, null, "grace", true), true,
                          new Domain(ds, new Domain_Name(ds, "example.edu")), new Group(ds, "lab-staff"), null, false, false, null);
    grace.add_owner(new Group(ds, "lab-staff")).add_department(new Department(ds, "Optics"));
    grace.commit(ds, true);
    assertTrue(organization.supplant(ci, "Optics", "Physics"));
    assertEquals(Set.of("Physics"), User_Service_Test.handles(User.load(ds, "grace").departments()));
    Local_Site.refused("does not exist", () -> organization.info(ci, "Optics"));
  }

  @Test
  void admin_teams_search_load_create_change_under_lock_delete_and_access() throws Exception
  {
    AdminTeam_i teams = mcp.admin_team();
    // % matches any run of characters, so n% finds noc.
    assertEquals(Set.of("noc"), teams.search(ci, "n%").keySet());
    Hashtable noc = teams.info(ci, "noc");
    assertEquals("noc@example.edu", noc.get("email"));
    assertEquals(Set.of("Networking"), ((Hashtable) noc.get("departments")).keySet());
    // The members map holds only dana.
    assertEquals(1, ((Hashtable) noc.get("members")).size());
    // alice has access to noc through netdb-admin, which owns it; bob, who is not in that group,
    // does not.
    assertTrue(teams.has_access(ci, User.load(ds, "alice"), "noc"));
    assertFalse(teams.has_access(ci, User.load(ds, "bob"), "noc"));

    Admin_Team team = new Admin_Team(ds).name("webteam").email("web@example.edu").add_department(new Department(ds, "Physics"));
    team.add_member(Person.load(ds, "R0003"));
    team.add_owner(new Group(ds, "lab-staff"));
    Admin_Team web = teams.commit(ci, team, true);
    assertEquals("webteam", teams.handle(ci, web.id()));
    // bob gains access to webteam because its owner group, lab-staff, includes him.
    assertTrue(teams.has_access(ci, User.load(ds, "bob"), "webteam"));

    web.lock(teams.lock_record(ci, web).lock());
    Local_Site.refused("is locked", () -> teams.lock_record(ci, web));
    assertTrue(teams.unlock_record(ci, web));
    web.lock(teams.lock_record(ci, web).lock());
    // Adding Networking keeps Physics, so both departments come back after the commit.
    web.phone("555-0199").add_department(new Department(ds, "Networking"));
    teams.commit(ci, web, true);
    Hashtable changed = teams.info(ci, "webteam");
    assertEquals("555-0199", changed.get("phone"));
    assertEquals(Set.of("Networking", "Physics"), ((Hashtable) changed.get("departments")).keySet());
    // The owner group added before the first commit comes back under the groups key.
    assertEquals(Set.of("lab-staff"), ((Hashtable) changed.get("groups")).keySet());

    teams.delete(ci, "webteam");
    Local_Site.refused("does not exist", () -> teams.verify_or_die(ci, "webteam"));
  }

  @Test
  void simple_search_of_users_groups_and_teams() throws Exception
  {
    SS_i ss = mcp.simple_search();
    // Without a mode, the term matches anywhere and ignores case, so adams finds alice and A finds
    // both groups. begins anchors the match at the start and exact needs the whole value, so bo
    // finds bob only with begins.
    assertEquals(Set.of("alice"), ss.get_users(ci, "adams").keySet());
    assertEquals(Set.of("bob"), ss.get_users(ci, "bo", "begins").keySet());
    assertEquals(Set.of(), ss.get_users(ci, "bo", "exact").keySet());
    assertEquals(Set.of("lab-staff", "netdb-admin"), ss.get_groups(ci, "A").keySet());
    assertEquals(Set.of("netdb-admin"), ss.get_groups(ci, "netdb-admin", "exact").keySet());
    assertEquals(Set.of("noc"), ss.get_ateams(ci, "O").keySet());
    assertEquals(Set.of(), ss.get_ateams(ci, "zzz", "begins").keySet());
  }
}
