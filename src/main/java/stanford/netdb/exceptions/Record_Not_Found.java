package stanford.netdb.exceptions;

/**
 * Thrown when a record looked up by id or handle does not exist in the datastore. Over RMI the
 * record classes raise it when the cleaned server message says "does not exist", keeping the
 * remote exception as the cause.
 */
public class Record_Not_Found extends Exception
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public Record_Not_Found(String message) { super(message); }



  public Record_Not_Found(String message, Throwable cause) { super(message, cause); }
}
