/*
 * Sets system properties in this JVM and checks what Property's typed fetches return for set,
 * unset, blank and space-padded text, clearing those properties after each test. The environment
 * case starts a child JVM on the same classpath with both -D settings and netdb_ variables. Its
 * Printer prints the two fetched values, and the test compares that output.
 */
package stanford.netdb.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Typed fetches, and the netdb_ environment variable that overrides a system property.
 */
class Property_Test
{
  /**
   * Removes both properties so a value set by one test cannot change what the next test fetches.
   */
  @AfterEach
  void clear() { System.clearProperty("p.bool"); System.clearProperty("p.num"); }

  @Test
  void typed_fetches_apply_their_text_rules()
  {
    System.setProperty("p.bool", "Yes");
    assertTrue(Property.fetch_as_Boolean("p.bool"));
    System.setProperty("p.bool", " true");
    // A value that is set wins over the default, and " true" with its leading space does not read
    // as true.
    assertFalse(Property.fetch_as_Boolean("p.bool", "true"));
    assertTrue(Property.fetch_as_Boolean("p.unset", "ON"));

    // A blank value counts as absent for fetch_as_int, which takes its default, and gives 0 from
    // fetch_as_long, but the boxed fetch_as_Integer throws on it.
    System.setProperty("p.num", " ");
    assertEquals(7, Property.fetch_as_int("p.num", "7"));
    assertEquals(0L, Property.fetch_as_long("p.num"));
    assertThrows(NumberFormatException.class, () -> Property.fetch_as_Integer("p.num"));
    assertNull(Property.fetch_as_Long("p.unset"));
    System.setProperty("p.num", " 5");
    // The text is not trimmed, so " 5" fails to parse even though a default is given.
    assertThrows(NumberFormatException.class, () -> Property.fetch_as_int("p.num", "7"));
  }

  @Test
  void non_empty_environment_variable_overrides_system_property() throws Exception
  {
    ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"), "-Dp.env=prop", "-Dp.empty=prop",
        Printer.class.getName(), "p.env", "p.empty");
    builder.environment().put("netdb_p_env", "env");
    // An empty variable does not override, so p.empty keeps its -D value and the expected output
    // is "env prop".
    builder.environment().put("netdb_p_empty", "");
    Process child = builder.redirectErrorStream(true).start();
    String output = new String(child.getInputStream().readAllBytes());

    // Standard error is merged into output, so if the child fails, its stack trace becomes the
    // assertion message.
    assertEquals(0, child.waitFor(), output);
    assertEquals("env prop", output);
  }

  /**
   * Child JVM entry point: prints the fetched value of each argument.
   */
  public static class Printer
  {
    public static void main(String[] args)
    {
      System.out.print(Property.fetch_as_String(args[0]) + " " + Property.fetch_as_String(args[1]));
    }
  }
}
