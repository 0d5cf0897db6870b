package stanford.netdb;

/**
 * Holds the ways two record values can be compared.
 */
public class Attribute
{
  //
  //******************* Types *******************
  //
  /**
   * UNIQUE_IDENTIFER compares records by handle; SINGLE_VALUES by single_value_attributes().
   */
  public enum COMPARISON_TYPE { UNIQUE_IDENTIFER, SINGLE_VALUES }
}
