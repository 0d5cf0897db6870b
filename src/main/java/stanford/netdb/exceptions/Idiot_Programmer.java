package stanford.netdb.exceptions;

/**
 * Thrown when calling code breaks a rule of the API, such as passing an object of the wrong class.
 */
public class Idiot_Programmer extends Exception
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public Idiot_Programmer(String message) { super(message); }
}
