package stanford.netdb.middleware;

import java.io.Serializable;
import java.util.Vector;

import stanford.netdb.Full_Search_Parameters;
import stanford.netdb.NetDB_Datastore;

/**
 * A search sent by value to the server (Full_Search_i.remote_search), which runs it against its
 * own datastore.
 */
public class Full_Search implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  /**
   * @param parameters  the search's criteria and included columns
   */
  @SuppressWarnings("rawtypes")
  public Full_Search(Full_Search_Parameters parameters) { this.parameters = parameters; }



  //
  //******************* Operation methods *******************
  //
  /**
   * Runs the search and returns the records found.
   */
  @SuppressWarnings("rawtypes")
  public Vector perform_search(NetDB_Datastore datastore) throws Exception
  {
    return parameters.search(datastore);
  }



  /**
   * Runs a full search's SELECT in the open transaction, with values bound to its placeholders
   * in order, and returns its "column_names" and "resultSet" rows.
   */
  @SuppressWarnings("rawtypes")
  public static Result_Hash select(Datastore datastore, String transaction_id, String sql, Vector values)
    throws Exception
  {
    return datastore.connection(transaction_id).execute(datastore.logger(), new Select(sql, values));
  }



  /**
   * A SELECT statement with its bind values.
   */
  private static class Select extends DB_Statement
  {
    private static final long serialVersionUID = 1L;
    private final String sql;

    @SuppressWarnings("rawtypes")
    Select(String sql, Vector values)
    {
      this.sql = sql;
      this.values = (values == null) ? new Object[0] : values.toArray();
      this.db_call_type = SELECT;
      this.type = STATEMENT_TYPE.READ;
    }

    @Override
    protected String get_SQL(String schema) { return sql; }
  }



  //
  //******************* Protected and private vars *******************
  //
  @SuppressWarnings("rawtypes")
  private final Full_Search_Parameters parameters;
}
