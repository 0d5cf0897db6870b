package stanford.netdb;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * The values of a record attribute that holds several values, such as a domain's groups or an
 * address's names. Records (NetDB values) are told apart by class and handle, other values by
 * equals().
 *
 * @param <T> the value type
 */
public class Multi_Value_Attribute<T> implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public Multi_Value_Attribute() { }



  //
  //******************* Operation methods *******************
  //
  /**
   * Adds value unless it is null or an exactly matching value is already held.
   */
  public Multi_Value_Attribute<T> add(T value)
  {
    if (value == null) return this;
    for (T held : values)
      if (matches(held, value, true)) return this;
    values.add(value);
    return this;
  }



  public Multi_Value_Attribute<T> remove(T value) { return remove(value, false); }



  /**
   * Removes every held value that matches value. An exact match needs the same class and the same
   * handle; otherwise handles are compared ignoring case. A null or empty handle matches nothing
   * but the value itself. Values that are not records match by equals().
   */
  public Multi_Value_Attribute<T> remove(T value, Boolean exact_match)
  {
    if (value == null) return this;
    boolean exact = (exact_match != null) && exact_match;
    Iterator<T> held = values.iterator();
    while (held.hasNext())
      if (matches(held.next(), value, exact)) held.remove();
    return this;
  }



  /**
   * A copy of the values; changing it does not change the attribute.
   */
  public Collection<T> all_values() { return new Vector<T>(values); }



  /**
   * A copy of the values (copy true), or a read-only view of them (copy false).
   */
  public Collection<T> all_values(boolean copy)
  {
    if (copy) return all_values();
    return Collections.unmodifiableCollection(values);
  }



  /**
   * Compares the values to commit (set1) with the stored ones (set2) by unique identifier.
   */
  public static <X> Comparison_Result compare_for_commit(Multi_Value_Attribute<X> set1,
                                                        Multi_Value_Attribute<X> set2)
    throws Exception
  {
    return compare_for_commit(set1, set2, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
  }



  /**
   * Compares the values to commit (set1) with the stored ones (set2): only_in_set1 are to be
   * added, only_in_set2 to be removed, both_sets are kept (each paired with its set2 match). A null
   * set counts as empty; an unset set1 (never read) counts as unchanged, so nothing is added or
   * removed.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static <X> Comparison_Result compare_for_commit(Multi_Value_Attribute<X> set1,
                                                        Multi_Value_Attribute<X> set2,
                                                        Attribute.COMPARISON_TYPE type)
    throws Exception
  {
    Vector only_in_set1 = new Vector();
    Vector only_in_set2 = new Vector();
    Vector both_sets = new Vector();
    Vector both_sets_alternate = new Vector();

    Vector<X> values1 = (set1 == null) ? new Vector<X>() : set1.values;
    Vector<X> values2 = (set2 == null || NetDB.is_unset(set2)) ? new Vector<X>() : set2.values;
    if (NetDB.is_unset(set1)) {
      both_sets.addAll(values2);
      both_sets_alternate.addAll(values2);
      return new Comparison_Result(only_in_set1, only_in_set2, both_sets, both_sets_alternate);
    }

    boolean[] matched = new boolean[values2.size()];
    for (X value1 : values1) {
      int found = -1;
      for (int i = 0; i < values2.size() && found < 0; i++)
        if (! matched[i] && same(value1, values2.get(i), type)) found = i;
      if (found < 0) only_in_set1.add(value1);
      else {
        matched[found] = true;
        both_sets.add(value1);
        both_sets_alternate.add(values2.get(found));
      }
    }
    for (int i = 0; i < values2.size(); i++)
      if (! matched[i]) only_in_set2.add(values2.get(i));

    return new Comparison_Result(only_in_set1, only_in_set2, both_sets, both_sets_alternate);
  }



  //
  //******************* Helper methods *******************
  //
  /**
   * The match used by add and remove.
   */
  @SuppressWarnings("rawtypes")
  private static boolean matches(Object held, Object value, boolean exact)
  {
    if (held == value) return true;
    if (held == null || value == null) return false;
    if (held instanceof NetDB && value instanceof NetDB) {
      if (exact && held.getClass() != value.getClass()) return false;
      String held_handle, value_handle;
      try {
        held_handle = ((NetDB) held).handle();
        value_handle = ((NetDB) value).handle();
      }
      catch (Exception e) {
        return false;
      }
      if (held_handle == null || value_handle == null || held_handle.equals("")) return false;
      return exact ? held_handle.equals(value_handle) : held_handle.equalsIgnoreCase(value_handle);
    }
    return held.equals(value);
  }



  /**
   * The match used by compare_for_commit.
   */
  @SuppressWarnings("rawtypes")
  private static boolean same(Object value1, Object value2, Attribute.COMPARISON_TYPE type) throws Exception
  {
    if (value1 == value2) return true;
    if (value1 == null || value2 == null) return false;
    if (value1 instanceof NetDB && value2 instanceof NetDB) {
      if (value1.getClass() != value2.getClass()) return false;
      String key1, key2;
      if (type == Attribute.COMPARISON_TYPE.SINGLE_VALUES) {
        key1 = ((NetDB) value1).single_value_attributes();
        key2 = ((NetDB) value2).single_value_attributes();
      }
      else {
        key1 = ((NetDB) value1).handle();
        key2 = ((NetDB) value2).handle();
      }
      if (key1 == null || (key1.equals("") && type != Attribute.COMPARISON_TYPE.SINGLE_VALUES)) return false;
      return key1.equals(key2);
    }
    return value1.equals(value2);
  }



  //
  //******************* Protected and private vars *******************
  //
  private Vector<T> values = new Vector<T>();
}
