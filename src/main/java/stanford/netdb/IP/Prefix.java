package stanford.netdb.IP;

import java.io.Serializable;

/**
 * An address with a prefix length, written "address/length" (e.g. "171.64.0.0/14" or
 * "2001:db8::/32"). The length must fit the address family (0-32 or 0-128); bad text throws
 * IllegalArgumentException.
 */
public class Prefix implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public Prefix(String text)
  {
    int slash = (text == null) ? -1 : text.lastIndexOf('/');
    if (slash < 0) throw new IllegalArgumentException("'" + text + "' is not an address/length prefix.");

    address = new IPaddress(text.substring(0, slash));
    String length_text = text.substring(slash + 1).trim();
    if (! length_text.matches("\\d{1,3}") || Integer.parseInt(length_text) > address.bits())
      throw new IllegalArgumentException("'" + text + "' has an invalid prefix length.");
    length = Integer.parseInt(length_text);
  }



  //
  //******************* Operation methods *******************
  //
  /**
   * The address as written, not masked to the prefix length.
   */
  public IPaddress address() { return address; }



  @Override
  public String toString() { return address + "/" + length; }



  //
  //******************* Private vars *******************
  //
  private final IPaddress address;
  private final int length;
}
