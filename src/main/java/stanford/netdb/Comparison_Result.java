package stanford.netdb;

import java.util.Vector;

/**
 * The outcome of Multi_Value_Attribute.compare_for_commit(set1, set2): the values only in set1,
 * the values only in set2, and the values of set1 that set2 also holds, each paired with its
 * match in set2.
 */
@SuppressWarnings("rawtypes")
public class Comparison_Result
{
  //
  //******************* Constructors *******************
  //
  Comparison_Result(Vector only_in_set1, Vector only_in_set2, Vector both_sets, Vector both_sets_alternate)
  {
    this.only_in_set1 = only_in_set1;
    this.only_in_set2 = only_in_set2;
    this.both_sets = both_sets;
    this.both_sets_alternate = both_sets_alternate;
  }



  //
  //******************* Operation methods *******************
  //
  public Vector only_in_set1() { return only_in_set1; }



  public Vector only_in_set2() { return only_in_set2; }



  /**
   * The values of set1 that set2 also holds.
   */
  public Vector both_sets() { return both_sets; }



  /**
   * The set2 value matching both_sets().get(index).
   */
  public Object both_sets_alternate(int index) { return both_sets_alternate.get(index); }



  //
  //******************* Protected and private vars *******************
  //
  private final Vector only_in_set1;
  private final Vector only_in_set2;
  private final Vector both_sets;
  private final Vector both_sets_alternate;
}
