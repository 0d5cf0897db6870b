package stanford.netdb;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.middleware.Lock_Result;

/**
 * A record that is changed under a lock and is owned by groups. It keeps the lock time (passed
 * back with every change), who holds the lock, and the owner groups.
 *
 * @param <T> the concrete record class
 */
public abstract class Lockable<T> extends Record<T>
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public Lockable() { super(); }



  public Lockable(NetDB_Datastore datastore) { super(datastore); }



  //
  //******************* Lock methods *******************
  //
  /**
   * The time of the lock this record holds; null when it holds none.
   */
  public Timestamp lock() { return lock; }



  public void lock(Timestamp lock) { this.lock = lock; }



  public void locked_by(Long user_id, String netid)
  {
    locked_by_id = user_id;
    locked_by_netid = netid;
  }



  public void locked_by(User user) throws Exception
  {
    if (user == null) locked_by(null, null);
    else locked_by(user.id(), user.netid());
  }



  public void clear_lock()
  {
    lock = null;
    locked_by_id = null;
    locked_by_netid = null;
  }



  /**
   * Locks the record through its class's _lock_record(transaction, datastore, id, handle) and
   * keeps the lock, its holder and the record's id.
   */
  protected Timestamp lock_record() throws Exception
  {
    if (datastore == null) datastore = NetDB.default_datastore();
    NetDB_Datastore.defined_or_die(datastore);
    Lock_Result result = (Lock_Result) call("_lock_record", "", datastore, (Long) call("id"), handle());
    id(result.record_id());
    lock(result.lock());
    locked_by(result.locked_by());
    return result.lock();
  }



  /**
   * Releases the lock through its class's _unlock(datastore).
   */
  @SuppressWarnings("unchecked")
  public T unlock() throws Exception
  {
    NetDB_Datastore.defined_or_die(datastore);
    call("_unlock", datastore);
    clear_lock();
    return (T) this;
  }



  /**
   * Writes the record through its class's _commit(datastore, release_lock), or
   * _commit(transaction, datastore, release_lock), and takes back what was stored.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public T commit(NetDB_Datastore datastore, Boolean release_lock) throws Exception
  {
    NetDB_Datastore.defined_or_die(datastore);
    NetDB stored;
    try {
      stored = (NetDB) call("_commit", datastore, release_lock);
    }
    catch (Not_Implemented e) {
      stored = (NetDB) call("_commit", "", datastore, release_lock);
    }
    if (stored != null) deep_update(datastore, stored);
    return (T) this;
  }



  //
  //******************* Owner methods *******************
  //
  /**
   * The owner groups; empty when there are none.
   */
  public Collection<Group> owners() throws Exception
  {
    internal_complete(groups, NetDB.unset_mva_group, "Lockable.groups");
    if (groups == null || groups == NetDB.unset_mva_group)
      return new Multi_Value_Attribute<Group>().all_values();
    return groups.all_values();
  }



  @SuppressWarnings("unchecked")
  public T add_owner(Group group)
  {
    if (groups == null || groups == NetDB.unset_mva_group) groups = new Multi_Value_Attribute<Group>();
    groups.add(group);
    return (T) this;
  }



  //
  //******************* Record state *******************
  //
  protected void initialize_member_data()
  {
    super.initialize_member_data();
    if (groups == null) groups = NetDB.unset_mva_group;
  }



  protected void flag_field_as_defined(Field field)
  {
    super.flag_field_as_defined(field);
    if (field == Field.OWNER && groups == NetDB.unset_mva_group) groups = null;
  }



  protected void clear_default_member_data()
  {
    super.clear_default_member_data();
    if (groups == NetDB.unset_mva_group) groups = null;
  }



  /**
   * Copies the lock, and updates each owner group from the matching group of obj.
   */
  @SuppressWarnings("rawtypes")
  protected void perform_deep_update(NetDB_Datastore datastore, NetDB obj) throws Exception
  {
    super.perform_deep_update(datastore, obj);
    if (! (obj instanceof Lockable)) return;
    Lockable other = (Lockable) obj;
    lock = other.lock;
    locked_by_id = other.locked_by_id;
    locked_by_netid = other.locked_by_netid;
    if (groups != null && groups != NetDB.unset_mva_group && other.groups != null) {
      for (NetDB group : groups.all_values())
        group.deep_update(datastore, other.groups.all_values());
    }
  }



  //
  //******************* JSON *******************
  //
  /**
   * Adds the owner groups: the JSON list under "groups" becomes the picker table "groups", keyed
   * by group name.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  protected static Hashtable json_to_picker(Map<String, Object> json) throws Exception
  {
    Hashtable picker = Record.json_to_picker(json);
    if (json.containsKey(JSON_GROUPS)) {
      picker.put(PICKER_GROUPS, list_to_hashtable(json.get(JSON_GROUPS)));
      json.remove(JSON_GROUPS);
    }
    return picker;
  }



  //
  //******************* Protected and private vars *******************
  //
  /**
   * The owner groups.
   */
  protected Multi_Value_Attribute<Group> groups = null;
  private Timestamp lock = null;
  private Long locked_by_id = null;
  private String locked_by_netid = null;
  private static final String JSON_GROUPS = "groups";
  private static final String PICKER_GROUPS = "groups";
}
