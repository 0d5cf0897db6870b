package stanford.netdb.IP;

import java.io.Serializable;

/**
 * An IPv4 or IPv6 address parsed from its text form, without any name lookup. IPv4 takes four
 * decimal octets ("10.0.0.1"); IPv6 takes up to eight hex groups with at most one "::", and may
 * end in a dotted IPv4 part ("::ffff:10.0.0.1"). Text that is neither throws
 * IllegalArgumentException. Addresses order IPv4 first, then by numeric value.
 */
public class IPaddress implements Comparable<IPaddress>, Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  /**
   * Surrounding whitespace is ignored.
   */
  public IPaddress(String text)
  {
    if (text == null) throw new IllegalArgumentException("No IP address was given.");
    String trimmed = text.trim();
    bytes = trimmed.contains(":") ? parse_v6(trimmed) : parse_v4(trimmed);
    if (bytes == null) throw new IllegalArgumentException("'" + text + "' is not a valid IP address.");
  }



  //
  //******************* From parent class *******************
  //
  @Override
  public int compareTo(IPaddress other)
  {
    if (bytes.length != other.bytes.length) return bytes.length - other.bytes.length;
    for (int i = 0; i < bytes.length; i++)
    {
      int cmp = (bytes[i] & 0xff) - (other.bytes[i] & 0xff);
      if (cmp != 0) return cmp;
    }
    return 0;
  }



  @Override
  public String toString() { return toString(0); }



  //
  //******************* Operation methods *******************
  //
  /**
   * group_size is the number of bits each written group holds. IPv4 is always dotted decimal
   * (8-bit groups). For IPv6, 16 or more writes all eight groups in full, e.g.
   * "2001:0db8:0000:0000:0000:0000:0000:0001"; smaller sizes, 0 included, give the RFC 5952
   * short form "2001:db8::1".
   */
  public String toString(int group_size)
  {
    StringBuilder text = new StringBuilder();
    if (bytes.length == 4)
    {
      for (int i = 0; i < 4; i++) text.append(i > 0 ? "." : "").append(bytes[i] & 0xff);
      return text.toString();
    }

    int[] groups = new int[8];
    for (int i = 0; i < 8; i++) groups[i] = (bytes[2 * i] & 0xff) << 8 | (bytes[2 * i + 1] & 0xff);

    if (group_size >= 16)
    {
      for (int i = 0; i < 8; i++) text.append(i > 0 ? ":" : "").append(String.format("%04x", groups[i]));
      return text.toString();
    }

    // The first longest run of two or more zero groups becomes "::".
    int best_start = -1, best_length = 1;
    for (int i = 0; i < 8; i++)
    {
      int length = 0;
      while (i + length < 8 && groups[i + length] == 0) length++;
      if (length > best_length) { best_start = i; best_length = length; }
    }
    for (int i = 0; i < 8; i++)
    {
      if (i == best_start) { text.append("::"); i += best_length - 1; continue; }
      if (text.length() > 0 && text.charAt(text.length() - 1) != ':') text.append(":");
      text.append(Integer.toHexString(groups[i]));
    }
    return text.toString();
  }



  //
  //******************* Package methods *******************
  //
  /**
   * 32 for IPv4, 128 for IPv6.
   */
  int bits() { return bytes.length * 8; }



  //
  //******************* Private static methods *******************
  //
  /**
   * Null when the text is not four decimal octets.
   */
  private static byte[] parse_v4(String text)
  {
    String[] parts = text.split("\\.", -1);
    if (parts.length != 4) return null;
    byte[] result = new byte[4];
    for (int i = 0; i < 4; i++)
    {
      if (! parts[i].matches("\\d{1,3}")) return null;
      int value = Integer.parseInt(parts[i]);
      if (value > 255) return null;
      result[i] = (byte) value;
    }
    return result;
  }



  /**
   * Null when the text is not a valid IPv6 address.
   */
  private static byte[] parse_v6(String text)
  {
    int gap = text.indexOf("::");
    if (gap >= 0 && text.indexOf("::", gap + 1) >= 0) return null;
    // A dotted IPv4 part may only end the address.
    if (text.indexOf('.') >= 0 && text.indexOf('.') < text.lastIndexOf(':')) return null;

    int[] head = parse_groups(gap >= 0 ? text.substring(0, gap) : text);
    int[] tail = gap >= 0 ? parse_groups(text.substring(gap + 2)) : new int[0];
    if (head == null || tail == null) return null;

    int count = head.length + tail.length;
    if (gap >= 0 ? count > 7 : count != 8) return null;

    byte[] result = new byte[16];
    for (int i = 0; i < head.length; i++) put_group(result, i, head[i]);
    for (int i = 0; i < tail.length; i++) put_group(result, 8 - tail.length + i, tail[i]);
    return result;
  }



  /**
   * Colon-separated hex groups; the last may be dotted IPv4, which counts as two groups. An
   * empty string is no groups. Null on any bad group.
   */
  private static int[] parse_groups(String text)
  {
    if (text.isEmpty()) return new int[0];
    String[] parts = text.split(":", -1);
    int last = parts.length - 1;
    byte[] v4 = parts[last].contains(".") ? parse_v4(parts[last]) : null;
    if (parts[last].contains(".") && v4 == null) return null;

    int[] groups = new int[v4 == null ? parts.length : parts.length + 1];
    for (int i = 0; i < (v4 == null ? parts.length : last); i++)
    {
      if (! parts[i].matches("[0-9a-fA-F]{1,4}")) return null;
      groups[i] = Integer.parseInt(parts[i], 16);
    }
    if (v4 != null)
    {
      groups[last] = (v4[0] & 0xff) << 8 | (v4[1] & 0xff);
      groups[last + 1] = (v4[2] & 0xff) << 8 | (v4[3] & 0xff);
    }
    return groups;
  }



  private static void put_group(byte[] bytes, int index, int group)
  {
    bytes[2 * index] = (byte) (group >> 8);
    bytes[2 * index + 1] = (byte) group;
  }



  //
  //******************* Private vars *******************
  //
  /**
   * 4 bytes for IPv4, 16 for IPv6, most significant first.
   */
  private final byte[] bytes;
}
