package stanford.netdb;

/**
 * The kinds of record that access rights and ownership are recorded for. toString() gives the
 * type name the database uses.
 */
public enum Record_Type
{
  ADDRESS("address"), DOMAIN("domain"), INTERFACE("interface"), STATE("state"), USER("user");



  //
  //******************* Constructors *******************
  //
  Record_Type(String value) { this.value = value; }



  //
  //******************* Operation methods *******************
  //
  public String toString() { return value; }



  //
  //******************* Protected and private vars *******************
  //
  private final String value;
}
