package stanford.netdb.exceptions;

/**
 * Thrown when a call lacks the data it needs, such as a load without an id or a handle. The
 * static factories build the messages shared by the record classes.
 */
public class Insufficient_Information extends Exception
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public Insufficient_Information(String message) { super(message); }



  //
  //******************* Public static methods *******************
  //
  public static Insufficient_Information missing_handle()
  {
    return new Insufficient_Information("A handle must be specified.");
  }



  public static Insufficient_Information missing_identifier()
  {
    return new Insufficient_Information("An id or a handle must be specified.");
  }



  /**
   * Example: missing_information("starting address") gives "The starting address must be specified."
   */
  public static Insufficient_Information missing_information(String what)
  {
    return new Insufficient_Information("The " + what + " must be specified.");
  }
}
