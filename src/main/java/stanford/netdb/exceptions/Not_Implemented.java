package stanford.netdb.exceptions;

/**
 * Thrown by operations that a record class does not support, such as deleting a read-only type.
 */
public class Not_Implemented extends Exception
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public Not_Implemented(String message) { super(message); }
}
