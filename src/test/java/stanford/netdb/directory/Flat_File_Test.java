/*
 * Writes a small people file of key|uid|name lines, with a comment line and a blank line, and
 * points directory.file at it only while init runs. It then checks Flat_File's four lookups
 * between connect(null) and disconnect.
 */
package stanford.netdb.directory;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading the people file and the four lookups.
 */
class Flat_File_Test
{
  @TempDir Path dir;

  @Test
  void lookups() throws Exception
  {
    Path f = Files.writeString(dir.resolve("people"),
        "# comment\n\nD0001|alice|Alice Adams\nD0002|bob|Bob Baker\nD0012|carol|Carol Clark\n");
    // The property is put back right after init, so the path is only needed during init.
    String saved = System.getProperty("directory.file");
    Flat_File d = new Flat_File();
    try {
      System.setProperty("directory.file", f.toString());
      d.init();
    } finally {
      if (saved == null) { System.clearProperty("directory.file"); } else { System.setProperty("directory.file", saved); }
    }
    d.connect(null);
    assertEquals("bob", d.lookup_exact("D0002").uid());
    // lookup_exact needs the whole key; a prefix gives null.
    assertNull(d.lookup_exact("D000"));
    // lookup_by_key matches anywhere in the key, not only at its start.
    assertEquals(2, d.lookup_by_key("001").size());        // D0001 and D0012
    assertEquals("Carol Clark", d.lookup_by_name("Carol Clark").get(0).name());
    // A partial name in a different case matches nothing.
    assertEquals(0, d.lookup_by_name("carol c").size());
    assertEquals("D0001", d.lookup_by_UID("alice").get(0).key());
    // A UID must match in full.
    assertTrue(d.lookup_by_UID("ali").isEmpty());
    d.disconnect();
  }
}
