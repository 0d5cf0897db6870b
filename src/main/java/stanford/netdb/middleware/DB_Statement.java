package stanford.netdb.middleware;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.logging.NetDB_Logger;
import stanford.netdb.util.Property;

/**
 * Subclasses supply get_SQL and fill values, parameter_name and db_call_type before any SQL is
 * generated or bound.
 */
public abstract class DB_Statement extends NetDB_Logger implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Used when the configured try count is zero or negative.
   */
  private static final int DEFAULT_MAX_TRIES = 3;
  
  public enum STATEMENT_TYPE {READ, WRITE};

  // session type to be used to determine timeouts and retries for database
  // calls initialized to null to force failure when generating timeout
  protected STATEMENT_TYPE type = null;

  // if this was a result of the last statement, will contain the ref_cursor
  // returned (-10 is the cursor type)
  protected Object ref_cursor = new OutParam(-10);

  // the parameter number of the last found out parameter
  protected int last_out_param_found = -1;
  
  // values for parameter binding using CallableStatement
  protected Object[] values = null;
  
  // text based names for parameters eg existing_subnet
  // used to populate SQL static string for ? => 1 values
  // this allows for easier sub package re-use of parameters
  protected String[] parameter_name = null;
  
  // constants for the db call type
  public static final int SELECT           = 1;
  /**
   * A function call keeps its return OutParam in values[0], and proc_call_sql casts that slot.
   * Entries from index 1 map to parameter_name[1] onward.
   */
  public static final int ORA_FUN_CALL     = 2;
  public static final int ORA_PROC_CALL    = 3;
  
  /**
   * 0 matches no constant, and proc_call_sql treats anything other than ORA_PROC_CALL as a
   * function. Set it before generating SQL.
   */
  protected int db_call_type = 0;
  
  protected abstract String get_SQL (String schema) throws Exception;
  
  public int get_type () {
    return db_call_type;
  }
      
  
  public Object[] get_values () {
    return values;
  }
  
  /**
   * Indexed in step with values; throws if parameter_name is null or too short.
   */
  public String get_parameter_name (int item) {
    return parameter_name [item];
  }

  /**
   * Sets the last out param item to the first out param item and returns that value 
   * @return First OutParam item in array
   */
  public Object get_first_out_param () {
    // For a function, slot 0 is the return value, so scanning starts at 1 and never yields it.
    if  (db_call_type == ORA_FUN_CALL) {
      last_out_param_found = 0;
    } else {
      last_out_param_found = -1;
    }
    return get_next_out_param ();
  }

  /**
   * Returns the next OutParam value starting at index last_out_param_found or the beginning of values array
   * @return Next OutParam item in array, or null if there is none
   */
  public Object get_next_out_param () {
    // a function call's first value is its return value, so start past it
    if (last_out_param_found == -1 && db_call_type == ORA_FUN_CALL) {
      last_out_param_found = 0;
    }
    
    // Throws NullPointerException if values is null. Once no OutParam remains, every further call
    // returns null.
    for(int i = last_out_param_found + 1; i < values.length; ++i) {
      if (values[i] instanceof OutParam) {
        last_out_param_found = i;
        return values[i];
      }
    }
    return null;
  }

  /**
   * Generates the full SQL string from the get_SQL and values
   */
  public String toString () {
    // Any failure is swallowed. The result is then "" or a partly substituted string, so use it
    // only for logging.
    String sql = "";
    try {
      // A null schema becomes "" in proc_call_sql, so $(SCHEMA) markers vanish from the text.
      sql = get_SQL (null);
      if (values == null) {
        // This side effect leaves values non-null after toString.
        values = new Object [0];
      }
      
      // can't just wrap everything in single quotes as numbers 
      // being quoted is wrong
      int next = 0;
      for (int i = 0; i < values.length; ++i) {
        Object value = values [i];
        if (value instanceof String) {
          value = "'" + values [i] + "'";
        } else if (value instanceof Null) {
          // Null marks an explicit SQL NULL, distinct from an unset Java null.
          value = "Null";
        } else if (value == null) {
          value = "null";
        }
        // Each value goes as is into the first placeholder after those already filled, so a '?',
        // '$' or backslash in a value is kept as text.
        int mark = sql.indexOf ('?', next);
        if (mark < 0) break;
        sql = sql.substring (0, mark) + value + sql.substring (mark + 1);
        next = mark + value.toString ().length ();
      }
    } catch (Exception e) { 
      // do nothing
    }
    return sql;
  }
  
  
  //////////////////////////////////////////////////////
  // oracle call generation methods
  //////////////////////////////////////////////////////  
  
  /**
   * sql using get_sql and values.length a index limit
   * 
   * @param schema the schema name to use oracle object references
   * @param object the object to retrieve data from 
   * @return The SQL statement
   */
  protected String proc_call_sql (String schema, String object) {
    // Every entry of values becomes a parameter, including slot 0 for a function.
    return proc_call_sql (schema, object, this.values.length);
  }
  
  /**
   * Generates a callable statement string for the given object and 
   * in_param_count by examining the first value as to it's type.
   * This method allows values to have greater lengths than in_param_count
   * which is useful if some values are to be bound later on then sent via
   * PreparedStatement.
   * 
   * @param schema the schema name to use oracle object references
   * @param object the object to retrieve data from
   * @param in_param_count number of values to use from the values array
   * @return The SQL statement
   */
   protected String proc_call_sql (String schema, String object, int in_param_count) {
     
     // Examples: "X" becomes "X.", while "X." and "" are kept and null becomes "".
     if (schema == null) {
       schema = "";
     } else if (schema.length () > 0 && !schema.endsWith (".")) {
       schema += ".";
     }
    
    int param_count = in_param_count;
    int first_parameter  = 0;
    String sql = "{call ";
    // Example: a function with values [OutParam, a, b] and names [r, p1, p2] gives "{call ? :=
    // pkg.f (p1 => ?, p2 => ?)}".
    if (this.db_call_type != ORA_PROC_CALL) {
      sql += "? := ";
      
      // a function return value of type 16 (boolean) is wrapped
      // with `Util.to_int (...)`
      OutParam return_value = (OutParam)this.values[0];
      // The extra "(" is balanced by the paren count below, for
      // example "{call ? := Util.to_int (pkg.f (p1 => ?))}".
      if (return_value.get_true_type ()  == Types.BOOLEAN) {
        object = "Util.to_int (" + object;
      }
      
      // we now have our function return
      --param_count;
      ++first_parameter;  // remove the ? from the text replacement
    }
    
    // With no parameters no parentheses are added, for example "{call pkg.p}".
    if (param_count > 0) {
      // start off the parameter set
      object = object + " (";
    }
    
    sql += object;
    for(int i = 0; i < param_count; ++i) {
      
      String named_sql = sql + this.parameter_name[i + first_parameter] + " => ";
      // boolean values are converted with Util.to_boolean as
      // drivers think this is a string and the oracle procedure understand
      // it to be a boolean
      if (this.values[i + first_parameter] instanceof Boolean) {
        // The wrapper adds no placeholder, so bind positions still match values.
        sql = named_sql + "Util.to_boolean (?)";
      } else {
        sql = named_sql + "?";
      }
      
      if (i + 1 < param_count) {
        sql += ", ";
      }
    }
    
    // count the number of open closing parents to make sure we have as many closing parens as open parens
    String test_text = object.replaceAll ("\\$\\(SCHEMA\\)", ""); // strip schema markers since we just want to count open parens
    // Every "(" in object is closed, including any the caller put in the object name.
    for (int i = 0; (i = test_text.indexOf ('(', i)) != -1; ++i) {
      sql += ")";
    }
    
    // Example: "$(SCHEMA).pkg.f" with schema "X." gives "X.pkg.f"; with "" it gives "pkg.f".
    sql = sql.replaceAll ("\\$\\(SCHEMA\\)\\.", "\\$\\(SCHEMA\\)").replaceAll ("\\$\\(SCHEMA\\)", schema); 
    return sql + "}";
  }
    
    
    /**
     * Expects "data" as a Vector of row Vectors and "meta_data" as the ResultSetMetaData; a null
     * cell throws.
     */
    protected static void print_raw_data (Hashtable data_results) throws SQLException {
        Vector raw_data = (Vector)data_results.get ("data");
        ResultSetMetaData md = (ResultSetMetaData)data_results.get ("meta_data");

        // JDBC column indexes start at 1.
        for (int i = 1; i <= md.getColumnCount (); ++i) {
            System.out.print ("<" + md.getColumnName (i) + "> ");
        }
        System.out.println ("");
        for (int i = 0; i < raw_data.size (); ++i) {
            Vector a_row = (Vector)raw_data.elementAt (i);
            for (int j = 0; j < a_row.size (); ++j) {
                System.out.print ("[" + a_row.elementAt (j).toString ().trim () + "] ");
            }
            System.out.println ("");
        }
    }
  
    /**
     * Gets the timeout for this calls session type
     * @return Statement timeout in seconds
     */
    public Integer statement_timeout  () {
      return statement_timeout (type);  
    }
    
    /**
     * Gets the timeout for this session type
     * @param type Session type whose timeout is needed 
     * @return Statement timeout in seconds
     */
    public static Integer statement_timeout (STATEMENT_TYPE type) {
      // A null or unknown type, including the unset default, gets a 1 second timeout and a
      // warning.
      Integer statement_timeout = 1;
      if (type == STATEMENT_TYPE.READ) {
        statement_timeout = Property.fetch_as_int("database.read_timeout", "300");
      } else if (type == STATEMENT_TYPE.WRITE) {
        statement_timeout = Property.fetch_as_int("database.write_timeout", "3");
      } else {
        NetDB_Logger.default_logger().warning("Unknown session type for timeout '" + type + "'.");
      }

      return statement_timeout;
    }
    
    /**
     * Indicates how many times this call should be retried
     * @return An integer indicating how many times this query should be retried after a failure.
     */
    public Integer statement_max_tries () {
      return statement_max_tries (type);
    }
    
    /**
     * Indicates how many times calls using this session should be retried
     * @return An integer indicating how many times this query should be retried after a failure.
     */
    public static int statement_max_tries (STATEMENT_TYPE type) {
      int statement_max_tries = DEFAULT_MAX_TRIES;
      if (type == STATEMENT_TYPE.READ) {
        statement_max_tries = Property.fetch_as_int("database.read_max_tries", "3");
      } else if (type == STATEMENT_TYPE.WRITE) {
        statement_max_tries = Property.fetch_as_int("database.write_max_tries", "5");
      } else {
        NetDB_Logger.default_logger().warning("Unknown session type for max_tries '" + type + "'.");
      }

      // Unlike the timeout, a non-positive configured value is guarded so that at least one
      // attempt is made.
      if (statement_max_tries <= 0) {
        statement_max_tries = DEFAULT_MAX_TRIES;
      }
      return statement_max_tries;
    } 
}
