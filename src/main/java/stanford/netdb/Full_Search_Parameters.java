package stanford.netdb;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import org.json.simple.JSONObject;

import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.middleware.Result_Hash;

/**
 * The criteria and the included columns of a full search, common to every record type. A
 * subclass builds the SELECT (get_SQL) and turns its rows into records (process_results).
 *
 * @param <P> the concrete parameters class
 * @param <R> the record class the search returns
 */
public abstract class Full_Search_Parameters<P, R> implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public Full_Search_Parameters() { }



  //
  //******************* Search methods *******************
  //
  /**
   * Runs the search on datastore and returns the records found.
   */
  public Vector<R> search(NetDB_Datastore datastore) throws Exception
  {
    throw new Not_Implemented("Full_Search_Parameters.search is not implemented yet.");
  }



  /**
   * The SELECT statement of the search.
   */
  protected String get_SQL(String full_sql) throws Exception
  {
    throw new Not_Implemented("Full_Search_Parameters.get_SQL is not implemented yet.");
  }



  /**
   * Turns the rows of the SELECT into records.
   */
  protected Vector<R> process_results(NetDB_Datastore datastore, Result_Hash results) throws Exception
  {
    throw new Not_Implemented("Full_Search_Parameters.process_results is not implemented yet.");
  }



  /**
   * Applies the common columns (modified and created by, and when) of one row to record.
   */
  @SuppressWarnings("rawtypes")
  protected void process_common_results(R record, Vector row,
                                        int date_modified_index, int modified_by_index,
                                        int modified_email_index, int modified_regid_index,
                                        int date_created_index, int created_by_index,
                                        int created_email_index, int created_regid_index)
    throws Exception
  {
    throw new Not_Implemented("Full_Search_Parameters.process_common_results is not implemented yet.");
  }



  //
  //******************* Legacy search parameters *******************
  //
  /**
   * Adds the common criteria (owner and comment) to params and returns it.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public Hashtable legacy_search_params(Hashtable params)
  {
    params.put("txt.lower(owner)", owner);
    params.put("txt.lower(comments)", comment);
    return params;
  }



  /**
   * The select-list columns of the common fields.
   */
  @SuppressWarnings("rawtypes")
  protected String modBlock(Hashtable params) throws Exception
  {
    throw new Not_Implemented("Full_Search_Parameters.modBlock is not implemented yet.");
  }



  @SuppressWarnings("rawtypes")
  protected void assmDisplayOrder(Vector display_order, Hashtable params) throws Exception
  {
    throw new Not_Implemented("Full_Search_Parameters.assmDisplayOrder is not implemented yet.");
  }



  /**
   * The table and WHERE clause that select the ids matching the criteria; bind_values receives
   * the values of its parameters.
   */
  @SuppressWarnings("rawtypes")
  protected String assmCommonSQL(Hashtable params, Vector bind_values) throws Exception
  {
    throw new Not_Implemented("Full_Search_Parameters.assmCommonSQL is not implemented yet.");
  }



  //
  //******************* Text and JSON *******************
  //
  /**
   * The subclass's own criteria and include flags as text.
   */
  protected String child_params() { return ""; }



  /**
   * Reads the criteria from a JSON object, removing the keys it handles; nothing at this level.
   */
  protected void parse_json_map(JSONObject json)
  {
    NetDB.unhandled_keys(json, "Full_Search_Parameters.parse_json_map");
    unhandled = json;
  }



  public String toJSON(Boolean verbose, Boolean nested) throws Exception
  {
    throw new Not_Implemented("Full_Search_Parameters.toJSON(Boolean, Boolean) is not implemented yet.");
  }



  @SuppressWarnings("rawtypes")
  public static String toJSON(String template, String root, Full_Search_Parameters params,
                              Boolean verbose, Boolean nested)
    throws Exception
  {
    throw new Not_Implemented("Full_Search_Parameters.toJSON(String, String, Full_Search_Parameters, Boolean, Boolean) is not implemented yet.");
  }



  //
  //******************* Helper methods *******************
  //
  /**
   * True when value holds more than white space.
   */
  protected boolean value_defined(String value)
  {
    return value != null && ! value.trim().equals("");
  }



  //
  //******************* Protected and private vars *******************
  //
  // The include_fields keys of the common columns; subclasses set their own.
  protected String INCLUDE_MODIFIED_BY = "displayOrder.txt.7.Modified By";
  protected String INCLUDE_MODIFIED = "displayOrder.tst.8.Date Modified";
  protected String INCLUDE_CREATED_BY = "displayOrder.txt.9.Created By";
  protected String INCLUDE_CREATED = "displayOrder.tst.10.Date Created";
  protected String INCLUDE_OWNER = "displayOrder.txt.4.Group";
  protected String INCLUDE_COMMENT = "displayOrder.txt.5.Comment";
  /**
   * Whether each column is included in the results, by its displayOrder key.
   */
  protected Hashtable<String, Boolean> include_fields = new Hashtable<String, Boolean>();
  /**
   * Owner group criterion; "" when not searched on.
   */
  protected String owner = "";
  /**
   * Comment criterion; "" when not searched on.
   */
  protected String comment = "";
  /**
   * The JSON keys parse_json_map did not handle.
   */
  protected JSONObject unhandled = null;
}
