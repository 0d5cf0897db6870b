package stanford.netdb.middleware;

import java.sql.Types;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for the change log, used by Queued_Log. Each method runs in a transaction of
 * its own.
 */
public class NetDB_Log extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Log(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * The action last set for the user; null when none was.
   */
  public String get_action(String user) throws Exception
  {
    return (String) call(STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_Log.get_action", "netid", string(user));
  }



  /**
   * Adds a row to the log.
   */
  public void insert(String table, Long foreign_key, String action, Long base_key, String user) throws Exception
  {
    call(STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Log.insert", "table_name", string(table),
         "foreign_key", number(foreign_key), "action", string(action), "base_key", number(base_key),
         "netid", string(user));
  }



  public void set_action(String user, String action) throws Exception
  {
    call(STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Log.set_action", "netid", string(user), "action", string(action));
  }



  //
  //******************* Helper methods *******************
  //
  /**
   * Makes the call in a transaction of its own: committed when it succeeds, else rolled back.
   */
  private Object call(STATEMENT_TYPE type, int sql_type, String function, Object... arguments) throws Exception
  {
    String transaction_id = datastore.start_transaction(function);
    boolean committed = false;
    try {
      Object value = scalar(transaction_id, type, sql_type, function, arguments);
      committed = true;
      return value;
    }
    finally {
      if (committed) datastore.end_transaction(transaction_id);
      else datastore.rollback_transaction(transaction_id);
    }
  }
}
