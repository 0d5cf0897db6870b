package stanford.netdb.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ACL file format, its "all" default, a missing file and the cached copy. Each test uses its own
 * ACL name, since the cache is shared by name across the process.
 */
class ACL_Test
{
  @TempDir Path dir;

  @Test
  void file_lines_grant_access_by_name() throws Exception
  {
    Path file = Files.writeString(dir.resolve("acl"),
        "deny all\nallow alice # the admin\nALLOW,Admin Bob\nmonitor nagios\nallow\tcarol\n  #\nallow Some One");
    ACL acl = new ACL(file.toString(), "rules");

    assertTrue(acl.has_access("alice"));
    assertFalse(acl.has_access("alice", "admin"));
    assertTrue(acl.has_access("Bob") && acl.has_access("Bob", "admin"));   // access is lowercased
    assertFalse(acl.has_access("bob"));                                     // the name is not
    assertTrue(acl.has_access("nagios"));
    assertTrue(acl.has_access("Some One"));                                 // last line, no newline
    assertFalse(acl.has_access("carol"));                                   // a tab does not separate
    assertEquals("deny", acl.access("nobody"));
  }

  @Test
  void missing_file_allows_all_and_file_is_reread_only_when_cache_is_old() throws Exception
  {
    assertTrue(new ACL(dir.resolve("none").toString(), "missing").has_access("anyone"));

    Path file = Files.writeString(dir.resolve("acl"), "deny all\nallow alice");
    ACL acl = new ACL(file.toString(), "cached");
    assertTrue(acl.has_access("alice"));
    Files.writeString(file, "deny all");
    assertTrue(acl.has_access("alice"));
    acl.age(0);
    assertFalse(acl.has_access("alice"));
  }
}
