package stanford.netdb.util;

import java.util.Hashtable;

/**
 * Named caches shared by the whole process. Each holds one Hashtable and the time it was stored;
 * it is old when it holds nothing yet or its data is more than age seconds old, and the caller
 * then refills it:
 * <pre>
 *   Cache cache = Cache.fetch_hashtable_cache("ACL cache" + name, 300L);
 *   if (cache.is_old()) cache.data(read_acl());
 *   Hashtable acl = (Hashtable) cache.data();
 * </pre>
 * An age of 0 or less makes the data old at once, so every use refills it.
 */
public class Cache
{
  //
  //******************* Constructors *******************
  //
  private Cache(long age) { this.age = age; }



  //
  //******************* Public static methods *******************
  //
  /**
   * The cache called name, created empty with the default age if it does not exist yet.
   */
  public static Cache fetch_hashtable_cache(String name) { return fetch_hashtable_cache(name, DEFAULT_AGE); }



  /**
   * The cache called name, created empty with the given age (seconds) if it does not exist yet.
   * An existing cache keeps its own age; age(long) changes it.
   */
  public static Cache fetch_hashtable_cache(String name, long age)
  {
    synchronized (caches)
    {
      Cache cache = caches.get(name);
      if (cache == null)
      {
        cache = new Cache(age);
        caches.put(name, cache);
      }
      return cache;
    }
  }



  /**
   * The existing cache called name, or null when none has been created.
   */
  public static Cache shared(String name) { return caches.get(name); }



  //
  //******************* Operation methods *******************
  //
  public synchronized Object data() { return data; }



  /**
   * Stores the data and restarts its age.
   */
  public synchronized void data(Hashtable data)
  {
    this.data = data;
    stored = System.currentTimeMillis();
  }



  public synchronized boolean is_old()
  {
    return data == null || System.currentTimeMillis() - stored >= age * 1000L;
  }



  /**
   * Sets the age in seconds after which the data is old.
   */
  public synchronized void age(long age) { this.age = age; }



  //
  //******************* Private vars *******************
  //
  private static final long DEFAULT_AGE = 300L;
  private static final Hashtable<String, Cache> caches = new Hashtable<String, Cache>();

  private Hashtable data = null;
  private long stored = 0L;
  private long age;
}
