package stanford.netdb;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.velocity.VelocityContext;
import org.json.simple.JSONObject;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.middleware.Full_Search;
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
   * Runs the search on datastore and returns the records found. Over RMI the server runs it on
   * its own datastore (Full_Search_i) and the records come back bound to this datastore; on a
   * DATABASE datastore get_SQL's SELECT runs in a search transaction with the values that
   * assmCommonSQL collected bound to its placeholders.
   */
  @SuppressWarnings("unchecked")
  public Vector<R> search(NetDB_Datastore datastore) throws Exception
  {
    if (datastore == null) datastore = NetDB.default_datastore();
    NetDB_Datastore.defined_or_die(datastore);

    if (datastore.connection_type() == Datastore.TYPE.RMI) {
      Vector<R> records = null;
      try {
        records = datastore.open_remote_connection().full_search()
                           .remote_search(datastore.client_info(), new Full_Search(this));
      }
      catch (Exception e) {
        throw new Exception(Exception_Formatter.clean_remote_exception(e, datastore.logger(), "database"), e);
      }
      finally {
        datastore.close_remote_connection();
      }
      for (R record : records) ((NetDB) record).bind(datastore);
      return records;
    }

    String transaction = "";
    try {
      transaction = datastore.start_transaction(NetDB.current_method_name(), true);
      bind_values = null;
      String sql = get_SQL(null);
      return process_results(datastore, Full_Search.select(datastore, transaction, sql, bind_values));
    }
    finally {
      datastore.rollback_transaction(transaction);
    }
  }



  /**
   * The SELECT statement of the search.
   */
  protected abstract String get_SQL(String full_sql) throws Exception;



  /**
   * Turns the rows of the SELECT into records.
   */
  protected abstract Vector<R> process_results(NetDB_Datastore datastore, Result_Hash results) throws Exception;



  /**
   * Called with the indexes of the common columns (modified and created by, and when) in one row
   * of record, -1 for each column not selected.
   */
  @SuppressWarnings("rawtypes")
  protected void process_common_results(R record, Vector row,
                                        int date_modified_index, int modified_by_index,
                                        int modified_email_index, int modified_regid_index,
                                        int date_created_index, int created_by_index,
                                        int created_email_index, int created_regid_index)
    throws Exception
  {
    // Left empty: no record class has a field, setter or Field for these values, and no parameters class can include their columns.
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
   * The select-list columns of the common fields whose include flag is "1": the modifier (with
   * email and regid), the date modified, the creator (likewise) and the date created.
   */
  @SuppressWarnings("rawtypes")
  protected String modBlock(Hashtable params) throws Exception
  {
    String block = "";
    if ("1".equals(params.get(INCLUDE_MODIFIED_BY)))
      block += ", modified_by \"Modified By\", modified_email \"Modified Email\", modified_regid \"Modified Regid\"";
    if ("1".equals(params.get(INCLUDE_MODIFIED)))
      block += ", date_modified \"Date Modified\"";
    if ("1".equals(params.get(INCLUDE_CREATED_BY)))
      block += ", created_by \"Created By\", created_email \"Created Email\", created_regid \"Created Regid\"";
    if ("1".equals(params.get(INCLUDE_CREATED)))
      block += ", date_created \"Date Created\"";
    return block;
  }



  /**
   * Adds to display_order the labels of the included columns ("displayOrder.&lt;type&gt;.&lt;n&gt;.&lt;label&gt;"
   * keys whose value is "1"), ordered by their number.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  protected void assmDisplayOrder(Vector display_order, Hashtable params) throws Exception
  {
    java.util.TreeMap<Integer, Vector<String>> ordered = new java.util.TreeMap<>();
    for (Object key : params.keySet()) {
      String[] parts = key.toString().split("\\.", 4);
      if (parts.length < 4 || ! parts[0].equals("displayOrder") || ! "1".equals(params.get(key))) continue;
      ordered.computeIfAbsent(Integer.valueOf(parts[2]), n -> new Vector<>()).add(parts[3]);
    }
    for (Vector<String> labels : ordered.values()) display_order.addAll(labels);
  }



  /**
   * The table and WHERE clause that select the ids matching the criteria; bind_values receives
   * the values of its parameters, which search binds. A "txt.[groupX.]&lt;expression&gt;" criterion
   * matches the expression against its text, where '*' stands for any text (in lower case when
   * the expression is lower(...)); a "rb.b.&lt;column&gt;" criterion of "1" or "0" matches the flag. A
   * blank criterion is left out.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  protected String assmCommonSQL(Hashtable params, Vector bind_values) throws Exception
  {
    String sql = (String) params.get("fs.table") + " WHERE 1 = 1";
    for (Object key : params.keySet()) {
      String name = key.toString();
      String value = String.valueOf(params.get(key));
      if (! value_defined(value)) continue;
      if (name.startsWith("txt.")) {
        String expression = name.substring(4).replaceFirst("^group\\w*\\.", "");
        if (expression.startsWith("lower(")) value = value.toLowerCase();
        sql += " AND " + expression + " LIKE ?";
        bind_values.add(value.trim().replace('*', '%'));
      }
      else if (name.startsWith("rb.b.")) {
        sql += " AND " + name.substring(5) + " = ?";
        bind_values.add(Long.valueOf(value.trim()));
      }
    }
    this.bind_values = bind_values;
    return sql;
  }



  //
  //******************* Common criteria *******************
  //
  /**
   * Searches on the owner group ('*' stands for any text); null becomes "" (no criterion).
   */
  @SuppressWarnings("unchecked")
  public P owner(String owner)
  {
    this.owner = (owner == null) ? "" : owner;
    return (P) this;
  }



  /**
   * Whether the owner groups are included in the results; null means not included.
   */
  @SuppressWarnings("unchecked")
  public P include_owner(Boolean include)
  {
    include_fields.put(INCLUDE_OWNER, include != null && include);
    return (P) this;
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



  /**
   * Renders these parameters through templates/JSON/full_search/&lt;type&gt;.tmpl under the root
   * &lt;type&gt;: the class name without "_FS_Parameters", in lower case (user, admin_team, domain).
   */
  public String toJSON(Boolean verbose, Boolean nested) throws Exception
  {
    String type = getClass().getSimpleName().replace("_FS_Parameters", "").toLowerCase();
    return toJSON("templates/JSON/full_search/" + type + ".tmpl", type, this, verbose, nested);
  }



  /**
   * Renders params through the JSON template under root, as NetDB.toJSON renders a record.
   */
  @SuppressWarnings("rawtypes")
  public static String toJSON(String template, String root, Full_Search_Parameters params,
                              Boolean verbose, Boolean nested)
    throws Exception
  {
    VelocityContext context = new VelocityContext();
    context.put("verbose", verbose);
    context.put("nested", nested);
    return NetDB.render(template, root, params, context);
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
  /**
   * The values of the placeholders in the filter SQL of the last assmCommonSQL, bound by search.
   */
  @SuppressWarnings("rawtypes")
  protected transient Vector bind_values = null;
}
