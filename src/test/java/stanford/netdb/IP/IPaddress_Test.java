/*
 * Checks text parsing, output and ordering of IPaddress and Prefix on literal cases, with no site
 * or datastore involved.
 */
package stanford.netdb.IP;

import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * IPaddress and Prefix text parsing, writing and ordering.
 */
class IPaddress_Test
{
  @Test
  void parses_and_writes_both_families()
  {
    assertEquals("10.1.2.3", new IPaddress("10.1.2.3").toString());
    assertEquals("2001:db8::1", new IPaddress("2001:DB8:0:0:0:0:0:1").toString());
    // toString(0) collapses only the longest run of zero groups, the three before the final 3, and
    // leaves the shorter pair as 0:0.
    assertEquals("1:0:0:2::3", new IPaddress("1:0:0:2:0:0:0:3").toString(0));
    assertEquals("0000:0000:0000:0000:0000:ffff:0102:0304", new IPaddress("::ffff:1.2.3.4").toString(16));
    assertEquals("10.1.2.0", new Prefix("10.1.2.0/24").address().toString());
  }

  @Test
  void rejects_malformed_text()
  {
    // Each string fails for its own reason: too few or too many groups, an octet above 255, a host
    // name, two :: runs, a group longer than four digits, :: after a dotted tail, or empty text.
    for (String bad : new String[] { "1.2.3", "256.1.1.1", "host.example", "1::2::3", "1:2:3:4:5:6:7",
                                     "1:2:3:4:5:6:7:8:9", "12345::", "1.2.3.4::", "" })
      assertThrows(IllegalArgumentException.class, () -> new IPaddress(bad), bad);
    assertThrows(IllegalArgumentException.class, () -> new Prefix("10.0.0.0/33"));
    // A Prefix needs an explicit length, and for IPv4 the length may not exceed 32.
    assertThrows(IllegalArgumentException.class, () -> new Prefix("10.0.0.0"));
  }

  @Test
  void orders_ipv4_before_ipv6_then_by_value()
  {
    assertEquals("[9.255.255.255, 10.0.0.9, 10.0.0.10, 200.0.0.1, ::1, ff00::]",
        Stream.of("ff00::", "200.0.0.1", "::1", "10.0.0.10", "10.0.0.9", "9.255.255.255")
              .map(IPaddress::new).sorted().toList().toString());
    assertEquals(0, new IPaddress("::1").compareTo(new IPaddress("0:0:0:0:0:0:0:1")));
  }
}
