package stanford.netdb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.middleware.MCP;
import stanford.netdb.util.Client_Info;

/**
 * A NetDB record that is stored as a row of its own: it can be loaded by handle or id, committed
 * and deleted. A getter that meets an unset marker completes the record by loading it by handle.
 *
 * @param <T> the concrete record class
 */
public abstract class Record<T> extends NetDB<T>
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public Record() { super(); }



  public Record(NetDB_Datastore datastore) { super(datastore); }



  //
  //******************* Record state *******************
  //
  /**
   * True when the record was made by the caller (so a commit inserts it) rather than read from
   * the datastore.
   */
  public boolean created_by_user() { return flag_user_created; }



  /**
   * True when fields not read yet may be loaded from the datastore, i.e. for a record read from
   * the datastore.
   */
  public boolean autocomplete() { return ! flag_user_created; }



  /**
   * Sets the record's id; records that hold an id override this.
   */
  @SuppressWarnings("unchecked")
  protected T id(Long id) { return (T) this; }



  /**
   * Completes the record by loading it by its handle.
   */
  @SuppressWarnings("unchecked")
  protected T complete_object() throws Exception
  {
    load_object("", handle());
    return (T) this;
  }



  //
  //******************* Datastore methods *******************
  //
  /**
   * Loads the record by handle through its class's _load_object(transaction, datastore, id,
   * handle), on the datastore it is bound to. Classes with a remote path of their own override it.
   */
  protected void load_object(String transaction, String handle) throws Exception
  {
    load(transaction, null, handle);
  }



  protected void load_object(String transaction, Long id) throws Exception
  {
    load(transaction, id, null);
  }



  private void load(String transaction, Long id, String handle) throws Exception
  {
    if (datastore == null) datastore = NetDB.default_datastore();
    NetDB_Datastore.defined_or_die(datastore);
    extract((Hashtable) call("_load_object", transaction, datastore, id, handle));
    flag_as_system_created();
    flag_as_loaded();
  }



  /**
   * Writes the record through its class's _commit(datastore) and takes back what was stored.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public T commit(NetDB_Datastore datastore) throws Exception
  {
    NetDB_Datastore.defined_or_die(datastore);
    NetDB stored = (NetDB) call("_commit", datastore);
    if (stored != null) deep_update(datastore, stored);
    return (T) this;
  }



  /**
   * Deletes the record through its class's _delete(datastore, handle); a later commit inserts it
   * again.
   */
  public void delete(NetDB_Datastore datastore) throws Exception
  {
    NetDB_Datastore.defined_or_die(datastore);
    call("_delete", datastore, handle());
    id(null);
    flag_as_modified().flag_as_user_created();
  }



  /**
   * Calls this class's public method of that name whose parameters take the arguments (a null
   * fits any); a static one is called on the class.
   */
  protected Object call(String name, Object... arguments) throws Exception
  {
    for (Method method : getClass().getMethods()) {
      if (! method.getName().equals(name) || method.getParameterCount() != arguments.length) continue;
      Class<?>[] types = method.getParameterTypes();
      boolean fits = true;
      for (int i = 0; i < types.length && fits; i++)
        fits = arguments[i] == null || types[i].isInstance(arguments[i]);
      if (! fits) continue;
      try {
        return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : this, arguments);
      }
      catch (InvocationTargetException e) {
        if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
        throw e;
      }
    }
    throw new Not_Implemented(getClass().getSimpleName() + "." + name + " is not available.");
  }



  /**
   * Writes the committed record to the recovery log.
   */
  public void json_recovery_log(NetDB_Datastore datastore, String transaction) throws Exception
  {
    datastore.logger().info("transaction " + transaction + " committed " + getClass().getSimpleName() +
                            " " + toJSON(false, false));
  }



  /**
   * The version of the client a commit is made for: the connected RMI client's on the server,
   * else this library's own.
   */
  public String client_version() throws Exception
  {
    Client_Info info = MCP.connected_client_info();
    if (info != null && info.version() != null && ! "unknown".equals(info.netid()))
      return info.version().toString();
    return NetDB.version();
  }



  //
  //******************* Text and JSON *******************
  //
  public String toString(NetDB.FORMAT format) throws Exception
  {
    return toString(format, false);
  }



  /**
   * The picker keys that every record reads from its JSON form; none at this level.
   */
  @SuppressWarnings("rawtypes")
  protected static Hashtable json_to_picker(Map<String, Object> json) throws Exception
  {
    return new Hashtable();
  }



  /**
   * A JSON list (or object, or single value) as a hashtable whose keys are the values' text; a
   * list item maps to itself, an object entry to its value's text.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static Hashtable list_to_hashtable(Object list)
  {
    Hashtable table = new Hashtable();
    if (list == null) return table;

    if (list instanceof Map) {
      for (Object entry : ((Map) list).entrySet()) {
        Object key = ((Map.Entry) entry).getKey();
        Object value = ((Map.Entry) entry).getValue();
        if (key == null) continue;
        table.put(key.toString(), (value == null) ? key.toString() : value.toString());
      }
    }
    else if (list instanceof Collection) {
      for (Object item : (Collection) list)
        if (item != null) table.put(item.toString(), item.toString());
    }
    else {
      table.put(list.toString(), list.toString());
    }
    return table;
  }



  //
  //******************* Helper methods *******************
  //
  /**
   * Null (and the unset marker) stay null.
   */
  public static Integer long_to_integer(Long value)
  {
    if (value == null || value == NetDB.unset_long) return null;
    return Integer.valueOf(value.intValue());
  }



  public static Long number_to_long(Number value)
  {
    if (value == null) return null;
    if (value instanceof Long) return (Long) value;
    return Long.valueOf(value.longValue());
  }
}
