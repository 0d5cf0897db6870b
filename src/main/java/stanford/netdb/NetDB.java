package stanford.netdb;

import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.json.simple.JSONValue;

import stanford.netdb.IP.IPaddress;
import stanford.netdb.exceptions.Idiot_Programmer;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.logging.NetDB_Logger;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.util.NetDB_Boolean;
import stanford.netdb.util.Property;
import stanford.netdb.util.Resource_Reader;
import stanford.netdb.util.TZ_Timestamp;

/**
 * The root of every NetDB record. It holds the datastore a record is bound to, the record's state
 * flags (user or system created, loaded, modified) and the shared "unset" markers. A system-created
 * record fills the fields it has not read yet with those markers; a getter that meets a marker
 * loads the record (completion) before it answers.
 *
 * @param <T> the concrete record class
 */
public abstract class NetDB<T> extends NetDB_Logger implements Comparable<T>
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Types *******************
  //
  /**
   * The output formats of toString(FORMAT, ...).
   */
  public enum FORMAT { FULL }



  //
  //******************* Unset markers *******************
  //
  // Each marker is a distinct instance. Code tests the non-String markers with ==, so a value that
  // is merely equal to a marker is never taken for it.
  public static final String unset_string = new String("<NetDB unset value>");
  public static final Long unset_long = Long.valueOf(Long.MIN_VALUE);
  public static final NetDB_Boolean unset_boolean = new NetDB_Boolean((Boolean) null);
  public static final Timestamp unset_timestamp = new Timestamp(0L);
  public static final TZ_Timestamp unset_tz_timestamp = new TZ_Timestamp(new Timestamp(0L));
  public static final IPaddress unset_address = new IPaddress("0.0.0.0");
  public static final Multi_Value_Attribute<A_Name> unset_mva_a_name = new Multi_Value_Attribute<A_Name>();
  public static final Multi_Value_Attribute<Department> unset_mva_department = new Multi_Value_Attribute<Department>();
  public static final Multi_Value_Attribute<DS_Record> unset_mva_ds_record = new Multi_Value_Attribute<DS_Record>();
  public static final Multi_Value_Attribute<Group> unset_mva_group = new Multi_Value_Attribute<Group>();
  public static final Multi_Value_Attribute<Nameserver> unset_mva_nameserver = new Multi_Value_Attribute<Nameserver>();
  public static final Multi_Value_Attribute<Privilege> unset_mva_privilege = new Multi_Value_Attribute<Privilege>();
  @SuppressWarnings("rawtypes")
  public static final Multi_Value_Attribute<Record> unset_mva_record = new Multi_Value_Attribute<Record>();
  // The record markers come last: building them runs the record constructors, which may read the
  // markers above.
  public static final Privilege unset_privilege = new Privilege();
  public static final Person unset_person = new Person();
  public static final Group unset_group = new Group((NetDB_Datastore) null, "");
  public static final Domain_Name unset_domain_name = new Domain_Name("");
  public static final Domain unset_domain = new Domain();



  //
  //******************* Constructors *******************
  //
  public NetDB() { }



  public NetDB(NetDB_Datastore datastore)
  {
    this.datastore = datastore;
    if (datastore != null) logger(datastore.logger());
  }



  //
  //******************* Datastore methods *******************
  //
  /**
   * The datastore built from the settings: DATABASE when database.service_name is set, else RMI
   * to the server at rmi.host and rmi.port, logged in from the user's ticket cache. It is built
   * once and shared.
   */
  public static synchronized NetDB_Datastore default_datastore()
  {
    if (default_datastore_instance != null) return default_datastore_instance;

    String service_name = Property.fetch_as_String(Property.DATABASE_SERVICE_NAME);
    if (service_name == null || service_name.trim().equals(""))
      default_datastore_instance = new NetDB_Datastore(new Datastore(
        Property.fetch_as_String(Property.RMI_HOST), Property.fetch_as_int(Property.RMI_PORT, "0"), null, null));
    else
      default_datastore_instance = new NetDB_Datastore(new Datastore(
        service_name,
        Property.fetch_as_String(Property.DATABASE_SCHEMA, Property.DEFAULT_DATABASE_SCHEMA),
        Property.fetch_as_String(Property.DATABASE_USER),
        Property.fetch_as_String(Property.DATABASE_PASSWORD),
        Property.fetch_as_String(Property.DATABASE_SEARCH_USER),
        Property.fetch_as_String(Property.DATABASE_SEARCH_PASSWORD)));
    return default_datastore_instance;
  }



  /**
   * The bound datastore, or the default datastore when none is bound.
   */
  public NetDB_Datastore get_datastore()
  {
    if (datastore != null) return datastore;
    return default_datastore();
  }



  /**
   * The static _x methods work on the database itself; this refuses to run them on an RMI
   * datastore.
   */
  public static void rmi_exception(NetDB_Datastore datastore) throws Exception
  {
    if (datastore == null) throw new No_Datastore_Defined("No datastore was given.");
    if (datastore.connection_type() == Datastore.TYPE.RMI)
      throw new Idiot_Programmer("This operation works on a database datastore, not over RMI.");
  }



  @SuppressWarnings("unchecked")
  public T bind(NetDB_Datastore datastore) throws No_Datastore_Defined
  {
    if (datastore == null) throw new No_Datastore_Defined("Cannot bind to a null datastore.");
    this.datastore = datastore;
    logger(datastore.logger());
    return (T) this;
  }



  @SuppressWarnings("unchecked")
  public T unbind()
  {
    datastore = null;
    return (T) this;
  }



  /**
   * Detaches the record from the database row it came from: it becomes a user-created record
   * again (subclasses also drop their ids).
   */
  @SuppressWarnings("unchecked")
  public T unlink()
  {
    flag_as_user_created();
    return (T) this;
  }



  @SuppressWarnings("rawtypes")
  public void bind_children(Multi_Value_Attribute<?> children, NetDB_Datastore datastore) throws No_Datastore_Defined
  {
    if (children == null) return;
    for (Object child : children.all_values())
      if (child instanceof NetDB) ((NetDB) child).bind(datastore);
  }



  @SuppressWarnings("rawtypes")
  public void unbind_children(Multi_Value_Attribute<?> children)
  {
    if (children == null) return;
    for (Object child : children.all_values())
      if (child instanceof NetDB) ((NetDB) child).unbind();
  }



  @SuppressWarnings("rawtypes")
  public void unlink_children(Multi_Value_Attribute<?> children)
  {
    if (children == null) return;
    for (Object child : children.all_values())
      if (child instanceof NetDB) ((NetDB) child).unlink();
  }



  //
  //******************* Record state flags *******************
  //
  /**
   * Marks the record as read from the datastore: every field not read yet gets its unset marker.
   */
  @SuppressWarnings("unchecked")
  protected T flag_as_system_created()
  {
    flag_user_created = false;
    initialize_member_data();
    return (T) this;
  }



  /**
   * Marks the record as completely loaded: markers still left become null.
   */
  @SuppressWarnings("unchecked")
  protected T flag_as_loaded()
  {
    flag_loaded = true;
    flag_modified = false;
    clear_default_member_data();
    return (T) this;
  }



  /**
   * Marks the record as new (to be inserted); it cannot be completed from the datastore.
   */
  @SuppressWarnings("rawtypes")
  protected NetDB flag_as_user_created()
  {
    flag_user_created = true;
    flag_loaded = false;
    clear_default_member_data();
    return this;
  }



  @SuppressWarnings("rawtypes")
  protected NetDB flag_as_modified()
  {
    flag_modified = true;
    return this;
  }



  /**
   * Subclasses turn the unset marker of the given field into null.
   */
  protected void flag_field_as_defined(Field field) { }



  /**
   * Subclasses put the unset marker into each null field.
   */
  protected void initialize_member_data() { }



  /**
   * Subclasses turn each unset marker back into null.
   */
  protected void clear_default_member_data() { }



  //
  //******************* Completion *******************
  //
  /**
   * True when value is the unset marker and the record may be completed now. A String marker is
   * matched with equals, any other with ==.
   */
  protected boolean complete_required(Object value, Object unset_value, String field_name)
  {
    if (unset_value == null || value == null) return false;
    boolean unset = (value == unset_value)
                    || (unset_value instanceof String && unset_value.equals(value));
    if (! unset || flag_user_created || completing) return false;
    logger().fine("Completing " + field_name + ".");
    return true;
  }



  protected void internal_complete(Object value, Object unset_value, String field_name) throws Exception
  {
    if (complete_required(value, unset_value, field_name)) complete();
  }



  /**
   * Loads the rest of the record through complete_object(); markers still left afterwards become
   * null. A completion started while one runs does nothing.
   */
  protected void complete() throws Exception
  {
    if (completing) return;
    completing = true;
    try {
      complete_object();
      clear_default_member_data();
    }
    finally {
      completing = false;
    }
  }



  /**
   * Loads the record's fields; at this level there is nothing to load.
   */
  @SuppressWarnings("unchecked")
  protected T complete_object() throws Exception
  {
    return (T) this;
  }



  //
  //******************* Record methods *******************
  //
  /**
   * The name that identifies the record; null at this level.
   */
  public String handle() throws Exception { return null; }



  /**
   * A new, empty record of the same class (through its no-argument constructor).
   */
  @SuppressWarnings("unchecked")
  public T new_instance() throws Exception
  {
    return (T) getClass().getDeclaredConstructor().newInstance();
  }



  /**
   * The record's single-value attributes as one string; at this level the handle.
   */
  public String single_value_attributes()
  {
    try {
      String handle = handle();
      return (handle == null) ? "" : handle;
    }
    catch (Exception e) {
      return "";
    }
  }



  /**
   * Fills the record from a picker hashtable, removing the keys it reads; nothing at this level.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected T extract(Hashtable picker) throws Exception
  {
    return (T) this;
  }



  /**
   * Keeps a value that has no field of its own, such as a reservation's next address.
   */
  protected void extra_data(String key, String value)
  {
    if (key == null) return;
    if (value == null) extra_values.remove(key);
    else extra_values.put(key, value);
  }



  /**
   * Copies the state of obj into this record. Nothing happens when obj is null or this record.
   */
  @SuppressWarnings("rawtypes")
  public void deep_update(NetDB_Datastore datastore, NetDB obj) throws Exception
  {
    if (obj == null || obj == this) return;
    perform_deep_update(datastore, obj);
  }



  /**
   * Updates this record from the element of records that is of the same class and has the same
   * handle.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public void deep_update(NetDB_Datastore datastore, Collection records) throws Exception
  {
    if (records == null) return;
    for (Object record : records) {
      if (record != null && record.getClass() == getClass()
          && compare((T) record, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER) == 0) {
        deep_update(datastore, (NetDB) record);
        return;
      }
    }
  }



  /**
   * Copies the state flags; subclasses copy their fields.
   */
  @SuppressWarnings("rawtypes")
  protected void perform_deep_update(NetDB_Datastore datastore, NetDB obj) throws Exception
  {
    flag_user_created = obj.flag_user_created;
    flag_loaded = obj.flag_loaded;
    flag_modified = obj.flag_modified;
    extra_values = new Hashtable<String, String>(obj.extra_values);
  }



  //
  //******************* Comparison *******************
  //
  /**
   * Orders records by handle; a null handle sorts first.
   */
  public int compareTo(T obj)
  {
    return compare(obj, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
  }



  /**
   * Compares by handle (UNIQUE_IDENTIFER) or by single_value_attributes() (SINGLE_VALUES).
   */
  @SuppressWarnings("rawtypes")
  public int compare(T obj, Attribute.COMPARISON_TYPE type)
  {
    if (obj == null) return 1;
    NetDB other = (NetDB) obj;
    String lhs, rhs;
    if (type == Attribute.COMPARISON_TYPE.SINGLE_VALUES) {
      lhs = single_value_attributes();
      rhs = other.single_value_attributes();
    }
    else {
      lhs = handle_or_null(this);
      rhs = handle_or_null(other);
    }
    if (lhs == null) return (rhs == null) ? 0 : -1;
    if (rhs == null) return 1;
    return lhs.compareTo(rhs);
  }



  //
  //******************* Text and JSON *******************
  //
  /**
   * Renders this record through its class's toString template,
   * templates/toString/&lt;type&gt;.tmpl, under the root &lt;type&gt; (the class name in lower
   * case). The record classes name their own template and root.
   */
  public String toString(FORMAT format, Boolean verbose) throws Exception
  {
    String type = getClass().getSimpleName().toLowerCase();
    return toString(format, "templates/toString/" + type + ".tmpl", type, this, verbose);
  }



  /**
   * Renders this record through its class's JSON template, templates/JSON/&lt;type&gt;.tmpl, as
   * toString does.
   */
  public String toJSON(Boolean verbose, Boolean nested) throws Exception
  {
    String type = getClass().getSimpleName().toLowerCase();
    return toJSON("templates/JSON/" + type + ".tmpl", type, this, verbose, nested);
  }



  /**
   * Renders record through the toString template under root.
   */
  @SuppressWarnings("rawtypes")
  public static String toString(FORMAT format, String template, String root, NetDB record, Boolean verbose)
    throws Exception
  {
    VelocityContext context = new VelocityContext();
    context.put("format", format);
    context.put("verbose", verbose);
    return render(template, root, record, context);
  }



  /**
   * Renders record through the JSON template under root.
   */
  @SuppressWarnings("rawtypes")
  public static String toJSON(String template, String root, NetDB record, Boolean verbose, Boolean nested)
    throws Exception
  {
    VelocityContext context = new VelocityContext();
    context.put("verbose", verbose);
    context.put("nested", nested);
    return render(template, root, record, context);
  }



  /**
   * Renders a classpath template with Velocity: the record (or full-search parameters) is $root,
   * and $json writes a value as
   * JSON text. Templates are cached while velocity.cache_templates is true (the default).
   */
  static String render(String template, String root, Object record, VelocityContext context)
  {
    synchronized (NetDB.class) {
      if (velocity == null) {
        velocity = new VelocityEngine();
        velocity.setProperty(RuntimeConstants.RESOURCE_LOADERS, "class");
        velocity.setProperty("resource.loader.class.class", ClasspathResourceLoader.class.getName());
        velocity.setProperty("resource.loader.class.cache",
                             Property.fetch_as_Boolean(Property.VELOCITY_CACHE_TEMPLATES, "true").toString());
        velocity.init();
      }
    }
    context.put(root, record);
    context.put("json", new JSONValue());
    StringWriter text = new StringWriter();
    velocity.getTemplate(template, "UTF-8").merge(context, text);
    return text.toString();
  }



  /**
   * Copies the JSON value under json_key into picker under picker_key and removes it from json. A
   * null value is dropped; a list or object is refused. prefix + json_key names the value in the
   * error.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static void single_value_json_picker(String prefix, String json_key, String picker_key,
                                              Map json, Hashtable picker)
  {
    if (json == null || ! json.containsKey(json_key)) return;
    Object value = json.get(json_key);
    if (value instanceof Map || value instanceof Collection)
      throw new IllegalArgumentException("'" + prefix + json_key + "' must be a single value.");
    if (value != null) picker.put(picker_key, value);
    json.remove(json_key);
  }



  /**
   * Logs the keys that nobody consumed from map.
   */
  @SuppressWarnings("rawtypes")
  public static void unhandled_keys(Map map, String where)
  {
    if (map == null || map.isEmpty()) return;
    default_logger().warning(where + ": unhandled keys " + map.keySet());
  }



  //
  //******************* Helper methods *******************
  //
  /**
   * The name of the method that called this one.
   */
  public static String current_method_name()
  {
    return get_method_name(1);
  }



  /**
   * Throws Insufficient_Information when value is null or an unset marker.
   */
  public static void defined_or_die(String name, Object value) throws Insufficient_Information
  {
    if (value == null || is_unset(value)) throw Insufficient_Information.missing_information(name);
  }



  /**
   * 1 for true, 0 for false, null when the flag is null or unset.
   */
  public static Long boolean_to_long(NetDB_Boolean flag)
  {
    if (flag == null) return null;
    return boolean_to_long(flag.value());
  }



  public static Long boolean_to_long(Boolean flag)
  {
    if (flag == null) return null;
    return flag ? 1L : 0L;
  }



  /**
   * A Boolean, NetDB_Boolean, number (non-zero is true) or text (1/0, true/false, t/f, yes/no,
   * y/n, on/off) as a Boolean; anything else gives null.
   */
  public static Boolean to_boolean(Object value)
  {
    if (value == null) return null;
    if (value instanceof Boolean) return (Boolean) value;
    if (value instanceof NetDB_Boolean) return ((NetDB_Boolean) value).value();
    if (value instanceof Number) return ((Number) value).doubleValue() != 0;
    String text = value.toString().trim().toLowerCase();
    if (text.equals("1") || text.equals("true") || text.equals("t") || text.equals("yes")
        || text.equals("y") || text.equals("on")) return true;
    if (text.equals("0") || text.equals("false") || text.equals("f") || text.equals("no")
        || text.equals("n") || text.equals("off")) return false;
    return null;
  }



  /**
   * The flag's value, or default_value when the flag or its value is null.
   */
  public static Boolean to_boolean(NetDB_Boolean flag, boolean default_value)
  {
    if (flag == null || flag.value() == null) return default_value;
    return flag.value();
  }



  /**
   * The trimmed text of the client_version resource.
   */
  public static String version() throws Exception
  {
    String name = Property.fetch_as_String(Property.RESOURCE_CLIENT_VERSION,
                                           Property.DEFAULT_RESOURCE_CLIENT_VERSION);
    String text = Resource_Reader.string_data(name);
    if (text == null) return "";
    return text.replaceAll("\n", "").trim();
  }



  @SuppressWarnings("rawtypes")
  private static String handle_or_null(NetDB record)
  {
    try {
      return record.handle();
    }
    catch (Exception e) {
      return null;
    }
  }



  /**
   * Whether the value is one of the unset markers.
   */
  static boolean is_unset(Object value)
  {
    return unset_string.equals(value) || value == unset_long || value == unset_boolean
           || value == unset_timestamp || value == unset_tz_timestamp || value == unset_address
           || value == unset_mva_a_name || value == unset_mva_department || value == unset_mva_ds_record
           || value == unset_mva_group || value == unset_mva_nameserver || value == unset_mva_privilege
           || value == unset_mva_record || value == unset_privilege || value == unset_person
           || value == unset_group || value == unset_domain_name || value == unset_domain;
  }



  //
  //******************* Protected and private vars *******************
  //
  /**
   * Not serialized: a record sent over RMI is bound again on the other side.
   */
  protected transient NetDB_Datastore datastore = null;
  boolean flag_user_created = true;
  boolean flag_loaded = false;
  boolean flag_modified = false;
  private Hashtable<String, String> extra_values = new Hashtable<String, String>();
  private transient boolean completing = false;
  private static NetDB_Datastore default_datastore_instance = null;
  private static VelocityEngine velocity = null;
}
