/*
 * Runs directory lookups as an alice client through NetDB_Directory to the local site's server,
 * whose misses in the people file fall back to its backup directory. It also builds a
 * Queued_Directory with no backup over the same people file. A local NetDB_Directory over a
 * Flat_File whose lookup_exact throws checks that connect is still paired with disconnect.
 */
package stanford.netdb.middleware;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.directory.Directory_Record;
import stanford.netdb.directory.Flat_File;

/**
 * Directory lookups over RMI (the server's Queued_Directory) on the local site's people file,
 * falling back to its backup directory (stubs/site/backup_people, which alone holds D0004 dave).
 */
class Directory_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static NetDB_Directory directory;

  @BeforeAll
  static void start() throws Exception
  {
    site = new Local_Site(dir);
    // With a client datastore, lookups go over RMI to the server's Queued_Directory.
    directory = new NetDB_Directory(site.client("alice"), null);
  }

  @AfterAll
  static void stop() { site.stop(); }

  private static List<String> keys(Vector<Directory_Record> records)
  {
    List<String> keys = new ArrayList<>();
    for (Directory_Record record : records) keys.add(record.key());
    return keys;
  }

  @Test
  void lookups() throws Exception
  {
    assertEquals("bob", directory.lookup_exact(null, "D0002").uid());
    // D0004 matches "D000" too but is missing here, so the backup is not asked when the people
    // file already has matches.
    assertEquals(List.of("D0001", "D0002", "D0003"), keys(directory.lookup_by_key(null, "D000")));
    // In this people file Carol Clark is D0003.
    assertEquals(List.of("D0003"), keys(directory.lookup_by_name(null, "Carol Clark")));
    assertEquals(List.of("D0001"), keys(directory.lookup_by_UID(null, "alice")));
  }

  @Test
  void a_key_only_in_the_backup_directory() throws Exception
  {
    // Found only through the backup directory.
    assertEquals("Dave Davis", directory.lookup_exact(null, "D0004").name());
    assertEquals(List.of("D0004"), keys(directory.lookup_by_key(null, "D0004")));
    assertEquals(List.of("D0004"), keys(directory.lookup_by_UID(null, "dave")));
  }

  @Test
  void a_key_in_neither_directory() throws Exception
  {
    // A miss in both directories gives null or an empty Vector, not an exception.
    assertNull(directory.lookup_exact(null, "D0009"));
    assertTrue(directory.lookup_by_key(null, "X").isEmpty());
    assertTrue(directory.lookup_by_name(null, "Nobody").isEmpty());

    // A server with no backup directory (directory.backup.class unset) answers a miss the same way.
    System.setProperty("directory.file", "stubs/site/people");
    Flat_File people = new Flat_File();
    // init reads directory.file, here the site's people file by a path relative to the working
    // directory.
    people.init();
    // Called directly, not over RMI, with a Datastore of its own.
    Queued_Directory alone = new Queued_Directory(new Datastore("directory_test", "netdb", "netdb", "secret", null, null), people, null);
    assertNull(alone.lookup_exact(null, "D0004"));
    assertTrue(alone.lookup_by_UID(null, "dave").isEmpty());
    // Forcibly unexported to release the remote object that construction exported.
    UnicastRemoteObject.unexportObject(alone, true);
  }

  @Test
  void a_failed_local_lookup_still_disconnects() throws Exception
  {
    // A directory that throws IllegalArgumentException for a missing key, as lookup_exact allows.
    List<String> calls = new ArrayList<>();
    // Records the order of connect and disconnect calls.
    Flat_File people = new Flat_File() {
      @Override public void connect(Object connection) { calls.add("connect"); }
      @Override public void disconnect() { calls.add("disconnect"); }
      @Override public Directory_Record lookup_exact(String id) { throw new IllegalArgumentException(id); }
    };
    // Built on a Datastore and a directory, so the lookup runs locally.
    NetDB_Directory local = new NetDB_Directory(new Datastore("directory_test", "netdb", "netdb", "secret", null, null), people);
    assertThrows(IllegalArgumentException.class, () -> local.lookup_exact(null, "D0009"));
    // connect ran once, and disconnect still ran after the lookup threw.
    assertEquals(List.of("connect", "disconnect"), calls);
  }
}
