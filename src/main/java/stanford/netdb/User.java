/*
 * Models a NetDB user: a Person identity plus a default domain, default group, starting address,
 * three flags, a comment, last login time, OAuth ID, privileges and departments. Nearly every
 * datastore operation is written twice. The public method checks the connection type and, for RMI,
 * calls remote_user() with client_info() and closes the remote connection in a finally block.
 * Otherwise it calls a static underscore method that runs against data_store.user() inside a
 * transaction. Records come back as Hashtables keyed by the PICKER_ names, and extract() consumes
 * them key by key. Fields move between null and the NetDB.unset_* markers through
 * initialize_member_data, flag_field_as_defined and clear_default_member_data.
 */
package stanford.netdb;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import stanford.netdb.IP.IPaddress;
import stanford.netdb.IP.Prefix;
import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.middleware.Lock_Result;
import stanford.netdb.util.Date_Formatter;
import stanford.netdb.util.NetDB_Boolean;

/**
 * The <b>User</b> class represents users of the NetDB App who are represented by a
 * {@link Person}.
 *
 */
public final class User extends Lockable<User> {
  
  /**
   * Template file used for human readable toString() output.
   */
  public static String template_name = "templates/toString/user.tmpl";
  
  /**
   * Template file used for machine readable JSON output.
   */
  public static String json_template_name = "templates/JSON/user.tmpl";
  
  
  // ***************** JSON CONSTANTS START *****************
  
  // SCALAR values
  public static final String JSON_DEFAULT_DOMAIN = "default domain"; 
  /**
   * Keys of the JSON map that json_to_picker reads. Each key is copied to its PICKER_ counterpart
   * and then removed from the map, so that NetDB.unhandled_keys only sees leftovers.
   */
  public static final String JSON_DEFAULT_GROUP = "default group";   
  public static final String JSON_STARTING_ADDRESS = "starting address";
  public static final String JSON_ACTIVE = "active flag";     
  public static final String JSON_ALL_GROUPS = "all groups flag";         
  public static final String JSON_ALL_RECORDS = "all records flag"; 
  public static final String JSON_COMMENT = "comment";
  public static final String JSON_LAST_LOGIN = "last login";           
  // Multi-value attributes
  public static final String JSON_DEPARTMENTS = "departments";       
  /**
   * The value under this key goes through list_to_hashtable and is stored under PICKER_PRIVILEGES,
   * the table that extract turns into granted Privilege objects.
   */
  public static final String JSON_PRIVILEGES = "privileges";      
  
  /**
   * OAuth ID
   */
  public static final String JSON_OAUTHID = "oauth id"; 
  
  // ***************** JSON CONSTANTS ENDS *****************
  
  // ***************** PICKER CONSTANTS START *****************
  
  // SCALAR PICKERS
  protected static final String PICKER_DEFAULT_DOMAIN = "default_domain";
  /**
   * Keys of the Hashtable that extract reads. It is filled either from a datastore record or by
   * json_to_picker. extract removes each key it handles.
   */
  protected static final String PICKER_DEFAULT_GROUP = "default_group";         
  /**
   * extract checks this key before PICKER_STARTING_ADDRESS and uses it when both are present.
   * json_to_picker in this class never sets it.
   */
  protected static final String PICKER_DEFAULT_ADDR_SPACE = "default_addr_space"; 
  protected static final String PICKER_STARTING_ADDRESS = "starting_address";
  protected static final String PICKER_ACTIVE = "active?"; 
  protected static final String PICKER_ALL_GROUPS = "all_groups?";
  /**
   * Its text is "all_objects?", yet extract stores its value in the all_records field. The
   * constructors' init also names the matching parameter all_objects.
   */
  protected static final String PICKER_ALL_RECORDS = "all_objects?";
  protected static final String PICKER_COMMENT = "comment"; 
  protected static final String PICKER_LAST_LOGIN = "last_login";    
  /**
   * OAuth ID
   */
  protected static final String PICKER_OAUTHID = "oauthid"; 


  // Hash table Key = privilege name, value = description
  protected static final String PICKER_PRIVILEGES = "records";   
  // Hash table Key = department name
  protected static final String PICKER_DEPARTMENTS = "departments";          
  // Hash table Key = group name
  protected static final String PICKER_GROUPS = "groups";
  
  // ***************** PICKER CONSTANTS ENDS *****************
  
  /**
   * The NetDB user ID for the attached person.
   */
  private Long id = null;
  /**
   * The Person is the source of the user's name and netid. extract and _commit copy its id into
   * this object's id when the id is not yet known.
   */
  private Person person = null;
  /**
   * commit refuses to run unless person, default_domain and default_group are all defined. _commit
   * sends the handles of the domain and group, not the objects themselves.
   */
  private Domain default_domain = null;
  private Group default_group = null;
  private IPaddress starting_address = null;
  /**
   * The three flags are kept as NetDB_Boolean wrappers. The setters wrap a Boolean argument. The
   * getters return a plain Boolean through NetDB.to_boolean, passing false as the second argument.
   */
  private NetDB_Boolean active = null;
  private NetDB_Boolean all_groups = null;
  private NetDB_Boolean all_records = null;
  private String comment = null;
  /**
   * Only the protected setter, extract, perform_deep_update and readObject assign this field. No
   * public method changes it.
   */
  private Timestamp last_login = null;
  /**
   * OAuth ID
   */
  private String oauthid = null;
  /**
   * Each holds null, its NetDB.unset_mva_* marker, or a real Multi_Value_Attribute.
   * grant_privilege and add_department replace null or the marker with a new attribute before
   * adding to it.
   */
  private Multi_Value_Attribute<Privilege> privileges = null;
  private Multi_Value_Attribute<Department> departments = null;
  
  /**
   * Serialization goes through the custom readObject and writeObject below. Those methods list the
   * fields by name, so renaming a field breaks existing streams.
   */
  private static final long serialVersionUID = 1;
  
  /**
   * No datastore is bound. init() with all nulls sets nothing, so every field stays null.
   */
  public User() {
    super();
    
    init();
  }
  
  /**
   * Passes null for all_groups and all_records. Those two flags stay null until set.
   */
  public User(Person identity, Boolean active_flag, Domain default_domain) {
    super();
    
    init(identity, default_domain, active_flag, null, null);
  }
  
  /**
   * The arguments are reordered on the way to init: default_domain comes before active_flag there.
   * Only non-null values reach the setters.
   */
  public User(Person identity,
      Boolean active_flag,
      Domain default_domain,
      Group default_group,
      IPaddress starting_address,
      Boolean all_groups,
      Boolean all_records,
      String comment) {
    super();
    
    init(identity, default_domain, default_group, starting_address, active_flag,
        all_groups, all_records, comment);
  }
  
  /**
   * Binds the new object to the given store through the Lockable constructor. No field is set.
   */
  public User(NetDB_Datastore data_store) {
    super(data_store);
    
    init();
  }
  
  public User(NetDB_Datastore data_store, Person identity, Boolean active_flag, Domain default_domain) {
    super(data_store);
    
    init(identity, default_domain, active_flag, null, null);
  }
  
  public User(NetDB_Datastore data_store,
      Person identity,
      Boolean active_flag,
      Domain default_domain,
      Group default_group,
      IPaddress starting_address,
      Boolean all_groups,
      Boolean all_records,
      String comment) {
    super(data_store);
    
    init(identity, default_domain, default_group, starting_address, active_flag,
        all_groups, all_records, comment);
  }
  
  /**
   * Loads the Person for user_id right away with empty transaction and name arguments. A failed
   * lookup propagates as Record_Not_Found or another exception before the object is flagged. Apart
   * from person and id, every field stays null.
   */
  protected User(NetDB_Datastore data_store, long user_id)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    super(data_store);
    
    id = user_id;
    
    person = new Person(data_store);
    person.id(user_id);
    person.load_object("", "");
    
    flag_as_system_created();
  }
  
  /**
   * Builds a Person that carries only the netid and flags it as system created. The record is not
   * read here.
   */
  protected User(NetDB_Datastore data_store, Long user_id, String netid) {
    super(data_store);
    
    // A null or negative id is ignored.
    if(user_id != null && user_id >= 0)
      id = user_id;
    
    // This local variable hides the person field. The field is set only by the identity(person)
    // call that follows.
    Person person = new Person(data_store);
    person.netid(netid);
    person.flag_as_system_created();
    
    identity(person);
    
    flag_as_system_created();
  }
  
  /**
   * Delegates to the eight-argument init with every value null, which assigns nothing.
   */
  private void init() {
    init(null, null, null, null, null, null, null, null);
  }
  
  private void init(Person identity, Domain default_domain, Boolean active, Boolean all_groups,
      Boolean all_objects) {
    // Group, starting address and comment are passed as null, so the five-argument form never sets
    // them.
    init(identity, default_domain, null, null, active, all_groups, all_objects, null);
  }
  
  /**
   * Each non-null argument goes through its public setter, so the Booleans are wrapped in
   * NetDB_Boolean. A null argument leaves that field as it was instead of clearing it.
   */
  private void init(Person identity,
      Domain default_domain,
      Group default_group,
      IPaddress starting_address,
      Boolean active,
      Boolean all_groups,
      Boolean all_objects,
      String comment) {
    if(identity != null)
      identity(identity);
    
    if(default_domain != null)
      default_domain(default_domain);
    
    if(default_group != null)
      default_group(default_group);
    
    if(starting_address != null)
      starting_address(starting_address);
    
    if(active != null)
      active(active);
    
    if(all_groups != null)
      all_groups(all_groups);
    
    if(all_objects != null)
      all_records(all_objects);
    
    if(comment != null)
      comment(comment);
  }
  
  
  public Long id()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // When complete_required reports that the id still needs completing, verify_or_die resolves it
    // from the datastore through the handle. complete() runs only after that succeeds.
    if(complete_required(id, NetDB.unset_long, "User.id")) {
      verify_or_die();
      
      complete();
    }
    
    return id;
  }
  
  public Person identity()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // internal_complete receives the field together with its unset marker before the Person is
    // returned.
    internal_complete(person, NetDB.unset_person, "User.identity");
    
    return person;
  }
  
  public String name()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(person, NetDB.unset_person, "User.name");
    
    // The name comes from the Person, not from any field of User.
    return person.name();
  }
  
  /**
   * Get the netID entry for the User. 
   * The preferred method for accessing this is User.netid()
   */
  public String netID()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Alias kept for callers that use the capitalised spelling. It goes through the same
    // completion as netid().
    return netid();
  }
  
  public String netid()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // The netid lives on the Person. A User whose person holds only a netid, as built by the netid
    // constructor or by load, answers from that value.
    internal_complete(person, NetDB.unset_person, "User.netid");
    
    return person.netid();
  }

  /**
   * OAuth ID
   */
  public String oauthID()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    return oauthid();
  }

  /**
   * OAuth ID
   */
  public String oauthid()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Unlike the netid, the OAuth ID is stored on User itself and is completed through its own
    // field.
    internal_complete(oauthid, NetDB.unset_string, "User.oauthid");
    
    return oauthid;
  }
  
  /**
   * Looks up the netID for the passed OAuth ID using the default NetDB
   * datastore. The preferred method for accessing this is 
   * {@link #netid(String)}.
   * @param oauth_id The OAuth ID of the netID.
   */
  public String netID(String oauth_id)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Uses no field of this instance. It forwards straight to the static lookup on the default
    // datastore.
    return User.netid(oauth_id);
  }
  
  /**
   * Looks up the netID for the passed OAuth ID using the default NetDB
   * datastore.
   * @param oauth_id The OAuth ID of the netID.
   */
  public static String netid(String oauth_id)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Resolves the default datastore here. The two-argument form would do the same when given
    // null.
    return User.netid(NetDB.default_datastore(), oauth_id);
  }
  
  /**
   * Looks up the netID for the passed OAuth ID using the specified
   * NetDB datastore.
   * @param data_store The NetDB datastore.
   * @param oauth_id The OAuth ID of the netID.
   */
  public static String netid(NetDB_Datastore data_store, String oauth_id)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // A null store falls back to the default. defined_or_die then rejects a store that is still
    // undefined.
    if(data_store == null)
      data_store = NetDB.default_datastore();
    
    NetDB_Datastore.defined_or_die(data_store);
    
    String netid = null;
    Datastore.TYPE type = data_store.connection_type();
    
    // Same dispatch as the other datastore calls: RMI stores are asked remotely, anything else
    // runs the local transaction in _netid_from_oauthid.
    if(type == Datastore.TYPE.RMI) {
      try {
        netid = data_store.remote_user().netid_from_oauthid(data_store.client_info(), oauth_id);
      }
      catch(Exception e) { // RMI Connection
        // The remote exception is rethrown as a plain Exception with the message from
        // clean_remote_exception. The original stays attached as the cause.
        throw new Exception(Exception_Formatter.clean_remote_exception(e, data_store.logger(),
            "database"), e);
      }
      finally {
        // Runs on success and on failure alike, so the remote connection is closed even when the
        // lookup throws.
        data_store.close_remote_connection();
      }
    }
    else {
      netid = User._netid_from_oauthid(data_store, oauth_id);
    }
    
    return netid;
  }
  
  public Domain default_domain()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Returns default_domain after internal_complete has seen it, so the result can be null or
    // NetDB.unset_domain.
    internal_complete(default_domain, NetDB.unset_domain, "User.default_domain");
    
    return default_domain;
  }
  
  public Group default_group()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(default_group, NetDB.unset_group, "User.default_group");
    
    return default_group;
  }
  
  public IPaddress starting_address()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // starting_address can hold NetDB.unset_address after initialize_member_data. Callers that
    // compare against null should keep that in mind.
    internal_complete(starting_address, NetDB.unset_address, "User.starting_address");
    
    return starting_address;
  }
  
  public Boolean active()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(active, NetDB.unset_boolean, "User.active");
    
    // Wraps the stored NetDB_Boolean through NetDB.to_boolean with false as the second argument,
    // so callers receive a Boolean and not the wrapper.
    return NetDB.to_boolean(active, false);
  }
  
  public Boolean all_groups()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(all_groups, NetDB.unset_boolean, "User.all_groups");
    
    return NetDB.to_boolean(all_groups, false);
  }
  
  public Boolean all_records()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(all_records, NetDB.unset_boolean, "User.all_records");
    
    return NetDB.to_boolean(all_records, false);
  }
  
  public String comment()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(comment, NetDB.unset_string, "User.comment");
    
    return comment;
  }
  
  public Timestamp last_login()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // last_login is compared with NetDB.unset_timestamp by identity elsewhere, so replacing that
    // marker with an equal Timestamp would not count as unset.
    internal_complete(last_login, NetDB.unset_timestamp, "User.last_login");
    
    return last_login;
  }
  
  public Collection<Privilege> privileges()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(privileges, NetDB.unset_mva_privilege, "User.privileges");
    
    // When the field is null or still the unset marker, the values of a fresh
    // Multi_Value_Attribute are returned. Callers never receive null or the marker object.
    if(privileges == null || privileges == NetDB.unset_mva_privilege)
      return new Multi_Value_Attribute<Privilege>().all_values();
    
    return privileges.all_values();
  }
  
  public Collection<Department> departments()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    internal_complete(departments, NetDB.unset_mva_department, "User.departments");
    
    // Same rule as privileges(): null or NetDB.unset_mva_department yields the values of a new
    // Multi_Value_Attribute.
    if(departments == null || departments == NetDB.unset_mva_department)
      return new Multi_Value_Attribute<Department>().all_values();
    
    return departments.all_values();
  }
  
  @Override
  public String handle()
  throws Exception {
    // Queries the store only when no Person is attached, the id is not the NetDB.unset_long object
    // (compared by reference) and autocomplete() is on. For example, a User holding only id 42
    // gets a Person with id 42 and the handle returned for it as netid.
    if(person == null && id != NetDB.unset_long && autocomplete()) {
      NetDB_Datastore.defined_or_die(datastore);
      
      String user_handle = null;
      Datastore.TYPE type = datastore.connection_type();
      
      if(type == Datastore.TYPE.RMI) {
        try {
          // The RMI side receives the client info and the numeric id. The local side asks _handle
          // for the same value.
          user_handle = datastore.remote_user().handle(datastore.client_info(), id);
        }
        catch(Exception e) { // RMI Connection
          throw new Exception(Exception_Formatter.clean_remote_exception(e, logger(),
              "database"), e);
        }
        finally {
          datastore.close_remote_connection();
        }
      }
      else {
        user_handle = User._handle(datastore, id);
      }
      
      // The new Person is flagged as system created. It carries only the id and the handle, which
      // is used as its netid.
      person = new Person(datastore);
      person.id(id);
      person.netid(user_handle);
      
      person.flag_as_system_created();
    }

    // Every path ends in netid(), so the handle of a User is always its Person's netid.
    return netid();
  }
  
  @Override
  public User new_instance()
  throws Exception {
    // The copy is unbound: it uses the no-argument constructor and gets neither a datastore nor
    // any field of this object.
    return new User();
  }
  

  @Override
  protected User id(Long id) {
    // Protected. Outside code obtains ids through extract, commit or the loading constructors.
    this.id = id;
    
    return this;
  }
  
  public User identity(Person identity) {
    // Replacing the Person does not touch id. A different identity keeps the old numeric id until
    // extract or _commit reassigns it.
    person = identity;
    
    return this;
  }
  
  public User default_domain(Domain default_domain) {
    this.default_domain = default_domain;
    
    return this;
  }
  
  public User default_group(Group default_group) {
    this.default_group = default_group;
    
    return this;
  }
  
  public User starting_address(IPaddress starting_address) {
    this.starting_address = starting_address;
    
    return this;
  }
  
  public User active(Boolean active) {
    // Null clears the flag. Any other value gets a new NetDB_Boolean wrapper, so later changes to
    // the caller's Boolean cannot reach this object.
    if(active == null)
      this.active = null;
    else
      this.active = new NetDB_Boolean(active);
    
    return this;
  }
  
  protected User last_login(Timestamp last_login) {
    this.last_login = last_login;
    
    return this;
  }
  
  public User all_groups(Boolean all_groups) {
    // Same null handling as active(Boolean).
    if(all_groups == null)
      this.all_groups = null;
    else
      this.all_groups = new NetDB_Boolean(all_groups);
    
    return this;
  }
  
  public User all_records(Boolean all_records) {
    // Same null handling as active(Boolean). This flag also lets has_privilege succeed without
    // checking the privilege list.
    if(all_records == null)
      this.all_records = null;
    else
      this.all_records = new NetDB_Boolean(all_records);
    
    return this;
  }
  
  public User comment(String comment) {
    this.comment = comment;
    
    return this;
  }
  
  /**
   * Set the OAuth ID in the User object.
   */
  public User oauthID(String oauth_id) {
    // Alias with the capitalised spelling. It stores into the same oauthid field.
    return oauthid(oauth_id);
  }

  /**
   * Set the OAuth ID in the User object.
   */
  public User oauthid(String oauth_id) {
    this.oauthid = oauth_id;
    
    return this;
  }

  public User grant_privilege(Privilege privilege) {
    // The unset marker counts as empty, so the first grant swaps in a real attribute rather than
    // adding to the shared marker object.
    if(privileges == null || privileges == NetDB.unset_mva_privilege)
      privileges = new Multi_Value_Attribute<Privilege>();
    
    privileges.add(privilege);
    
    return this;
  }
  
  public User grant_privileges(Collection<Privilege> privileges) {
    // A null collection throws NullPointerException from the for-each loop before any privilege is
    // granted.
    for(Privilege privilege: privileges) {
      grant_privilege(privilege);
    }
    
    return this;
  }
  
  public User revoke_privilege(Privilege privilege) {
    // Only a null field is skipped. Otherwise the removal goes to Multi_Value_Attribute.remove
    // with its second argument set to true.
    if(privileges != null)
      privileges.remove(privilege, true);
    
    return this;
  }
  
  public User revoke_privileges(Collection<Privilege> privileges) {
    // Each element is revoked separately. A null collection throws NullPointerException before
    // anything is removed.
    for(Privilege privilege : privileges) {
      revoke_privilege(privilege);
    }
    
    return this;
  }
  
  public User add_department(Department department) {
    // Same lazy creation as grant_privilege: null or NetDB.unset_mva_department is replaced by a
    // new attribute first.
    if(departments == null || departments == NetDB.unset_mva_department)
      departments = new Multi_Value_Attribute<Department>();
    
    departments.add(department);
    
    return this;
  }
  
  public User add_departments(Collection<Department> departments) {
    for(Department department : departments) {
      add_department(department);
    }
    
    return this;
  }
  
  public User remove_department(Department department) {
    // Mirrors revoke_privilege: only a null field is skipped, and remove is called with its second
    // argument true.
    if(departments != null)
      departments.remove(department, true);
    
    return this;
  }
  
  public User remove_departments(Collection<Department> departments) {
    for(Department department : departments) {
      remove_department(department);
    }
    
    return this;
  }
  
  @Override
  public User bind(NetDB_Datastore data_store)
  throws No_Datastore_Defined {
    // The superclass binds this record first. Then every privilege and department is bound to the
    // same store, so the children never point at another datastore.
    super.bind(data_store);

    bind_children(privileges, data_store);
    bind_children(departments, data_store);
    
    return this;
  }
  
  @Override
  public User unbind() {
    // Unbinds this record, then its privilege and department children.
    super.unbind();

    unbind_children(privileges);
    unbind_children(departments);
    
    return this;
  }
  
  @Override
  public User unlink() {
    // After the superclass and the children are unlinked, id is set to null, so the object no
    // longer refers to a stored user id.
    super.unlink();
    
    unlink_children(privileges);
    unlink_children(departments);
    
    id = null;
    
    return this;
  }
  
  @Override
  protected void perform_deep_update(NetDB_Datastore data_store, NetDB db_hint)
  throws Exception {
    // Superclass state is updated first. The User fields below are copied only when the hint
    // really is a User.
    super.perform_deep_update(data_store, db_hint);
    
    User user = null;
    
    if(db_hint instanceof User) { // Safety mechanism
      user = (User) db_hint;
      
      // Copies the scalar fields by reference from the hint. oauthid is not in this list.
      id = user.id;
      person = user.person;
      default_domain = user.default_domain;
      default_group = user.default_group;
      starting_address = user.starting_address;
      active = user.active;
      all_groups = user.all_groups;
      all_records = user.all_records;
      comment = user.comment;
      last_login = user.last_login;
      
      // Skipped when the field is still the unset marker. Otherwise each current privilege is
      // deep-updated against the hint's privilege collection, which privileges() returns as empty
      // when the hint has none.
      if(privileges != NetDB.unset_mva_privilege) {
        for(NetDB dbrecord: privileges()) {
          dbrecord.deep_update(data_store, user.privileges());
        }
      }
      
      // Same per-element deep update for departments, skipped while the field holds
      // NetDB.unset_mva_department.
      if(departments != NetDB.unset_mva_department) {
        for(NetDB dbrecord : departments()) {
          dbrecord.deep_update(data_store, user.departments());
        }
      }
    }
    
    return;
  }
  
  @Override
  public String single_value_attributes() {
    // Each part starts as an empty string, so a null field adds nothing but its separating space.
    String identity_buffer = "";
    String default_domain_buffer = "";
    String default_group_buffer = "";
    String starting_address_buffer = "";
    String comment_buffer = "";
    String active_buffer = "";
    String all_groups_buffer = "";
    String all_records_buffer = "";
    
    if(person != null) {
      identity_buffer = person.single_value_attributes();
    }
    
    if(default_domain != null) {
      default_domain_buffer = default_domain.single_value_attributes();
    }
    
    if(default_group != null) {
      default_group_buffer = default_group.single_value_attributes();
    }
    
    if(starting_address != null) {
      starting_address_buffer = starting_address.toString();
    }
    
    if(comment != null) {
      comment_buffer = comment;
    }
    
    if(active != null) {
      // Concatenating value() onto an empty string gives its text form, for example "true".
      active_buffer += active.value();
    }
    
    if(all_groups != null) {
      all_groups_buffer += all_groups.value();
    }

    if(all_records != null) {
      all_records_buffer += all_records.value();
    }
    
    // Always joins eight parts with seven spaces. A User with only comment "x" set yields seven
    // spaces followed by x. The id, last login, OAuth ID, privileges and departments are not
    // included.
    return identity_buffer + " " +
           default_domain_buffer + " " +
           default_group_buffer + " " +
           starting_address_buffer + " " +
           active_buffer + " " +
           all_groups_buffer + " " +
           all_records_buffer + " " +
           comment_buffer;
  }
  
  @Override
  protected void initialize_member_data() {
    // Every field that is still null gets its NetDB.unset_* marker. The getters pass these markers
    // to internal_complete, and the two methods below turn them back into null.
    super.initialize_member_data();
    
    if(id == null)
      id = NetDB.unset_long;
    
    if(person == null)
      person = NetDB.unset_person;
    
    if(default_domain == null)
      default_domain = NetDB.unset_domain;
    
    if(default_group == null)
      default_group = NetDB.unset_group;
    
    if(starting_address == null)
      starting_address = NetDB.unset_address;
    
    if(active == null)
      active = NetDB.unset_boolean;
    
    if(all_groups == null)
      all_groups = NetDB.unset_boolean;
    
    if(all_records == null)
      all_records = NetDB.unset_boolean;
    
    if(comment == null)
      comment = NetDB.unset_string;
    
    if(last_login == null)
      last_login = NetDB.unset_timestamp;
    
    if(privileges == null)
      privileges = NetDB.unset_mva_privilege;
    
    if(departments == null)
      departments = NetDB.unset_mva_department;

    if(oauthid == null)
      oauthid = NetDB.unset_string;
    
    return;
  }
  
  /**
   * Turns a single field's unset marker back into null once that field is flagged as defined. A
   * field holding a real value is left unchanged.
   */
  @Override
  protected void flag_field_as_defined(Field field_id) {
    super.flag_field_as_defined(field_id);
    
    if(field_id == Field.IDENTITY) {
      if(person == NetDB.unset_person)
        person = null;
    }
    else if(field_id == Field.DEFAULT_DOMAIN) {
      if(default_domain == NetDB.unset_domain)
        default_domain = null;
    }
    else if(field_id == Field.DEFAULT_GROUP) {
      if(default_group == NetDB.unset_group)
        default_group = null;
    }
    else if(field_id == Field.STARTING_ADDRESS) {
      if(starting_address == NetDB.unset_address)
        starting_address = null;
    }
    else if(field_id == Field.ACTIVE) {
      if(active == NetDB.unset_boolean)
        active = null;
    }
    else if(field_id == Field.ALL_GROUPS) {
      if(all_groups == NetDB.unset_boolean)
        all_groups = null;
    }
    else if(field_id == Field.ALL_RECORDS) {
      if(all_records == NetDB.unset_boolean)
        all_records = null;
    }
    else if(field_id == Field.COMMENT) {
      // Strings are compared with equals rather than by reference, so a comment equal to
      // NetDB.unset_string is cleared even when it is a different String object.
      if(NetDB.unset_string.equals(comment))
        comment = null;
    }
    else if(field_id == Field.LAST_LOGIN) {
      if(last_login == NetDB.unset_timestamp)
        last_login = null;
    }
    else if(field_id == Field.PRIVILEGE) {
      if(privileges == NetDB.unset_mva_privilege)
        privileges = null;
    }
    else if(field_id == Field.DEPARTMENT) {
      if(departments == NetDB.unset_mva_department)
        departments = null;
    }
    else if(field_id == Field.OAUTH_ID) { 
      // oauthid uses the same equals test as comment.
      if(NetDB.unset_string.equals(oauthid))
        oauthid = null;
    }
    
    return;
  }
  
  
  @Override
  protected void clear_default_member_data() {
    // Reverses initialize_member_data for every field, including id. flag_field_as_defined has no
    // branch for id.
    super.clear_default_member_data();
    
    if(id == NetDB.unset_long)
      id = null;
    
    if(person == NetDB.unset_person)
      person = null;
    
    if(default_domain == NetDB.unset_domain)
      default_domain = null;
    
    if(default_group == NetDB.unset_group)
      default_group = null;
    
    if(starting_address == NetDB.unset_address)
      starting_address = null;
    
    if(active == NetDB.unset_boolean)
      active = null;
    
    if(all_groups == NetDB.unset_boolean)
      all_groups = null;
    
    if(all_records == NetDB.unset_boolean)
      all_records = null;
    
    if(NetDB.unset_string.equals(comment))
      comment = null;
    
    if(last_login == NetDB.unset_timestamp)
      last_login = null;
    
    if(privileges == NetDB.unset_mva_privilege)
      privileges = null;
    
    if(departments == NetDB.unset_mva_department)
      departments = null;
    
    if(NetDB.unset_string.equals(oauthid))
      oauthid = null;
    
    return;
  }
  
  @Override
  public String toString(NetDB.FORMAT format, Boolean verbose)
  throws Exception {
    // Formatting is done by Lockable.toString with the toString template and the "user" name.
    // Changing template_name changes every User's text output.
    return Lockable.toString(format, User.template_name, "user", this, verbose);
  }
  
  
  @Override
  public String toJSON(Boolean verbose, Boolean nested)
  throws Exception {
    // Uses the JSON template and the "user" name. The nested flag is passed through unchanged.
    return Lockable.toJSON(User.json_template_name, "user",
        this, verbose, nested);
  }
  
  
  /**
   * Converts a parsed JSON map into the picker Hashtable that extract expects. Every handled key
   * is removed from the caller's map, so the map is changed. Whatever remains at the end goes to
   * NetDB.unhandled_keys.
   */
  protected static Hashtable json_to_picker(Map initializer) throws Exception {
    // Lockable's common keys are picked first. The User-specific keys below are then added to the
    // same table.
    Hashtable picker = Lockable.json_to_picker(initializer);
    Object value = null;
    
    // Each call copies one scalar value from its JSON key to its picker key, with "user." as the
    // prefix argument.
    single_value_json_picker("user.", JSON_DEFAULT_DOMAIN, PICKER_DEFAULT_DOMAIN, initializer, picker);
    single_value_json_picker("user.", JSON_DEFAULT_GROUP, PICKER_DEFAULT_GROUP, initializer, picker);

    single_value_json_picker("user.", JSON_STARTING_ADDRESS, PICKER_STARTING_ADDRESS, initializer, picker);

    single_value_json_picker("user.", JSON_ALL_GROUPS, PICKER_ALL_GROUPS, initializer, picker);

    single_value_json_picker("user.", JSON_ALL_RECORDS, PICKER_ALL_RECORDS, initializer, picker);

    single_value_json_picker("user.", JSON_COMMENT, PICKER_COMMENT, initializer, picker);

    single_value_json_picker("user.", JSON_OAUTHID, PICKER_OAUTHID, initializer, picker);
  
    // BOOLEAN
    if(initializer.containsKey(JSON_ACTIVE)) {
      // The active flag is stored twice: under PICKER_ACTIVE and under the literal "dirActive?".
      // extract in this class reads only PICKER_ACTIVE itself.
      picker.put(PICKER_ACTIVE, initializer.get(JSON_ACTIVE));
      picker.put("dirActive?", initializer.get(JSON_ACTIVE));

      initializer.remove(JSON_ACTIVE);
    }
    
    // timestamp
    if(initializer.containsKey(JSON_LAST_LOGIN)) {
      value = initializer.get(JSON_LAST_LOGIN);
      // The JSON value must be a String. Any other type throws ClassCastException here.
      // Date_Formatter turns it into the Timestamp that extract casts back.
      picker.put(PICKER_LAST_LOGIN, Date_Formatter.to_timestamp((String) value));
      
      initializer.remove(JSON_LAST_LOGIN);
    }
    
    // extract privileges list
    if(initializer.containsKey(JSON_PRIVILEGES)) {
      value = initializer.get(JSON_PRIVILEGES);
      // The privilege list is converted by list_to_hashtable before storage, because extract walks
      // a name-to-description table.
      picker.put(PICKER_PRIVILEGES, list_to_hashtable(value));
      
      initializer.remove(JSON_PRIVILEGES);
    }
    
    // extract departments hash table
    if(initializer.containsKey(JSON_DEPARTMENTS)) {
      Hashtable<Object, Hashtable> departments = new Hashtable<Object, Hashtable>();
      // Each element must be a Map. Every one is converted with Department.json_to_picker and
      // filed under its "name" value. Two departments with the same name keep only the later one.
      // A department with no name makes Hashtable.put throw NullPointerException.
      Collection<Map> JSON_departments = (Collection<Map>) initializer.get(JSON_DEPARTMENTS);
      Hashtable table = null;
      Object key = null;
      
      for(Map JSON_department : JSON_departments) {
        table = Department.json_to_picker(JSON_department);
        
        key = table.get("name");
        
        departments.put(key, table);
      }
      
      picker.put(PICKER_DEPARTMENTS, departments);

      initializer.remove(JSON_DEPARTMENTS);
    }

    // Pick up Person attributes last; they overwrite matching keys set above
    Hashtable person_table = Person.json_to_picker(initializer);
    
    // Copies every Person key into the picker, overwriting any key of the same name set above.
    for(Object person_key: person_table.keySet()) {
      picker.put(person_key, person_table.get(person_key));
    }
    
    // Runs after Person has taken its keys, so only keys that no stage consumed are reported,
    // tagged "User.json_to_picker".
    NetDB.unhandled_keys(initializer, "User.json_to_picker");
    
    return picker;
  }
  
  
  protected static User extract(NetDB_Datastore data_store, Hashtable initializer)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // The new User is bound to data_store and flagged as system created before extraction, so the
    // instance method works on a record marked as coming from the system.
    User user = new User(data_store);
    user.flag_as_system_created();
    
    return user.extract(initializer);
  }
  
  
  @Override
  protected User extract(Hashtable initializer)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // A null initializer changes nothing and returns this object.
    if(initializer == null)
      return this;
    
    // A real collection already present is replaced by an empty one, so extracted groups,
    // privileges and departments replace rather than merge with earlier values. A null or unset
    // field is left for add_owner, grant_privilege and add_department to create.
    if(groups != null && groups != NetDB.unset_mva_group) {
      groups = new Multi_Value_Attribute<Group>();
    }
    
    if(privileges != null && privileges != NetDB.unset_mva_privilege) {
      privileges = new Multi_Value_Attribute<Privilege>();
    }
    
    if(departments != null && departments != NetDB.unset_mva_department) {
      departments = new Multi_Value_Attribute<Department>();
    }
    
    // The superclass consumes its own keys before the User-specific ones are read.
    super.extract(initializer);
    
    try {
      String value = (String) initializer.get(PICKER_DEFAULT_ADDR_SPACE);
      
      if(value == null)
        value = (String) initializer.get(PICKER_STARTING_ADDRESS);
      
      if(value != null && value.length() > 0) {
        if(value.contains("/"))
          starting_address = new Prefix(value).address();
        else
          starting_address = new IPaddress(value);
      }
    }
    catch(Exception e) {
      // A parse failure is logged at fine level only. starting_address keeps its old value and
      // extraction goes on.
      logger().fine(Exception_Formatter.stack_trace(e));
    }
    // Both address keys are removed whether or not parsing succeeded, so neither reaches
    // unhandled_keys.
    initializer.remove(PICKER_DEFAULT_ADDR_SPACE);
    initializer.remove(PICKER_STARTING_ADDRESS);
  
    
    // Person.extract takes the identity keys out of the same table. The user id is then copied
    // from the Person, so the two ids always match after extract.
    person = Person.extract(datastore, initializer);
    
    id = person.id();
    
    // The three flags are reassigned on every extract, even when their key is missing. In that
    // case NetDB.to_boolean receives null.
    active = new NetDB_Boolean(NetDB.to_boolean(initializer.get(PICKER_ACTIVE)));
    initializer.remove(PICKER_ACTIVE);
    
    all_groups = new NetDB_Boolean(NetDB.to_boolean(initializer.get(PICKER_ALL_GROUPS)));
    initializer.remove(PICKER_ALL_GROUPS);
    
    all_records = new NetDB_Boolean(NetDB.to_boolean(initializer.get(PICKER_ALL_RECORDS)));
    initializer.remove(PICKER_ALL_RECORDS);
    
    // last_login, comment and oauthid change only when their key is present. Otherwise their
    // previous values survive.
    if(initializer.containsKey(PICKER_LAST_LOGIN)) {
      last_login = (Timestamp) initializer.get(PICKER_LAST_LOGIN);
      
      initializer.remove(PICKER_LAST_LOGIN);
    }
    
    if(initializer.containsKey(PICKER_COMMENT)) {
      comment = (String) initializer.get(PICKER_COMMENT);
      
      initializer.remove(PICKER_COMMENT);
    }

    if(initializer.containsKey(PICKER_OAUTHID)) {
      oauthid = (String) initializer.get(PICKER_OAUTHID);
      
      initializer.remove(PICKER_OAUTHID);
    }

    if(initializer.containsKey(PICKER_DEFAULT_DOMAIN)) {
      // The domain name string is wrapped in a Domain_Name and a Domain bound to the same store,
      // flagged as system created.
      Domain_Name domain_name = new Domain_Name(datastore,
          (String) initializer.get(PICKER_DEFAULT_DOMAIN));
      default_domain = new Domain(datastore, domain_name);
      default_domain.flag_as_system_created();
      
      initializer.remove(PICKER_DEFAULT_DOMAIN);
    }
    
    // The default group name is removed here but used only while scanning PICKER_GROUPS.
    // default_group is replaced only when that name is also a key of the groups table. For
    // example, default "ops" with groups {ops, web} sets default_group to the ops Group, and both
    // groups are added as owners.
    String group_name = (String) initializer.get(PICKER_DEFAULT_GROUP);
    initializer.remove(PICKER_DEFAULT_GROUP);

    Hashtable table = (Hashtable) initializer.get(PICKER_GROUPS);
    
    if(table != null) {
      Enumeration keys = table.keys();
      Object key = null;
      
      while(keys.hasMoreElements()) {
        key = keys.nextElement();
        
        Group group = new Group(datastore, (String) key);
        group.flag_as_system_created();
        
        if(group_name != null && group_name.equals(key)) {
          default_group = group;
        }
        
        // Every group in the table is added through add_owner, including the one chosen as
        // default.
        add_owner(group);
      }
    }
    
    initializer.remove(PICKER_GROUPS);
    

    // Keys are privilege names and values their descriptions. Each pair becomes a system-created
    // Privilege granted through grant_privilege.
    table = (Hashtable) initializer.get(PICKER_PRIVILEGES);
    
    if(table != null) {
      Enumeration keys = table.keys();
      
      while(keys.hasMoreElements()) {
        String privilege_name = (String) keys.nextElement();
        
        Privilege privilege = new Privilege(datastore, privilege_name,
            (String) table.get(privilege_name));
        privilege.flag_as_system_created();
        
        grant_privilege(privilege);
      }
    }
    
    initializer.remove(PICKER_PRIVILEGES);
    
    
    table = (Hashtable) initializer.get(PICKER_DEPARTMENTS);
    
    if(table != null) {
      Enumeration keys = table.keys();
      
      while(keys.hasMoreElements()) {
        String key = (String) keys.nextElement();
        
        // The outer key becomes the Department name. The nested table under that key is handed to
        // Department.extract to fill the rest.
        Department department = new Department(datastore, key);
        department.flag_as_system_created();
        
        department.extract((Hashtable) table.get(key));
        
        add_department(department);
      }
    }
    
    initializer.remove(PICKER_DEPARTMENTS);
    
    
    // Reports whatever keys neither the superclass, Person nor this method consumed, tagged
    // "User.extract".
    NetDB.unhandled_keys(initializer, "User.extract");
    
    return this;
  }
  
  
  public static String _handle(NetDB_Datastore data_store, Long user_id)
  throws Exception {
    // The local underscore methods all begin with NetDB.rmi_exception on the store before opening
    // a transaction.
    NetDB.rmi_exception(data_store);
    
    String transaction_id = "";
    
    
    try {
      transaction_id = data_store.start_transaction(NetDB.current_method_name());
      
      return data_store.user().handle(transaction_id, user_id);
    }
    finally {
      // The transaction is rolled back in every case, including success, because this method only
      // reads the handle. It is never ended.
      data_store.rollback_transaction(transaction_id);
    }
  }
  
  
  private void verify_or_die()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // handle() may itself query the store to build the Person. Its netid then feeds the id lookup,
    // and the result overwrites id.
    id = verify_or_die(handle());
  }
  
  
  private Long verify_or_die(String netid)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // A missing datastore is taken from get_datastore before any lookup.
    if(datastore == null)
      datastore = get_datastore();
    
    // A real id short-circuits the lookup and is returned without touching the store. Only the
    // NetDB.unset_long object or null triggers the query.
    if(id != null && id != NetDB.unset_long)
      return id;
    
    return User.verify_or_die(datastore, netid);
  }
  
  
  private static Long verify_or_die(NetDB_Datastore data_store, String netid)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Passes null for the id, so _verify_or_die looks the user up by name only.
    return verify_or_die(data_store, null, netid);
  }
  
  
  private static Long verify_or_die(NetDB_Datastore data_store, Long user_id, String netid)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // A null store falls back to the default. defined_or_die then rejects an undefined one.
    if(data_store == null)
      data_store = NetDB.default_datastore();
    
    NetDB_Datastore.defined_or_die(data_store);
    
    Long return_value = null;
    Datastore.TYPE type = data_store.connection_type();
    
    if(type == Datastore.TYPE.RMI) {
      try {
        return_value = data_store.remote_user().verify_or_die(data_store.client_info(),
            user_id, netid);
      }
      catch(Exception e) { // RMI Connection
        throw new Exception(Exception_Formatter.clean_remote_exception(e, data_store.logger(),
            "database"), e);
      }
      finally {
        data_store.close_remote_connection();
      }
    }
    else {
      // An empty transaction id makes _verify_or_die open and roll back its own transaction.
      return_value = User._verify_or_die("", data_store, user_id, netid);
    }
    
    return return_value;
  }
  
  
  public static Long _verify_or_die(String transaction_id, NetDB_Datastore data_store,
      Long user_id, String username)
  throws Exception {
    NetDB.rmi_exception(data_store);
    
    Long return_value = null;
    Boolean end_transaction = false;
    
    try {
      // A transaction is started only when the caller supplied none. end_transaction records that,
      // so a caller's transaction is never rolled back here.
      if(transaction_id == null || transaction_id.equals("")) {
        transaction_id = data_store.start_transaction(NetDB.current_method_name());
        
        end_transaction = true;
      }
      
      // Picks the lookup by what is known: name alone when user_id is null, id alone when username
      // is null, otherwise both.
      if(user_id == null) {
        return_value = data_store.user().verify_or_die(transaction_id, username);
      }
      else {
        if(username == null) {
          return_value = data_store.user().verify_or_die(transaction_id, user_id);
        }
        else {
          return_value = data_store.user().verify_or_die(transaction_id, user_id, username);
        }
      }
    }
    finally {
      if(end_transaction) {
        // The lookup transaction is rolled back rather than ended, since only the id is read.
        data_store.rollback_transaction(transaction_id);
      }
    }
    
    return return_value;
  }
  
  
  /**
   * Determines whether the user has the requested privilege. A user with
   * the all records flag has every privilege.
   */
  public Boolean has_privilege(String privilege)
  throws Exception {
    // strict is false, so the all records flag still grants everything.
    return has_privilege(privilege, false);
  }
  
  
  /**
   * Determines whether the user has the requested privilege. A user with
   * the all records flag has every privilege.
   */
  public Boolean has_privilege(Privilege required_privilege)
  throws Exception {
    return has_privilege(required_privilege, false);
  }
  
  
  /**
   * Determines whether the user has the requested privilege. Unless strict,
   * a user with the all records flag has every privilege.
   */
  public Boolean has_privilege(String privilege, Boolean strict)
  throws Exception {
    // Wraps the name in a new Privilege that carries nothing but the name. Only its name is used
    // in the comparison.
    return has_privilege(new Privilege(privilege), strict);
  }
  
  
  /**
   * Determines whether the user has the requested privilege. Unless strict,
   * a user with the all records flag has every privilege.
   */
  public Boolean has_privilege(Privilege required_privilege, Boolean strict)
  throws Exception {
    Boolean return_value = false;
    
    // When not strict, a true all_records flag returns true without reading the privilege list.
    // The flag is read directly from the field, so it is never completed first.
    if(!strict) {
      if(all_records != null && all_records.value() == true)
        return true;
    }
    
    // Names are compared in lower case, so "Admin" matches a granted "admin". The loop stops at
    // the first match.
    String required_name = required_privilege.name().toLowerCase();
    
    // privileges() runs internal_complete and returns an empty collection when none are set, so a
    // user without privileges gets false.
    for(Privilege privilege: privileges()) {
      if(privilege.name().toLowerCase().equals(required_name)) {
        return_value = true;
        break;
      }
    }
    
    return return_value;
  }
  
  
  /**
   * Verifies whether the operating user has permission to perform the requested action.
   */
  public static Boolean has_access()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(Record_Type.USER);
  }
  
  /**
   * Verifies whether the passed user has permission to perform the requested action.
   */
  public static Boolean has_access(User user)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(user, Record_Type.USER);
  }
  /**
   * Verifies whether the operating user has permission to perform the requested action.
   */
  public static Boolean has_access(NetDB_Datastore data_store)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(data_store, Record_Type.USER);
  }
  /**
   * Verifies whether the passed user has permission to perform the requested action.
   */
  public static Boolean has_access(NetDB_Datastore data_store, User user)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    return Privilege.has_access(data_store, user, Record_Type.USER);
  }
  
  /**
   * Verifies whether the passed user has permission to perform the requested action.
   */
  protected static Boolean _has_access(String transaction_id, NetDB_Datastore data_store,
      User user)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // user.id() may resolve the id from the datastore first. The record type is passed as the text
    // of Record_Type.USER, and the last argument is null.
    return Privilege._has_access(transaction_id, data_store, user.id(),
        Record_Type.USER.toString(), null);
  }

  // *************** PRIVILEGES ***************
  /** 
   * Checks against operating user for privileges 
   */
  public static Boolean has_access(String privilege_name)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    return User.has_access(null, null, privilege_name);
  }

  /**
   * Checks against a specified user for privileges 
   */
  public static Boolean has_access(User user, String privilege_name)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    return User.has_access(null, user, privilege_name);
  }

  /**
   * Checks against operating user for privileges 
   */
  public static Boolean has_access(NetDB_Datastore data_store, String privilege_name)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    return User.has_access(data_store, null, privilege_name);
  }

  /**
   * Verifies whether a User object has permission to perform the requested action.
   * 
   * Hierarchy:
   * Privilege
   * ||
   * Group
   * ||
   * Object
   */
  public static Boolean has_access(NetDB_Datastore data_store, User user, String privilege_name)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // A null store falls back to the default. On RMI the whole User object, possibly null, is sent
    // to the remote side.
    if(data_store == null) data_store = NetDB.default_datastore();
    NetDB_Datastore.defined_or_die(data_store);

    Boolean is_access = false;
    Datastore.TYPE type = data_store.connection_type();

    if(type == Datastore.TYPE.RMI) {
      try {
        is_access = data_store.remote_user().has_access(
            data_store.client_info(), user, privilege_name);
      }
      catch(Exception e) { // RMI Connection
        throw new Exception(Exception_Formatter.clean_remote_exception(e, data_store.logger(),
            "database"), e);
      }
      finally {
        data_store.close_remote_connection();
      }
    }
    else {
      // An empty transaction id lets _has_access open and roll back its own transaction.
      is_access = _has_access("", data_store, user, privilege_name);
    }

    return is_access;
  }

  /**
   * Verifies whether the user, or the operating user if none is passed,
   * has permission to perform the requested action.
   * 
   * Hierarchy:
   * Privilege
   * ||
   * Group
   * ||
   * Object
   */
  public static Boolean _has_access(String transaction_id, NetDB_Datastore data_store,
      User user, String privilege_name)
  throws Exception {
    NetDB.rmi_exception(data_store);
    
    // A null user is replaced by the store's operating user. When there is none,
    // Insufficient_Information is thrown before the try block, so this case propagates instead of
    // yielding false.
    if(user == null) {
      if(data_store.operating_user() != null)
        user = data_store.operating_user();
      else
        throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
    }
    
    Boolean end_transaction = false;
    
    try {
      // Only a transaction opened here is rolled back in the finally block. A caller's transaction
      // is left to the caller.
      if(transaction_id == null || transaction_id.equals("")) {
        transaction_id = data_store.start_transaction(NetDB.current_method_name());
        
        end_transaction = true;
      }
      
      // The privilege name is resolved to an id first. An unknown name throws inside the try, and
      // the catch turns that into false.
      Long privilege_id = data_store.access().verify_or_die(transaction_id, privilege_name);

      // Verifies that user is biased appropriately for the privilege
      if(User._has_access(transaction_id, data_store, user) == true) {
        // Next checks for group access to the privilege parameter
        if(Group._has_access(transaction_id, data_store, user.id(), Record_Type.USER.toString(), 
            privilege_id) == true)
          return true;
      }
    }
    catch (Exception e) {
      // Any exception from the checks, including a failed lookup, is reported as no access rather
      // than rethrown.
      return false;
    }
    finally {
      if(end_transaction) {
        data_store.rollback_transaction(transaction_id);
      }
    }

    return false;
  }

  //*******************************************
  
  public static User login(NetDB_Datastore data_store)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    // Passes a null username. The RMI path then takes the operating user's netid.
    return User.login(data_store, (String) null);
  }
  
  
  public static User login(NetDB_Datastore data_store, String username)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    Hashtable info = null;
    Datastore.TYPE type = data_store.connection_type();
    
    if(type == Datastore.TYPE.RMI) {
      try {
        // On RMI the username argument is ignored and replaced by the store's operating user
        // netid. The local path uses the argument as given.
        username = data_store.operating_user_netid();
        info = data_store.remote_user().login(data_store.client_info(), username);
      }
      catch(Exception e) { // RMI Connection
        throw new Exception(Exception_Formatter.clean_remote_exception(e, data_store.logger(),
            "database"), e);
      }
      finally {
        data_store.close_remote_connection();
      }
    }
    else {
      info = User._login(data_store, username);
    }
    
    // The returned record goes through the static extract, so the User is bound to data_store and
    // flagged as system created, then as loaded.
    User user = User.extract(data_store, info);
    
    user.flag_as_loaded();
    
    return user;
  }
  
  
  public static Hashtable _login(NetDB_Datastore data_store, String username)
  throws Exception {
    NetDB.rmi_exception(data_store);
    
    Hashtable info = null;
    // success stays null if start_transaction throws, so the finally block has nothing to roll
    // back. false means the login call failed, and the transaction is rolled back. true means it
    // is ended with end_transaction. The same three-state pattern appears in the other methods
    // that end their transactions.
    Boolean success = null;
    String transaction_id = "";
    
    try {
      transaction_id = data_store.start_transaction(NetDB.current_method_name());
      
      success = false;
      info = data_store.user().login(transaction_id, username);
      success = true;
    }
    finally {
      if(success != null) {
        if(success == false) {
          data_store.rollback_transaction(transaction_id);
        }
        else {
          data_store.end_transaction(transaction_id);
        }
      }
    }
    
    return info;
  }
  
  
  @Override
  protected Timestamp lock_record()
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // A missing datastore is replaced by the default before locking.
    if(datastore == null)
      datastore = NetDB.default_datastore();
    
    NetDB_Datastore.defined_or_die(datastore);
    
    Lock_Result result = null;
    Datastore.TYPE type = datastore.connection_type();
    
    if(type == Datastore.TYPE.RMI) {
      try {
        // The RMI side receives the whole object. The local path sends only the handle, which
        // handle() may fetch first.
        result = datastore.remote_user().lock_record(datastore.client_info(), this);
      }
      catch(Exception e) { // RMI Connection
        String error_message = Exception_Formatter.clean_remote_exception(e, logger(),
            "database");
        
        // A remote message containing "does not exist" is raised as Record_Not_Found. Any other
        // message becomes a plain Exception.
        if(error_message.contains("does not exist"))
          throw new Record_Not_Found(error_message, e);
        
        throw new Exception(error_message, e);
      }
      finally {
        datastore.close_remote_connection();
      }
    }
    else {
      result = User._lock_record("", datastore, handle());
    }
    
    // The id reported by the lock replaces this object's id, so locking by handle also fills in
    // the numeric id.
    id = result.record_id();
    
    lock(result.lock());
    locked_by(result.locked_by());
    
    return result.lock();
  }
  
  public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore data_store,
      String netid)
  throws Exception {
    // Passes a null record id, so the user is found by netid.
    return _lock_record(transaction_id, data_store, (Long) null, netid);
  }
  
  
  public static Lock_Result _lock_record(String transaction_id, NetDB_Datastore data_store,
      Long record_id, String netid)
  throws Exception {
    NetDB.rmi_exception(data_store);
    
    Lock_Result result = new Lock_Result();
    Hashtable record = null;
    Boolean success = null;
    Boolean new_transaction = false;
    
    try {
      // Opens a transaction only when none was passed. new_transaction decides whether a
      // successful lock ends it here or leaves it to the caller.
      if(transaction_id == null || transaction_id.equals("")) {
        transaction_id = data_store.start_transaction(NetDB.current_method_name());
        
        new_transaction = true;
      }
      
      success = false;
      
      // Either identifier is enough. With only a netid, the id is looked up. With only an id,
      // handle is called with it and the returned handle is not kept. With both, the netid is
      // ignored.
      if(record_id == null && netid == null)
        throw Insufficient_Information.missing_identifier();
      else if(record_id == null)
        record_id = data_store.user().verify_or_die(transaction_id, netid);
      else if(netid == null)
        data_store.user().handle(transaction_id, record_id);
      
      record = data_store.user().lock_record(transaction_id, record_id);
      
      result.record_id(record_id);
      // The lock timestamp comes from the "locked" entry of the locked record. The lock holder is
      // the store's operating user.
      result.lock((Timestamp) record.get("locked"));
      result.locked_by(data_store.operating_user());
      
      success = true;
    }
    finally {
      if(success != null) {
        // A failure always rolls back, even a caller's transaction. Success ends the transaction
        // only when it was opened here.
        if(success == false) {
          data_store.rollback_transaction(transaction_id);
        }
        else if(new_transaction) {
          data_store.end_transaction(transaction_id);
        }
      }
    }
    
    return result;
  }
  
  
  @Override
  public User unlock()
  throws Exception, No_Datastore_Defined {
    // Unlike lock_record, a null datastore is not replaced by the default. defined_or_die rejects
    // it.
    NetDB_Datastore.defined_or_die(datastore);
    
    Datastore.TYPE type = datastore.connection_type();
    
    if(type == Datastore.TYPE.RMI) {
      try {
        datastore.remote_user().unlock_record(datastore.client_info(), this);
      }
      catch(Exception e) { // RMI Connection
        String error_message = Exception_Formatter.clean_remote_exception(e, logger(),
            "database");
        
        // Same mapping as lock_record: "does not exist" becomes Record_Not_Found.
        if(error_message.contains("does not exist"))
          throw new Record_Not_Found(error_message, e);
        
        throw new Exception(error_message, e);
      }
      finally {
        datastore.close_remote_connection();
      }
    }
    else {
      _unlock(datastore);
    }
    
    // The local lock state is cleared only after the remote or local unlock returns without an
    // exception.
    clear_lock();
    
    return this;
  }
  
  
  public Boolean _unlock(NetDB_Datastore data_store)
  throws Exception, No_Datastore_Defined {
    // Works from this object's current lock() timestamp and id, so a lock must have been obtained
    // first.
    NetDB_Datastore.defined_or_die(data_store);
    
    Boolean success = null;
    String transaction_id = "";
    
    try {
      transaction_id = data_store.start_transaction(NetDB.current_method_name());
      
      success = false;
      
      data_store.user().unlock_record(transaction_id, lock(), id);
      success = true;
    }
    finally {
      if(success != null) {
        if(success == false) {
          data_store.rollback_transaction(transaction_id);
        }
        else {
          data_store.end_transaction(transaction_id);
        }
      }
    }
    
    clear_lock();
    
    // Returns normally only with true. A failed unlock rolls back, skips clear_lock and propagates
    // the exception.
    return success;
  }
  
  
  public static User load(Boolean lock_record, String username)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    // Uses the default datastore. The record is locked first when lock_record is true.
    return User.load(NetDB.default_datastore(), lock_record, username);
  }

  public static User load(Boolean lock_record, Long user_id)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    return User.load(NetDB.default_datastore(), lock_record, user_id);
  }

  public static User load(NetDB_Datastore data_store, Boolean lock_record, String username)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    User user = new User(data_store);

    // The lookup identity is a Person carrying only the netid. lock_record can resolve its handle
    // from that alone before anything is loaded.
    Person identity = new Person(data_store);
    identity.netid(username);
    identity.flag_as_system_created();

    user.identity(identity);

    // Locking happens before loading, so the data read by load_object is the locked record.
    if(lock_record)
      user.lock_record();

    user.load_object("", username);

    return user;
  }

  public static User load(NetDB_Datastore data_store, Boolean lock_record, Long user_id)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    User user = new User(data_store);

    // With only an id set, lock_record gets the handle through handle(), which fetches it from the
    // store.
    user.id(user_id);

    if(lock_record)
      user.lock_record();

    user.load_object("", user_id);

    return user;
  }

  public static User load(String username)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    return User.load(NetDB.default_datastore(), username);
  }

  public static User load(Long user_id)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    return User.load(NetDB.default_datastore(), user_id);
  }

  public static User load(NetDB_Datastore data_store, String username)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    // An empty transaction id makes the load open and roll back its own transaction.
    return User.load("", data_store, username);
  }

  public static User load(NetDB_Datastore data_store, Long user_id)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    return User.load("", data_store, user_id);
  }

  /**
   * Loads with a caller's transaction. _commit uses it to read the stored record inside its own
   * transaction.
   */
  private static User load(String transaction_id, NetDB_Datastore data_store, String username)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    User user = new User(data_store);

    user.load_object(transaction_id, username);

    return user;
  }

  private static User load(String transaction_id, NetDB_Datastore data_store, Long user_id)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    User user = new User(data_store);

    user.load_object(transaction_id, user_id);

    return user;
  }

  @Override
  protected void load_object(String transaction_id, String username)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found { 
    // Routes to the three-argument form with a null id, so the name is used.
    load_object(transaction_id, (Long) null, username);
  }
  
  @Override
  protected void load_object(String transaction_id, Long user_id)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    load_object(transaction_id, user_id, (String) null);
  }
  
  protected void load_object(String transaction_id, Long user_id, String username)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    if(datastore == null)
      datastore = NetDB.default_datastore();
    
    NetDB_Datastore.defined_or_die(datastore);
    
    // At least one identifier must be real. A null or unset name together with a null or unset id
    // is rejected. The id test compares by reference against NetDB.unset_long.
    if((username == null || NetDB.unset_string.equals(username))
        && (user_id == null || NetDB.unset_long == user_id))
      throw Insufficient_Information.missing_identifier();
    
    Hashtable record = null;
    Datastore.TYPE type = datastore.connection_type();
    
    if(type == Datastore.TYPE.RMI) {
      try {
        // The RMI call receives both identifiers. The local path passes both to _load_object,
        // which prefers the id.
        record = datastore.remote_user().info(datastore.client_info(), user_id, username);
      }
      catch(Exception e) { // RMI Connection
        String error_message = Exception_Formatter.clean_remote_exception(e, logger(),
            "database");
        
        if(error_message.contains("does not exist"))
          throw new Record_Not_Found(error_message, e);
        
        throw new Exception(error_message, e);
      }
      finally {
        datastore.close_remote_connection();
      }
    }
    else {
      record = User._load_object(transaction_id, datastore, user_id, username);
    }
    
    // The record replaces the fields through extract, after which the object is flagged as system
    // created and loaded.
    extract(record);
    
    flag_as_system_created().flag_as_loaded();
    
    return;
  }
  
  public static Hashtable _load_object(String transaction_id, NetDB_Datastore data_store,
      String username)
  throws Exception {
    return _load_object(transaction_id, data_store, (Long) null, username);
  }
  
  public static Hashtable _load_object(String transaction_id, NetDB_Datastore data_store,
      Long user_id, String username)
  throws Exception {
    NetDB.rmi_exception(data_store);
    
    // Repeats the identifier check so direct callers of the underscore form are held to it too.
    if((username == null || NetDB.unset_string.equals(username))
        && (user_id == null || NetDB.unset_long == user_id))
      throw Insufficient_Information.missing_identifier();
    
    Hashtable info = null;
    Boolean end_transaction = false;
    
    try {
      if(transaction_id == null || transaction_id.equals("")) {
        transaction_id = data_store.start_transaction(NetDB.current_method_name());
        
        end_transaction = true;
      }
      
      // A name is turned into an id first. The record is then read by id inside the same
      // transaction.
      if(user_id == null)
        user_id = data_store.user().verify_or_die(transaction_id, username);
      
      info = data_store.user().info(transaction_id, user_id);
    }
    finally {
      if(end_transaction) {
        // Reads are rolled back, and only when the transaction was opened here.
        data_store.rollback_transaction(transaction_id);
      }
    }
    
    return info;
  }
  
  
  @Override
  public void delete(NetDB_Datastore data_store)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    NetDB_Datastore.defined_or_die(data_store);
    
    // Deletes by this object's handle, which may itself be fetched from the store.
    delete(data_store, handle());
    
    id = null;
    
    // After the delete the id is cleared and the object is flagged as user created, so a later
    // commit goes down _commit's insert path instead of updating.
    flag_as_modified().flag_as_user_created();
  }
  
  
  public static void delete(String username)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // Uses the default datastore.
    delete(NetDB.default_datastore(), username);
    
    return;
  }
  
  
  public static void delete(NetDB_Datastore data_store, String username)
  throws Exception, No_Datastore_Defined, Insufficient_Information {
    // The store is checked but not defaulted. A null store is rejected by defined_or_die.
    NetDB_Datastore.defined_or_die(data_store);
    
    Datastore.TYPE type = data_store.connection_type();
    
    if(type == Datastore.TYPE.RMI) {
      try {
        data_store.remote_user().delete(data_store.client_info(), username);
      }
      catch(Exception e) { // RMI Connection
        throw new Exception(Exception_Formatter.clean_remote_exception(e, data_store.logger(),
            "database"), e);
      }
      finally {
        data_store.close_remote_connection();
      }
    }
    else {
      _delete(data_store, username);
    }
    
    return;
  }
  
  
  public static void _delete(NetDB_Datastore data_store, String username)
  throws Exception {
    NetDB.rmi_exception(data_store);
    
    Lock_Result result = null;
    Boolean success = null;
    String transaction_id = "";
    
    try {
      transaction_id = data_store.start_transaction(NetDB.current_method_name());
      
      success = false;
      // The lock is taken inside this transaction, so _lock_record does not end it. The delete
      // then uses that lock's timestamp and record id.
      result = User._lock_record(transaction_id, data_store, username);
      
      data_store.user().delete(transaction_id, result.lock(), result.record_id());
      success = true;
    }
    finally {
      if(success != null) {
        if(success == false) {
          // A failed lock or delete rolls everything back. Success ends the transaction, which
          // covers both the lock and the delete.
          data_store.rollback_transaction(transaction_id);
        }
        else {
          data_store.end_transaction(transaction_id);
        }
      }
    }
    
    return;
  }
  
  
  @Override
  public User commit(NetDB_Datastore data_store, Boolean unlock)
  throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
    NetDB_Datastore.defined_or_die(data_store);
    // person, default_domain and default_group must be defined before anything is sent to the
    // store.
    NetDB.defined_or_die("person", person);
    NetDB.defined_or_die("default domain", default_domain);
    NetDB.defined_or_die("default group", default_group);
    
    User user = null;
    Datastore.TYPE type = data_store.connection_type();
    
    if(type == Datastore.TYPE.RMI) {
      try {
        user = data_store.remote_user().commit(data_store.client_info(), this, unlock);
      }
      catch(Exception e) { // RMI Connection
        String error_message = Exception_Formatter.clean_remote_exception(e, logger(),
            "database");
        
        if(error_message.contains("does not exist"))
          throw new Record_Not_Found(error_message, e);
        
        throw new Exception(error_message, e);
      }
      finally {
        data_store.close_remote_connection();
      }
    }
    else {
      // The local path returns this object itself. The remote path returns the User sent back by
      // the server.
      user = _commit(data_store, unlock);
    }
    
    // The result is merged back through deep_update, so ids and other state assigned by the store
    // reach this object.
    if(user != null)
      deep_update(data_store, user);
    
    return this;
  }
  
  public User _commit(NetDB_Datastore data_store, Boolean unlock)
  throws Exception {
    NetDB.rmi_exception(data_store);

    User source_user = null;
    Boolean success = null;
    String transaction_id = "";

    try {
      transaction_id = data_store.start_transaction(NetDB.current_method_name());

      success = false;

      // Resolve the handles of the default group, default domain and starting address
      String group_name = "";
      String domain_name = "";
      String starting_address_string = "";
      
      if(default_group != null)
        group_name = default_group.handle();
      
      if(default_domain != null)
        domain_name = default_domain.handle();
      
      if(starting_address != null)
        starting_address_string = starting_address.toString();

      // The Person is written first, inside the same transaction, so its id exists before the user
      // row refers to it.
      person._insert_or_update(transaction_id, data_store);

      // A new user takes its id from the Person. An id already present is kept.
      if(id == null)
        id = person.id;

      // Records flagged as user created are inserted. The others are updated under the lock they
      // already hold.
      if(created_by_user()) {
        // Insert the record
        source_user = new User();
       
        if(person == null)
          throw Insufficient_Information.missing_information("identity");
  
        Hashtable entry = data_store.user().insert(transaction_id, person.id().toString(), group_name, domain_name,
            starting_address_string, NetDB.boolean_to_long(active), NetDB.boolean_to_long(all_records),
            NetDB.boolean_to_long(all_groups), comment, oauthid);

        // The store returns the new id as a String in "id", plus the lock timestamp in "locked".
        // The lock holder is the operating user's id and netid.
        id = Long.valueOf((String) entry.get("id"));
        
        super.lock((Timestamp) entry.get("locked"));
        super.locked_by(data_store.operating_user().id().longValue(), data_store.operating_user().netid());
      }
      else {
        // Load the old record
        source_user = User.load(transaction_id, data_store,
            data_store.user().handle(transaction_id, id));

        // The update sends the current lock() timestamp with the same values an insert would use,
        // except the Person id.
        data_store.user().update(transaction_id, lock(), id, group_name, domain_name,
            starting_address_string,
            NetDB.boolean_to_long(active), NetDB.boolean_to_long(all_records),
            NetDB.boolean_to_long(all_groups), comment, oauthid);
      }

      handle();

      Timestamp lock_time = lock();
      
      // Each comparison is by unique identifier. only_in_set1 is what this object has and the
      // stored record lacks, and only_in_set2 is the reverse. For example, current privileges {a,
      // b} against stored {b, c} add a and remove c.
      Comparison_Result group_comparison = Multi_Value_Attribute.compare_for_commit(groups,
          source_user.groups, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
      Comparison_Result privilege_comparison = Multi_Value_Attribute.compare_for_commit(privileges,
          source_user.privileges, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
      Comparison_Result department_comparison = Multi_Value_Attribute.compare_for_commit(departments,
          source_user.departments, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);

      Vector added_groups = group_comparison.only_in_set1();
      Vector removed_groups = group_comparison.only_in_set2();
      Vector added_privileges = privilege_comparison.only_in_set1();
      Vector removed_privileges = privilege_comparison.only_in_set2();
      Vector added_departments = department_comparison.only_in_set1();
      Vector removed_departments = department_comparison.only_in_set2();


      // Group ownership is changed through owner() using each group's handle, the lock time and
      // the USER record type.
      for(int i = 0; i < added_groups.size(); i++) {
        data_store.owner().add(transaction_id, lock_time, (((Group) added_groups.get(i)).handle()), id, Record_Type.USER.toString());
      }


      for(int i = 0; i < removed_groups.size(); i++) {
        data_store.owner().remove(transaction_id, lock_time, (((Group) removed_groups.get(i)).handle()), id, Record_Type.USER.toString());
      }


      // Removed privileges are processed before added ones.
      for(int i = 0; i < removed_privileges.size(); i++) {
        data_store.user().users_access(transaction_id, "remove", lock_time, id, (((Privilege) removed_privileges.get(i)).handle()));
      }


      for(int i = 0; i < added_privileges.size(); i++) {
        data_store.user().users_access(transaction_id, "add", lock_time, id, (((Privilege) added_privileges.get(i)).handle()));
      }


      // Each department's id is resolved from its name and stored back on the Department object
      // before it is removed from the user.
      for(int i = 0; i < removed_departments.size(); i++) {
        ((Department) removed_departments.get(i)).id(Department._verify_or_die(transaction_id, data_store, (((Department) removed_departments.get(i)).name())));
        data_store.user().org(transaction_id, "delete", lock_time, id, (((Department) removed_departments.get(i)).id()));
      }


      // Added departments get the same name-to-id resolution before the "insert" call.
      for(int i = 0; i < added_departments.size(); i++) {
        ((Department) added_departments.get(i)).id(Department._verify_or_die(transaction_id, data_store, (((Department) added_departments.get(i)).name())));
        data_store.user().org(transaction_id, "insert", lock_time, id, (((Department) added_departments.get(i)).id()));
      }

      // Runs after all changes, still inside the transaction. A failure there rolls back the whole
      // commit.
      data_store.user().verify_and_log(transaction_id, id);

      flag_as_system_created().flag_as_loaded();

      success = true;
    }
    finally {
      if(success != null) {
        if(success == false) {
          data_store.rollback_transaction(transaction_id);
        }
        else {
          // Once the transaction is ended, json_recovery_log is written for it. A rolled-back
          // commit writes no recovery log.
          data_store.end_transaction(transaction_id);

          json_recovery_log(data_store, transaction_id);
        }
      }
    }

    // The unlock runs only after a successful commit, in a separate transaction. Its failure is
    // logged as a warning and does not undo or fail the commit.
    if(success && unlock) {
      try {
        _unlock(data_store);
      }
      catch(Exception e) {
        logger.warning("Unlock exception: " + Exception_Formatter.stack_trace(e));
      }
    }

    return this;
  }
  
  
  public static Collection<User_SS_Result> search()
  throws Exception, No_Datastore_Defined {
    // No search parameters. _search then calls the no-argument get_users.
    return search(NetDB.default_datastore(), null);
  }


  public static Collection<User_SS_Result> search(String search_parameters)
  throws Exception, No_Datastore_Defined {
    return User.search(NetDB.default_datastore(), search_parameters);
  }
  
  
  public static Collection<User_SS_Result> search(NetDB_Datastore data_store)
  throws Exception, No_Datastore_Defined {
    return search(data_store, null);
  }
  
  
  /**
   * Returns a Vector of User_SS_Result sorted with a blank User_SS_Result as the comparator. The
   * outer record keys are ignored, and each inner table provides "NetID", "name" and "RegID".
   */
  public static Collection<User_SS_Result> search(NetDB_Datastore data_store, String search_parameters)
  throws Exception, No_Datastore_Defined {
    if(data_store == null)
      data_store = NetDB.default_datastore();
    
    NetDB_Datastore.defined_or_die(data_store);
    
    Hashtable<String, Hashtable> records = null;
    Datastore.TYPE type = data_store.connection_type();
    
    if(type == Datastore.TYPE.RMI) {
      try {
        records = (Hashtable<String, Hashtable>) data_store.remote_user().search(data_store.client_info(),
            search_parameters);
      }
      catch(Exception e) { // RMI Connection
        throw new Exception(Exception_Formatter.clean_remote_exception(e, data_store.logger(),
            "database"), e);
      }
      finally {
        data_store.close_remote_connection();
      }
    }
    else {
      records = (Hashtable<String, Hashtable>) User._search(data_store, search_parameters);
    }
    
    Vector<User_SS_Result> return_value = new Vector<User_SS_Result>();
    
    for(String key: records.keySet()) {
      Hashtable user_info = records.get(key);
      
      User_SS_Result user = new User_SS_Result((String) user_info.get("NetID"));
      user.name((String) user_info.get("name"));
      user.reg_id((String) user_info.get("RegID"));
      
      return_value.add(user);
    }
    
    // Sorting uses a blank User_SS_Result as the Comparator, so the order is whatever that class's
    // compare defines.
    Collections.sort(return_value, new User_SS_Result(""));
    
    return return_value;
  }
  
  
  public static Hashtable _search(NetDB_Datastore data_store, String search_parameters)
  throws Exception {
    NetDB.rmi_exception(data_store);
    
    Hashtable info = null;
    String transaction_id = "";
    
    try {
      // The extra true argument to start_transaction is used only here. Search transactions are
      // always rolled back.
      transaction_id = data_store.start_transaction(NetDB.current_method_name(), true);
      
      // A null parameter string selects the no-argument get_users. Otherwise the parameters are
      // passed through.
      if(search_parameters != null)
        info = data_store.simple_search().get_users(transaction_id, search_parameters);
      else
        info = data_store.simple_search().get_users(transaction_id);
    }
    finally {
      data_store.rollback_transaction(transaction_id);
    }
    
    return info;
  }

  public static Collection<User> full_search(User_FS_Parameters parameters)
  throws Exception {
    return full_search(NetDB.default_datastore(), parameters);
  }
  
  public static Collection<User> full_search(NetDB_Datastore data_store, User_FS_Parameters parameters)
  throws Exception {
    // The parameters object runs the full search itself against the given store.
    return parameters.search(data_store);
  }
  
  
  public static void update_profile(String netid, String time_date)
  throws Exception {
    // Uses the default datastore and no who value.
    update_profile(NetDB.default_datastore(), netid, time_date, null);
    
    return;
  }
  
  
  public static void update_profile(NetDB_Datastore data_store, String netid,
      String time_date, String who)
  throws Exception {
    NetDB.rmi_exception(data_store);
    
    Boolean success = null;
    String transaction_id = "";
    
    try {
      // Opens its own transaction, with false as the second argument. It is ended on success and
      // rolled back if upd_profile throws.
      transaction_id = data_store.start_transaction(NetDB.current_method_name(), false);
      
      success = false;
      
      // A null who selects the three-argument upd_profile. Otherwise who is passed along.
      if(who != null) {
        data_store.user().upd_profile(transaction_id, netid, time_date, who);
      }
      else {
        data_store.user().upd_profile(transaction_id, netid, time_date);
      }
      
      success = true;
    }
    finally {
      if(success != null) {
        if(success == false) {
          data_store.rollback_transaction(transaction_id);
        }
        else {
          data_store.end_transaction(transaction_id);
        }
      }
    }
    
    return;
  }
  
  public static String _netid_from_oauthid(NetDB_Datastore data_store, String oauth_id)
  throws Exception {
	  // Local counterpart of the static netid lookup. The transaction is always rolled back, since
	  // the value is only read.
	  NetDB.rmi_exception(data_store);
	    
	    String return_value = "";
	    String transaction_id = "";
	    
	    try {
	      transaction_id = data_store.start_transaction(NetDB.current_method_name(), false);
	      
	      return_value = data_store.user().netid_from_oauthid(transaction_id, oauth_id);
	    }
	    finally {
	      data_store.rollback_transaction(transaction_id);
	    }

	    return return_value;
  }
  
  public static void update_profile(String netid, String time_date, String who)
  throws Exception {
    // Same as the four-argument form on the default datastore.
    update_profile(NetDB.default_datastore(), netid, time_date, who);
    
    return;
  }
  
  
  public static void update_profile(NetDB_Datastore data_store, String netid,
      String time_date)
  throws Exception {
    // Passes a null who, so the three-argument upd_profile is used.
    update_profile(data_store, netid, time_date, null);
    
    return;
  }
  
  
  private void readObject(ObjectInputStream in)
  throws Exception {
    // Each field is read by name, with its current value as the fallback when the stream lacks it,
    // so omitted fields keep what the object already had.
    ObjectInputStream.GetField gf = in.readFields();
    
    id = (Long) gf.get("id", id);
    person = (Person) gf.get("person", person);
    default_domain = (Domain) gf.get("default_domain", default_domain);
    default_group = (Group) gf.get("default_group", default_group);
    starting_address = (IPaddress) gf.get("starting_address", starting_address);
    comment = (String) gf.get("comment", comment);
    last_login = (Timestamp) gf.get("last_login", last_login);
    oauthid = (String) gf.get("oauthid", oauthid);

    // The three flags are always rebuilt as new NetDB_Boolean objects from the stored value, with
    // false as the second constructor argument. They are never null after deserialization.
    active = new NetDB_Boolean(gf.get("active", null), false);
    all_groups = new NetDB_Boolean(gf.get("all_groups", null), false);
    all_records = new NetDB_Boolean(gf.get("all_records", null), false);
    
    privileges = (Multi_Value_Attribute<Privilege>) gf.get("privileges", privileges);
    departments = (Multi_Value_Attribute<Department>) gf.get("departments", departments);
  }
  
  private void writeObject(ObjectOutputStream out)
  throws Exception {
    ObjectOutputStream.PutField pf = out.putFields();
    
    // Null fields are not put. The stream then carries the PutField default for them, which
    // readObject reads back through its fallback.
    if(id != null)
      pf.put("id", id);
    
    if(person != null)
      pf.put("person", person);
    
    if(default_domain != null)
      pf.put("default_domain", default_domain);
    
    if(default_group != null)
      pf.put("default_group", default_group);
    
    if(starting_address != null)
      pf.put("starting_address", starting_address);
    
    // The flags are written as their value() rather than as the wrapper. readObject rebuilds the
    // wrapper from that value.
    if(active != null)
      pf.put("active", active.value());
    
    if(all_groups != null)
      pf.put("all_groups", all_groups.value());
    
    if(all_records != null)
      pf.put("all_records", all_records.value());
    
    if(comment != null)
      pf.put("comment", comment);
    
    if(last_login != null)
      pf.put("last_login", last_login);
    
    if(oauthid != null)
      pf.put("oauthid", oauthid);
    
    if(privileges != null)
      pf.put("privileges", privileges);
    
    if(departments != null)
      pf.put("departments", departments);
    
    // Nothing reaches the stream until writeFields runs, so every put must come before this call.
    out.writeFields();
  }
}
