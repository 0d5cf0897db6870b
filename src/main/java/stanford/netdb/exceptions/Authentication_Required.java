package stanford.netdb.exceptions;

/**
 * Thrown when a remote call arrives before the client has authenticated with the server.
 */
public class Authentication_Required extends Exception
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public Authentication_Required(String message) { super(message); }
}
