/*
 * Exercises domains through the client record classes, and names, TXT records and simple searches
 * through the remote interfaces, all as alice on one local site that every test shares. start
 * builds the site and datastore once. mcp() and ci() open a fresh connection and fetch client info
 * on every call. handles turns records into a sorted list of handles, so the assertions do not
 * depend on the order in which records come back. The tests share and change the site's data, for
 * example alice's default domain and privileges and the records they reserve, so new assertions
 * must allow for whatever the other tests may have done first.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;
import static stanford.netdb.middleware.Local_Site.refused;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Local_Site;
import stanford.netdb.middleware.Lock_Result;
import stanford.netdb.middleware.MCP_i;
import stanford.netdb.middleware.Name_i;
import stanford.netdb.middleware.SS_i;
import stanford.netdb.middleware.TXT_Record_i;
import stanford.netdb.util.Client_Info;

/**
 * Domains, names, TXT records and simple searches over RMI on the local site, as alice; the
 * simple searches of users, groups and teams are Owner_Service_Test's. The stand-in's
 * seed holds the domains stanford.edu (owned by alice's group netdb-admin), lab.stanford.edu
 * (limited; lab-staff, alice's, may use it as a name) and cs.stanford.edu, and the TXT records
 * dmarc.stanford.edu and spf.stanford.edu, for the latter of which bob holds the domain privilege.
 */
class Domain_Records_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static NetDB_Datastore ds;

  @BeforeAll
  static void start() throws Exception
  {
    site = new Local_Site(dir);
    ds = site.datastore("alice");
  }

  @AfterAll
  static void stop()
  {
    site.stop();
  }

  /**
   * Opens a new remote connection on each call; the tests call it once and keep the interface they
   * get.
   */
  static MCP_i mcp() throws Exception
  {
    return ds.open_remote_connection();
  }

  static Client_Info ci() throws Exception
  {
    return ds.client_info();
  }

  /**
   * Sorting makes the lists compare equal whatever the return order. For example, R0003 sorts
   * before noc because upper-case letters come first.
   */
  static List<String> handles(java.util.Collection<? extends NetDB> records) throws Exception
  {
    List<String> handles = new java.util.ArrayList<>();
    for (NetDB record : records) handles.add(record.handle());
    java.util.Collections.sort(handles);
    return handles;
  }

  @Test
  void domains_are_created_changed_under_a_lock_and_deleted() throws Exception
  {
    Domain made = new Domain(ds, new Domain_Name(ds, "mail.stanford.edu"), false, true, "Mail");
    // The grants, admins, nameserver and DS record are only read back after the commit below,
    // which checks that each of them survives the round trip.
    made.grant_access(new Group(ds, "netdb-admin"), Domain.ACCESS_TYPE.MODIFY_DOMAIN);
    made.grant_access(new Group(ds, "lab-staff"), Domain.ACCESS_TYPE.USE_DOMAIN_AS_NAME);
    made.grant_access(new Group(ds, "lab-staff"), Domain.ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN);
    made.add_admin(Person.load(ds, "R0003")).add_admin(new Admin_Team(ds).name("noc"));
    made.add_nameserver("ns1.stanford.edu").add_DS_record(new DS_Record(12345L, 8L, 2L, "AB12", true));
    made.commit(ds, true);

    Domain loaded = Domain.load(ds, "mail.stanford.edu");
    assertEquals(made.id(), loaded.id());
    // The constructor's flags come limited first and then delegated, as this read-back shows:
    // false, true gives delegated true and limited false.
    assertEquals(List.of(true, false, "Mail"), List.of(loaded.delegated(), loaded.limited(), loaded.comment()));
    assertEquals(List.of("netdb-admin"), handles(loaded.get_acl(Domain.ACCESS_TYPE.MODIFY_DOMAIN)));
    assertEquals(List.of("lab-staff"), handles(loaded.get_acl(Domain.ACCESS_TYPE.USE_DOMAIN_AS_NAME)));
    assertEquals(List.of("lab-staff"), handles(loaded.get_acl(Domain.ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN)));
    assertEquals(List.of("R0003", "noc"), handles(loaded.admins()));
    assertEquals(List.of("ns1.stanford.edu"), List.copyOf(loaded.nameservers()));
    assertEquals(List.of(new DS_Record(12345L, 8L, 2L, "AB12", true)), List.copyOf(loaded.ds_records()));
    assertEquals("mail.stanford.edu", Domain.load(ds, made.id()).handle());

    // loaded was read without a lock, so its commit is refused. The change has to go through a
    // copy loaded with the lock flag, as on the next line.
    refused("is not held under this lock", () -> loaded.comment("Stale").commit(ds, false));
    Domain locked = Domain.load(ds, true, "mail.stanford.edu");
    // Renaming keeps the id. Afterwards the old name no longer loads, and the new name carries the
    // changed comment and the emptied nameserver list.
    locked.name(new Domain_Name(ds, "smtp.stanford.edu")).comment("Mail relays").remove_nameserver("ns1.stanford.edu");
    locked.commit(ds, true);
    Domain renamed = Domain.load(ds, "smtp.stanford.edu");
    assertEquals("Mail relays", renamed.comment());
    assertTrue(renamed.nameservers().isEmpty());
    assertThrows(Record_Not_Found.class, () -> Domain.load(ds, "mail.stanford.edu"));

    Domain.delete(ds, "smtp.stanford.edu");
    assertThrows(Record_Not_Found.class, () -> Domain.load(ds, "smtp.stanford.edu"));
  }

  @Test
  void domains_are_listed_searched_and_checked_for_use_and_access() throws Exception
  {
    // list with true includes the limited lab.stanford.edu; without the flag, the limited domain
    // is left out.
    assertEquals(List.of("cs.stanford.edu", "lab.stanford.edu", "stanford.edu"), handles(Domain.list(ds, true)));
    assertEquals(List.of("cs.stanford.edu", "stanford.edu"), handles(Domain.list(ds)));
    // search matches part of the name and ignores case, so LAB. finds lab.stanford.edu.
    assertEquals("lab.stanford.edu", Domain.search(ds, "LAB.").iterator().next().name());
    assertTrue(Domain.search(ds, "zzz").isEmpty());

    assertTrue(Domain.load(ds, "stanford.edu").usable());
    // The limited domain is not usable in general, yet it is usable as a name through lab-staff's
    // grant, while cs.stanford.edu is not.
    assertFalse(Domain.load(ds, "lab.stanford.edu").usable());
    assertTrue(Domain.load(ds, "lab.stanford.edu").usable_as_name());
    assertFalse(Domain.load(ds, "cs.stanford.edu").usable_as_name());

    // Before the change, alice has no access to stanford.edu. After she gets the domain privilege
    // with a null value, she has access to stanford.edu but still not to cs.stanford.edu.
    assertFalse(Domain.has_access(ds, "stanford.edu"));
    // Loading with true takes the record under a lock, which the commit needs.
    User alice = User.load(ds, true, "alice");
    alice.default_domain(new Domain(ds, new Domain_Name(ds, "lab.stanford.edu")));
    alice.grant_privilege(new Privilege(ds, "domain", null));
    alice.commit(ds, true);
    assertTrue(Domain.has_access(ds, "stanford.edu"));
    assertFalse(Domain.has_access(ds, "cs.stanford.edu"));
  }

  @Test
  void a_users_default_domain_reads_back_as_that_domain() throws Exception
  {
    User alice = User.load(ds, true, "alice");
    alice.default_domain(new Domain(ds, new Domain_Name(ds, "lab.stanford.edu")));
    alice.commit(ds, true);
    // The domain read back through the user must carry both the handle and the same id as a direct
    // load, not just the name.
    Domain domain = User.load(ds, "alice").default_domain();
    assertEquals("lab.stanford.edu", domain.handle());
    assertEquals(Domain.load(ds, "lab.stanford.edu").id(), domain.id());
  }

  @Test
  void names_are_reserved_verified_and_cancelled() throws Exception
  {
    Name_i names = mcp().name();
    // reserve returns a map keyed by full name. Each entry holds the id as a string, hence the
    // Long.valueOf.
    Hashtable one = names.reserve(ci(), "www", "domain", "stanford.edu");
    Long id = Long.valueOf((String) ((Hashtable) one.get("www.stanford.edu")).get("id"));
    assertEquals(id, names.verify_or_die(ci(), "www", "stanford.edu"));
    // The list form reserves each short name in the domain and returns one key per full name.
    assertEquals(Set.of("a.lab.stanford.edu", "b.lab.stanford.edu"),
                 names.reserve(ci(), List.of("a", "b"), "lab.stanford.edu").keySet());
    // A second reserve of the same name is refused even with a null type.
    refused("'www.stanford.edu' already exists", () -> names.reserve(ci(), "www", null, "stanford.edu"));

    // cancel takes the id together with the name, domain and type that were used to reserve it.
    names.cancel(ci(), id, "www", "stanford.edu", "domain");
    refused("Name 'www.stanford.edu' does not exist", () -> names.verify_or_die(ci(), "www", "stanford.edu"));
  }

  @Test
  void txt_records_are_created_loaded_searched_changed_and_deleted() throws Exception
  {
    TXT_Record_i txt = mcp().txt_record();
    // The commit returns the stored record, and its id is used below to check verify and the
    // lookup by id.
    TXT_Record made = txt.commit(ci(), new TXT_Record(ds, "mail.stanford.edu", "Mail"), false);
    assertEquals(made.id(), txt.verify_or_die(ci(), "mail.stanford.edu"));
    assertEquals(Set.of("mail.stanford.edu"), txt.search(ci(), "MAIL").keySet());
    assertTrue(txt.search(ci(), "nothing-like-it").isEmpty());

    // info returns a map, and extract turns it back into a TXT_Record bound to ds.
    TXT_Record loaded = TXT_Record.extract(ds, txt.info(ci(), null, "mail.stanford.edu"));
    assertEquals("Mail", loaded.comment());
    refused("is not held under this lock", () -> txt.commit(ci(), loaded.comment("Stale"), false));
    // lock_record returns the lock, which is set on the record before the commit with true goes
    // through.
    Lock_Result lock = txt.lock_record(ci(), loaded);
    loaded.lock(lock.lock());
    txt.commit(ci(), loaded.comment("Mail hosts"), true);
    assertEquals("Mail hosts", txt.info(ci(), made.id(), null).get("comment"));

    txt.delete(ci(), "mail.stanford.edu");
    refused("TXT record 'mail.stanford.edu' does not exist", () -> txt.info(ci(), null, "mail.stanford.edu"));
  }

  @Test
  void txt_access_needs_the_privilege_and_the_record() throws Exception
  {
    TXT_Record_i txt = mcp().txt_record();
    User bob = User.load(ds, "bob");
    // spf passes because bob holds the domain privilege for it. dmarc fails without that
    // privilege, and a record that does not exist fails as well.
    assertTrue(txt.has_access(ci(), bob, "spf.stanford.edu"));
    assertFalse(txt.has_access(ci(), bob, "dmarc.stanford.edu"));
    assertFalse(txt.has_access(ci(), bob, "missing.stanford.edu"));
  }

  @Test
  void simple_searches_find_matching_records() throws Exception
  {
    SS_i ss = mcp().simple_search();
    // Without a mode, the term matches anywhere and ignores case, so Stanford finds all three
    // domains; begins anchors the match at the start of the name.
    assertEquals(Set.of("stanford.edu", "lab.stanford.edu", "cs.stanford.edu"), ss.get_domains(ci(), "Stanford", null).keySet());
    assertEquals(Set.of("lab.stanford.edu"), ss.get_domains(ci(), "lab", "begins").keySet());
    assertEquals(Set.of("spf.stanford.edu"), ss.get_TXTrecords(ci(), "spf", null).keySet());
    assertEquals(Set.of("web1"), ss.get_nodes(ci(), "WEB", null, "server", null).keySet());
    assertEquals(Set.of("lab-net"), ss.get_networks(ci(), "lab", "begins", null, null).keySet());
    // Each kind of search returns an empty map, not null, when nothing matches.
    for (java.util.Map<?, ?> none : List.of(ss.get_domains(ci(), "zzz", null), ss.get_TXTrecords(ci(), "zzz", null),
                                            ss.get_nodes(ci(), "zzz", null, null, null), ss.get_networks(ci(), "zzz", null, null, null)))
      assertTrue(none.isEmpty());
  }
}
