package stanford.netdb.middleware;

/**
 * One call of a function of a NetDB database package, such as $(SCHEMA).NetDB_State.list. The
 * function's return value is values[0], an OutParam; the arguments follow it by name.
 */
public class Package_Call extends DB_Statement
{
  private static final long serialVersionUID = 1L;

  /**
   * @param type       READ or WRITE, which sets the timeout and the number of tries
   * @param result     the OutParam of the function's return value
   * @param function   the package and function, e.g. "NetDB_State.list"
   * @param arguments  pairs of argument name and value
   */
  public Package_Call(STATEMENT_TYPE type, OutParam result, String function, Object... arguments)
  {
    int count = arguments.length / 2;
    this.type = type;
    this.function = function;
    this.db_call_type = ORA_FUN_CALL;
    this.parameter_name = new String[count + 1];
    this.values = new Object[count + 1];
    parameter_name[0] = "result";
    values[0] = result;
    for (int i = 0; i < count; i++) {
      parameter_name[i + 1] = (String) arguments[2 * i];
      values[i + 1] = arguments[2 * i + 1];
    }
  }

  protected String get_SQL(String schema) { return proc_call_sql(schema, "$(SCHEMA)." + function); }

  private final String function;
}
