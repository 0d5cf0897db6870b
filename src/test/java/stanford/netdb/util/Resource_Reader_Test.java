package stanford.netdb.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Classpath resources. The build's resources are a directory, not a jar.
 */
class Resource_Reader_Test
{
  @Test
  void reads_resource_text_as_is_and_fails_on_missing_or_non_jar_ones()
  {
    assertEquals("6.2.0\n", assertDoesNotThrow(() -> Resource_Reader.string_data("client_version")));
    assertThrows(Exception.class, () -> Resource_Reader.string_data("no/such/thing"));
    assertEquals("The resource 'client_version' failed to load.",
        assertThrows(Exception.class, () -> Resource_Reader.string_data("client_version", true)).getMessage());

    // A large resource stored compressed in a jar (one of H2's) comes back whole.
    String name = "org/h2/util/data.zip";
    String whole = assertDoesNotThrow(() -> new String(Resource_Reader.get_stream(name, true).readAllBytes()));
    assertTrue(whole.equals(assertDoesNotThrow(() -> Resource_Reader.string_data(name, true))));
  }
}
