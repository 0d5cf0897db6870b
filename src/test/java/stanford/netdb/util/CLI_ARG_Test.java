package stanford.netdb.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Command-line parsing. CLI_ARG keeps its definitions in one static table, so this is a single
 * test whose argument names no other test uses.
 */
class CLI_ARG_Test
{
  @Test
  void parses_typed_values_and_requires_required_arguments() throws Exception
  {
    CLI_ARG.string_arg("cli_name", CLI_ARG.REQUIRED);
    CLI_ARG.boolean_arg("cli_flag");
    CLI_ARG.boolean_arg("cli_off");
    CLI_ARG.int_arg("cli_count", 3);
    CLI_ARG.string_arg("--cli_dashed", CLI_ARG.REQUIRED);  // defined with dashes, known without
    CLI_ARG.parse(new String[] { "-cli_name", "x", "--cli_flag", "-cli_off", "no", "-cli_extra", "y", "-cli_dashed", "z" });

    assertEquals("x", CLI_ARG.get("cli_name"));
    assertEquals(true, CLI_ARG.get("cli_flag"));     // next word is an argument: quick value
    assertEquals(false, CLI_ARG.get("cli_off"));
    assertEquals(3, CLI_ARG.get("cli_count"));       // default
    assertEquals("y", CLI_ARG.get("cli_extra"));     // unknown arguments become strings
    assertEquals("z", CLI_ARG.get("cli_dashed"));

    CLI_ARG.int_arg("cli_needed", CLI_ARG.REQUIRED);
    assertEquals("Argument 'cli_needed' is required.",
        assertThrows(Exception.class, () -> CLI_ARG.parse(new String[] { "-cli_count", "4" })).getMessage());
  }
}
