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

import stanford.netdb.middleware.Local_Site;
import stanford.netdb.middleware.Lock_Result;
import stanford.netdb.middleware.MCP_i;
import stanford.netdb.middleware.Name_i;
import stanford.netdb.middleware.SS_i;
import stanford.netdb.middleware.TXT_Record_i;
import stanford.netdb.util.Client_Info;

/**
 * Names, TXT records and simple searches over RMI on the local site, as alice. The stand-in's
 * seed holds the domains stanford.edu and lab.stanford.edu and the TXT record spf.stanford.edu;
 * alice holds the "txt" privilege.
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

  static MCP_i mcp() throws Exception
  {
    return ds.open_remote_connection();
  }

  static Client_Info ci() throws Exception
  {
    return ds.client_info();
  }

  @Test
  void names_are_reserved_verified_and_cancelled() throws Exception
  {
    Name_i names = mcp().name();
    Hashtable one = names.reserve(ci(), "www", "domain", "stanford.edu");
    Long id = Long.valueOf((String) ((Hashtable) one.get("www.stanford.edu")).get("id"));
    assertEquals(id, names.verify_or_die(ci(), "www", "stanford.edu"));
    assertEquals(Set.of("a.lab.stanford.edu", "b.lab.stanford.edu"),
                 names.reserve(ci(), List.of("a", "b"), "lab.stanford.edu").keySet());
    refused("'www.stanford.edu' already exists", () -> names.reserve(ci(), "www", null, "stanford.edu"));

    names.cancel(ci(), id, "www", "stanford.edu", "domain");
    refused("Name 'www.stanford.edu' does not exist", () -> names.verify_or_die(ci(), "www", "stanford.edu"));
  }

  @Test
  void txt_records_are_created_loaded_searched_changed_and_deleted() throws Exception
  {
    TXT_Record_i txt = mcp().txt_record();
    TXT_Record made = txt.commit(ci(), new TXT_Record(ds, "mail.stanford.edu", "Mail"), false);
    assertEquals(made.id(), txt.verify_or_die(ci(), "mail.stanford.edu"));
    assertEquals(Set.of("mail.stanford.edu"), txt.search(ci(), "MAIL").keySet());
    assertTrue(txt.search(ci(), "nothing-like-it").isEmpty());

    TXT_Record loaded = TXT_Record.extract(ds, txt.info(ci(), null, "mail.stanford.edu"));
    assertEquals("Mail", loaded.comment());
    refused("is not held under this lock", () -> txt.commit(ci(), loaded.comment("Stale"), false));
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
    assertTrue(txt.has_access(ci(), null, "spf.stanford.edu"));
    assertFalse(txt.has_access(ci(), null, "missing.stanford.edu"));
  }

  @Test
  void simple_searches_find_matching_records() throws Exception
  {
    SS_i ss = mcp().simple_search();
    assertEquals(Set.of("stanford.edu", "lab.stanford.edu"), ss.get_domains(ci(), null, "Stanford").keySet());
    assertEquals(Set.of("spf.stanford.edu"), ss.get_TXTrecords(ci(), null, "spf").keySet());
    assertTrue(ss.get_domains(ci(), null, "zzz").isEmpty());
    assertTrue(ss.get_TXTrecords(ci(), null, "zzz").isEmpty());
  }
}
