package stanford.netdb.directory;

import java.io.Serializable;

/**
 * One person's entry in a Directory, returned by value through Directory_i.
 */
public class Directory_Record implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;
}
