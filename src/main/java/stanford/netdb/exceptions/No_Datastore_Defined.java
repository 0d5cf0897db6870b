package stanford.netdb.exceptions;

/**
 * Thrown when an operation needs a datastore (or directory) and none has been defined.
 */
public class No_Datastore_Defined extends Exception
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public No_Datastore_Defined(String message) { super(message); }
}
