/*
 * Checks that Config_Loader reads the file named by the config property and the directory named by
 * config.2, and that the first definition of a key wins unless the load updates. Also checks that
 * check_loaded_configs names the first missing setting. The loader writes global system
 * properties, so each test restores them afterwards.
 */
package stanford.netdb.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading config locations into system properties, and the checks that follow.
 */
class Config_Loader_Test
{
  @TempDir Path dir;
  /**
   * Cloned when the instance is made, which JUnit does per test, so each restore returns to the
   * properties from before that test.
   */
  private final Properties saved = (Properties) System.getProperties().clone();

  @AfterEach
  void restore() { System.setProperties(saved); }

  @Test
  void first_definition_wins_unless_updating() throws Exception
  {
    Path d = Files.createDirectory(dir.resolve("d"));
    Files.writeString(d.resolve("b.config"), "k=second\nonly_b=v  \n");
    Files.writeString(d.resolve("c.txt"), "skipped=1\n");
    // config.2 names the directory; only its files ending in .config are read.
    Path a = Files.writeString(dir.resolve("a"),
        "k=first # note\nconfig.2=" + d + "\nrmi.host=h\nrmi.port=1\ndirectory.class=x.Other\n");
    System.setProperty("config", a.toString());

    Config_Loader.load_all(false);
    assertEquals("first", System.getProperty("k"));        // '#' cuts and trims
    assertEquals("v  ", System.getProperty("only_b"));     // no '#': kept untrimmed
    assertNull(System.getProperty("skipped"));              // wrong suffix

    // A second load with true lets b.config's k replace a's.
    Config_Loader.load_all(true);
    assertEquals("second", System.getProperty("k"));
  }

  @Test
  void checks_name_what_is_missing()
  {
    // With nothing loaded, the first check fails on the missing RMI host and port.
    assertEquals("No connection information has been defined.",
        assertThrows(Exception.class, Config_Loader::check_loaded_configs).getMessage());

    System.setProperty("rmi.host", "h");
    System.setProperty("rmi.port", "1");
    assertEquals("No Directory class was specified.",
        assertThrows(Exception.class, Config_Loader::check_loaded_configs).getMessage());

    // An LDAP directory class with a URL still needs a keytab and a principal; the message names
    // both but not the URL, which is set.
    System.setProperty("directory.class", "x.LDAP");
    System.setProperty("directory.url", "u");
    String message = assertThrows(Exception.class, Config_Loader::check_loaded_configs).getMessage();
    assertTrue(message.contains("DIRECTORY_KERBEROS_KEYTAB") && message.contains("DIRECTORY_KERBEROS_PRINCIPAL"));
    assertFalse(message.contains("DIRECTORY_URL"));
  }
}
