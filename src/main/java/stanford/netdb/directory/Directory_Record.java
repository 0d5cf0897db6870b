package stanford.netdb.directory;

import java.io.Serializable;

/**
 * One person's entry in a Directory, returned by value through Directory_i: the directory key,
 * the person's UID (netid) and name.
 */
public class Directory_Record implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;

  private final String key;
  private final String uid;
  private final String name;

  public Directory_Record(String key, String uid, String name)
  {
    this.key = key;
    this.uid = uid;
    this.name = name;
  }

  /** The directory key, matched by lookup_exact and lookup_by_key. */
  public String key() { return key; }

  /** The UID (netid), matched by lookup_by_UID. */
  public String uid() { return uid; }

  /** The person's name, matched by lookup_by_name. */
  public String name() { return name; }

  @Override
  public String toString() { return key + "|" + uid + "|" + name; }
}
