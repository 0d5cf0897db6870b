/*
 * Checks that Version compares the major, minor and bug parts as numbers: 6.10 is newer than
 * 6.2.0, text after the numbers is ignored, and unparsable text sorts below 0.0.1.
 */
package stanford.netdb.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Version ordering.
 */
class Version_Test
{
  @Test
  void compares_major_minor_bug_as_numbers_only()
  {
    Version version = new Version("6.2.0");
    assertEquals(0, version.compareTo(new Version("6.2.0-rc1")));
    assertTrue(version.is_newer_than("6.1.9") && version.is_older_than("6.10"));
    assertTrue(version.is_at_least("6.2") && version.is_at_most("6.2.0 beta2"));
    assertTrue(new Version("not a version").is_older_than("0.0.1"));
  }
}
