package stanford.netdb.middleware;

import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sql.DATE;
import oracle.sql.TIMESTAMP;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.logging.NetDB_Logger;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.TZ_Timestamp;

/*******************************************************************************
* NetDB_Connection - Connect to an Oracle DataBase and make calls. This class
*                    assumes the application will handle all of the connection
*                    maintenance and only provides a place to make user based
*                    calls.  If not otherwise stated, methods will throw 
*                    exceptions either containing a message from the database, 
*                    a "Stack Trace" from the Java exception, or both.
*******************************************************************************/

public class NetDB_Connection {

   //---------------------------------------------------------------------------
   // CLASS CONSTANTS:
   //---------------------------------------------------------------------------

   //
   // X     C O L U M N _ N A M E S _ K E Y  This the key to the vector of column
   //                                        names in the result_hash for a select.
   //
   protected static final String COLUMN_NAMES_KEY = "column_names";

   //
   // X     R E S U L T _ K E Y  This is the key to the vector of result rows in the
   //                            result hash.
   //
   protected static final String RESULT_KEY = "resultSet";

   //---------------------------------------------------------------------------
   // CLASS VARIABLES:
   //---------------------------------------------------------------------------

   //
   // X     C A L E N D A R   Initialized the first time time() is called.
   //
   private static Calendar calendar = null;

   //
   // X     D B _ S C H E M A   The global database schema.
   //
   private static String db_schema = "";

   //---------------------------------------------------------------------------
   // INSTANCE VARIABLES:
   //---------------------------------------------------------------------------

   //
   // X     S E S S I O N _ I D   The current session_id.
   //
   private Session_ID session_id = null;

   //
   // X     T R A N S A C T I O N _ I D   Provides a way to uniquely identify the
   //                                     transaction within a session.
   //
   private Integer transaction_id = null;

   //
   // X     C O N   A database connection.
   //
   private Connection con = null;

   //
   // X     I S _ S E A R C H _ C O N N E C T I O N   Indicates whether this
   //                                                 connection is to be used
   //                                                 for a Search.
   //
   private Boolean is_search_connection = false;

   //
   // X     P U R G E _ C O N N E C T I O N   Set this to true to force the
   //                                         connection to be purged.
   //
   private Boolean purge_connection = false;

   //
   // X     M A X _ A T T E M P T S _ T O _ O P E N _ D B _ C O N N E C T I O N Used
   //                                                                        to
   //                                                                        retry
   //                                                                        the
   //                                                                        connection
   //                                                                        request
   //                                                                        of
   //                                                                        the
   //                                                                        pool.
   //
   private int MAX_ATTEMPTS_TO_OPEN_DB_CONNECTION = 10;

   //
   // X     D B _ U R L   The URL of the database server.
   //
   private String db_url;

   //
   // X     D B _ P R O P S   These are the properties of the database server, which 
   //                         includes username and password for the connection
   //
   private Properties db_props;

   //---------------------------------------------------------------------------
   // CLASS ATTRIBUTES:
   //---------------------------------------------------------------------------

   //
   // X     A C T I V E _ S T A T E M E N T S   For every active statement we keep a
   //                                           reference so it can be canceled.
   //
   protected static final Hashtable<Integer, Statement> active_statements = new Hashtable<>();

   //
   // X     S T M T _ T O _ T R A N S A C T I O N _ I D Allows us to map from the
   //                                                  statment hashcode to a
   //                                                  transaction id used for
   //                                                  logging.
   //
   protected static final Hashtable<Integer, String> stmt_to_transaction_id = new Hashtable<>();

   //
   // X     T E R M I N A T I N G _ A C T I V E   Lock held while statements are
   //                                             registered or canceled.
   //
   protected static final Object terminating_active = new Object();

   //***************************************************************************
   // PUBLIC METHODS:
   //***************************************************************************

   //---------------------------------------------------------------------------
   // C O N S T R U C T O R S:
   //---------------------------------------------------------------------------

   public NetDB_Connection(String arg_db_url, Properties arg_db_props) {
      db_url = arg_db_url;
      db_props = arg_db_props;
   }

   //---------------------------------------------------------------------------
   // A C C E S S O R S:
   //---------------------------------------------------------------------------

   public static String db_schema() {
      return db_schema;
   }

   public static void db_schema(String arg_db_schema) {
      // Stored trimmed; an empty value turns off the ALTER SESSION calls.
      db_schema = arg_db_schema.trim();
   }

   public Session_ID session_id() {
      return session_id;
   }

   public void session_id(Session_ID arg_session_id) {
      session_id = arg_session_id;
   }

   protected Integer transaction_id() {
      return transaction_id;
   }

   protected void transaction_id(Integer arg_transaction_id) {
      transaction_id = arg_transaction_id;
   }

   protected Boolean is_search_connection() {
      return is_search_connection;
   }

   protected void is_search_connection(Boolean arg_is_search_connection) {
      is_search_connection = arg_is_search_connection;
   }

   protected String client_info() { // formats the client netid and version
      Client_Info client_info = MCP.connected_client_info();
      String netid = client_info.netid();
      String client_version = client_info.version().toString();
      // Both values are right-aligned in 16-character fields so log columns line up.
      return String.format("%16s %16s", netid, client_version);
   }

   //
   // X     l o g g e d   s e s s i o n   i d
   //
   protected String logged_session_id() {
      return logged_session_id(true);
   }

   protected String logged_session_id(Boolean arg_truncate) {
      // Yields the session id, plus "-" and the transaction id when one is set, or "null
      // session_id" without a session.
      String return_string = "null session_id";
      if (session_id != null)
         return_string = session_id.toString(arg_truncate);
      if (transaction_id != null)
         return_string += "-" + transaction_id;
      return return_string;
   }

   //
   // X     i s V a l i d
   //
   private Boolean isValid() {
      try {
         if (con != null)
            return con.isValid(5);
      } catch (Exception exception) {
         Exception_Formatter.log_ignored_exception(exception);
      }
      return false;
   }

   //---------------------------------------------------------------------------
   // D A T A   M A N I P U L A T O R S:
   //---------------------------------------------------------------------------

   /***************************************************************************
   * r e l e a s e
   *
   * Returns the connection to the pool, or purges it if it was flagged.
   ***************************************************************************/
   public void release() throws SQLException {
      // con is cleared before the handoff, so a second release() does nothing. The purge flag is
      // set by retried stored procedure calls and is not reset here.
      if (con != null) {
         Connection connection = con;
         con = null;
         if (purge_connection)
            NetDB_Connection_Pool.purge_connection(connection);
         else
            NetDB_Connection_Pool.return_connection(connection);
      }
   }

   public void commit(Logger logger) throws SQLException {
      logger.finer(log_message(con, "COMMITTING"));
      // A failed commit is followed by a rollback and is then rethrown. An exception from that
      // rollback propagates instead.
      try {
         con.commit();
      } catch (Exception commit_exception) {
         rollback(logger);
         throw commit_exception;
      }
   }

   public void rollback(Logger logger) throws SQLException {
      // A transaction_id of null or -1 means nothing is pending, so no rollback is sent. After a
      // failed rollback the connection is purged instead of pooled, and con becomes null.
      if (con != null && transaction_id != null && transaction_id != -1) {
         logger.finer(log_message(con, "ROLLING BACK"));
         try {
            con.rollback();
         } catch (Exception rollback_exception) {
            NetDB_Connection_Pool.purge_connection(con);
            con = null;
            throw rollback_exception;
         }
         transaction_id = -1; // X - Clears the transaction id.
      }
   }

   public Result_Hash execute(Logger logger, DB_Statement db_statement) throws Exception, SQLException {
      int statement_type = db_statement.get_type();
      Result_Hash return_results = null;
      Statement jdbc_statement = null;

      try {
         // An open connection skips the loop. Otherwise the pool is asked up to 10 times, 500 ms
         // apart, but only while the SQLRecoverableException message contains "minus one". Any
         // other failure is rethrown at once.
         int ntries = MAX_ATTEMPTS_TO_OPEN_DB_CONNECTION;
         if (con == null || con.isClosed()) {
            ntries = 0;
         }

         while (ntries < MAX_ATTEMPTS_TO_OPEN_DB_CONNECTION) {
            try {
               con = NetDB_Connection_Pool.get_connection(db_url, db_props, is_search_connection);
               ntries = MAX_ATTEMPTS_TO_OPEN_DB_CONNECTION;
            } catch (SQLRecoverableException e) {
               if (e.getMessage().contains("minus one") && ntries < MAX_ATTEMPTS_TO_OPEN_DB_CONNECTION) {
                  logger.info(log_message(e.getMessage() + " on attempt: " + ntries + ".  Retrying."));
                  Thread.sleep(500);
                  ntries++;
               } else
                  throw e;
            }
         }

         if (con == null) {
            String msg = "A connection has not been opened to the database.";
            logger.severe(msg);
            throw new Exception(msg);
         }

         jdbc_statement = con.createStatement();
         // This one-second timeout covers only the schema and client-info calls on this helper
         // statement. The query itself runs on a separate statement with its own timeout.
         jdbc_statement.setQueryTimeout(1);  // seconds for any query to time out
         if (db_schema != null && db_schema.length() > 0) {
            // The schema is set on each call when configured, and an empty schema leaves the
            // session schema unchanged. db_schema is inserted into the SQL as is, so it must be a
            // plain schema name.
            jdbc_statement.execute("ALTER SESSION SET CURRENT_SCHEMA=" + db_schema);
         }

         try {
            // Records the untruncated session and transaction id as the session's client info. A
            // failure is logged only at finest and does not stop the call.
            jdbc_statement.execute("{ call dbms_application_info.set_client_info('" +
                    logged_session_id(false) + "') }");
         } catch (Exception exception) {
            logger.finest(log_message(con, "Failed to save session id to database.\n"
                    + exception.getMessage()));
         }

         switch (statement_type) {
            case DB_Statement.SELECT:
               return_results = select(logger, db_statement, "XXX: statement id");
               break;

            case DB_Statement.ORA_FUN_CALL:
            case DB_Statement.ORA_PROC_CALL:
               return_results = stored_procedure(logger, db_statement);
               break;

            default:
               throw new Exception("Unknown DB_Statement type '" + statement_type + "'");
         }
      } catch (Exception exception) {
         if (exception instanceof SQLException) {
            // Codes 2393 and 2399 are replaced by the resource-limit message, which is then
            // cleaned below like any other.
            try {
               sql_session_timeout(return_results, ((SQLException) exception).getErrorCode());
            } catch (Exception resource_exception) {
               exception = resource_exception;
            }
         }

         String exception_message = exception.getMessage();
         if (exception_message == null)
            exception_message = "";
         // Drops a leading Oracle code and the character after its colon, only at the start of the
         // message. Example: "ORA-00942: table or view does not exist" becomes "table or view does
         // not exist".
         exception_message = exception_message.replaceAll("^ORA-\\d+:.", "");
         if (Property.fetch_as_Boolean("rmi.log_all_exceptions", "false"))
            logger.info(log_message(Exception_Formatter.stack_trace(exception)));
         // Every failure, including an unknown statement type or no connection, rolls back before
         // a plain Exception with only the cleaned message is thrown. The stack trace is logged
         // only when rmi.log_all_exceptions is true.
         rollback(logger);
         throw new Exception(exception_message);
      } finally {
         try {
            if (jdbc_statement != null) {
               jdbc_statement.close();
               sql_timing(con, logger, "statement closed : execute (...)");
            }
         } catch (Exception exception) { // catch all exception
            Exception_Formatter.log_ignored_exception(exception);
         }
      }

      return return_results;
   }

   /***************************************************************************
   * s e l e c t
   *
   * Retrieve the return table from a SELECT.
   ***************************************************************************/
   private Result_Hash select(Logger logger, DB_Statement db_statement, String case_comment) throws Exception, SQLException {
      // The fetch size comes from database.fetch_size.select, default 500. A driver that refuses
      // it only causes an info log.
      int fetch_size = Property.fetch_as_Integer("database.fetch_size.select", "500");
      Result_Hash return_results = new Result_Hash();
      Vector<String> column_names = null;
      ResultSet rset = null;
      Vector<Object> rows = new Vector<>();
      Integer query_timeout = DB_Statement.statement_timeout(DB_Statement.STATEMENT_TYPE.READ);
      Statement jdbc_statement = con.createStatement();
      Object[] values = db_statement.get_values();
      PreparedStatement prepared = null;
      jdbc_statement.setQueryTimeout(query_timeout);
      // Registered so terminate_all_active() can cancel it from another thread. The finally block
      // unregisters it on every path.
      add_active_statement(jdbc_statement, con);
      long start_time = Calendar.getInstance().getTime().getTime();

      try {
         if (db_schema != null && db_schema.length() > 0) {
            jdbc_statement.execute("ALTER SESSION SET CURRENT_SCHEMA=" + db_schema);
         }

         int max_tries = DB_Statement.statement_max_tries(DB_Statement.STATEMENT_TYPE.READ);
         for (int current_try = 1; current_try <= max_tries; current_try++) {
            // The statement text is only built when the logger level is INFO or finer.
            if (logger.getLevel().intValue() <= Level.INFO.intValue()) { // X - Only constructed at the server and only if level is appropriate.
               String statement_text = db_statement.toString();
               if (statement_text != null && statement_text.length() > 0)
                  logger.fine(log_message(con, statement_text));
            }

            try {
               // A statement with values has them bound to its placeholders.
               if (values != null && values.length > 0) {
                  if (prepared == null) {
                     prepared = con.prepareStatement(db_statement.get_SQL(db_schema));
                     add_active_statement(prepared, con);
                     for (int i = 0; i < values.length; i++)
                        set_parameter_value(prepared, i + 1, values[i]);
                  }
                  prepared.setQueryTimeout(jdbc_statement.getQueryTimeout());
                  rset = prepared.executeQuery();
                  break;
               }
               rset = jdbc_statement.executeQuery(db_statement.get_SQL(db_schema));
               break;
            } catch (SQLException sql_exception) {
               if (current_try != max_tries) {
                  // Only ORA-01013 timeouts are retried, each time with the timeout raised by the
                  // configured read timeout: 30, 60, 90 seconds for a timeout of 30. Other errors
                  // propagate at once, and the last timeout is wrapped with its cause.
                  if (sql_exception.getErrorCode() == 1013) {// X - Query timed out.
                     logger.fine(log_message(con, "ORA-01013. Query timed out after " + jdbc_statement.getQueryTimeout() + " seconds. Attempting call again. (Attempt number:  " + current_try + ")"));
                     jdbc_statement.setQueryTimeout(jdbc_statement.getQueryTimeout() + query_timeout);
                  } else
                     throw sql_exception;
               } else {
                  if (sql_exception.getErrorCode() == 1013) {// X - Query timed out.
                     throw new Exception("Unable to complete transaction.  Query timed out after " + max_tries + " attempts.", sql_exception);
                  } else
                     throw sql_exception;
               }
            }
         }

         sql_timing(con, logger, "SQL completed : select (...)");
         try { // probably oracle specific
            rset.setFetchSize(fetch_size);
         } catch (Exception exception) {
            logger.info(log_message(con, "Failed to change fetch size to " + fetch_size + ": " + exception.getMessage()));
         }

         rset.getWarnings();
         ResultSetMetaData meta = rset.getMetaData();
         column_names = new Vector<>(meta.getColumnCount());
         for (int column = 0; column < meta.getColumnCount(); column++) {
            column_names.addElement(meta.getColumnName(column + 1));
         }

         return_results.put_vector(COLUMN_NAMES_KEY, column_names);

         int include_metadata = 0;
         int column_count = 0;
         Object current_element = null;
         column_count = meta.getColumnCount();
         Integer counter = 0;
         // The row vector is stored before it is filled, so rows appear in the hash in place.
         return_results.put_vector(RESULT_KEY, rows);

         while (rset.next()) {
            counter++;
            Vector<Object> current_row = new Vector<>();
            rows.addElement(current_row);

            for (int current_column = 1; current_column <= column_count; current_column++) {
               current_element = rset.getObject(current_column);
               // Nested cursor columns become Result_Hash values, and each inner cursor is closed
               // as its row is read.
               if (current_element instanceof ResultSet) {
                  try {
                     include_metadata = 0;
                     Result_Hash inner_result = null;
                     inner_result = new Result_Hash();
                     generic_picker(logger, (ResultSet) current_element, inner_result, fetch_size);
                     current_row.addElement(inner_result);
                  } finally {
                     try {
                        ((ResultSet) current_element).close(); // This is where we release the cursor in NetDB.
                        sql_timing(con, logger, "result set closed : select (...)");
                     } catch (Exception exception) {
                        Exception_Formatter.log_ignored_exception(exception);
                     }
                  }
               } else if (current_element instanceof TIMESTAMP) {
                  // Oracle TIMESTAMP values are returned as TZ_Timestamp.
                  current_row.addElement(new TZ_Timestamp(((TIMESTAMP) current_element).timestampValue()));
               } else {
                  current_row.addElement(current_element);
               }
            }
         }

         logger.finest(log_message(counter + " rows processed."));

         if (include_metadata != 0)
            return_results.put_object("metadata", meta);
      } finally {
         remove_active_statement(jdbc_statement);
         remove_active_statement(prepared);
         try {
            jdbc_statement.close();
            if (prepared != null)
               prepared.close();

            sql_timing(con, logger, "select statement closed : select (...)");
         } catch (Exception exception) { // catch all exception
            Exception_Formatter.log_ignored_exception(exception);
         }
      }

      return return_results;
   }

   /***************************************************************************
   * s t o r e d   p r o c e d u r e
   *
   * Make a stored procedure call or Function Call to the database.
   ***************************************************************************/
   public Result_Hash stored_procedure(Logger logger, DB_Statement db_statement) throws Exception, SQLException {
      // The fetch size for cursor results comes from database.fetch_size.procedure, default 100.
      int fetch_size = Property.fetch_as_Integer("database.fetch_size.procedure", "100");
      PreparedStatement pstmt = null;
      CallableStatement cstmt = null;
      Result_Hash return_results = new Result_Hash();
      int statement_type = db_statement.get_type();
      Integer query_timeout = db_statement.statement_timeout();
      Integer initial_timeout = query_timeout; // In case we have to change the query timeout.
      long start_time = 0; // start time for timing
      Object parameters[] = db_statement.get_values();

      try {
         int max_tries = db_statement.statement_max_tries();

         // With a statement timeout of 30, the first try runs with 30 seconds, the second with 60
         // and the third with 90. initial_timeout grows by query_timeout each time a statement is
         // prepared.
         for (int current_try = 1; current_try <= max_tries; current_try++) {  // For this particular statement we will define a correctly formed SQL object.
            // For type 2, pstmt and cstmt are the same object, so it is registered under one hash
            // key and closed twice; closing a closed JDBC statement has no effect. For other types
            // cstmt is not assigned here, and the add and remove helpers skip null.
            if (statement_type == DB_Statement.ORA_FUN_CALL) {// X Connection::prepareCall (...) is used for stored procedure calls.
               pstmt = con.prepareCall(db_statement.get_SQL(db_schema));
               cstmt = (CallableStatement) pstmt;
            } else {
               pstmt = con.prepareStatement(db_statement.get_SQL(db_schema));
            }
            pstmt.setQueryTimeout(initial_timeout);
            initial_timeout += query_timeout; // grow the timeout for each retry.

            add_active_statement(pstmt, con);
            add_active_statement(cstmt, con);

            if (parameters == null)
               parameters = new Object[0];

            for (int current_increment = 0; current_increment < parameters.length; current_increment++) {
               // Raw null values are rejected, so SQL NULL must be passed as a Null object
               // carrying its JDBC type. Array indexes are 0-based and JDBC parameter numbers are
               // 1-based.
               if (parameters[current_increment] == null)
                  throw new Exception("NetDB_Connection::callDB (...) values[" + current_increment + "] (" + db_statement.get_parameter_name(current_increment) + ") is null");
               if (parameters[current_increment] instanceof OutParam) {
                  OutParam current_parameter = (OutParam) parameters[current_increment];
                  cstmt.registerOutParameter(current_increment + 1, current_parameter.get_type());
                  if (current_parameter.has_initial_value()) {
                     set_parameter_value(pstmt, (current_increment + 1), current_parameter.initial_value());
                  }

               } else
                  set_parameter_value(pstmt, (current_increment + 1), parameters[current_increment]);
            }

            start_time = time();

            if (logger.getLevel().intValue() <= Level.INFO.intValue()) { // X - Only constructed at the server and only if level is appropriate.
               String pstmt_id = pstmt != null ? new Integer(pstmt.hashCode()).toString() : "null";
               String cstmt_id = cstmt != null ? new Integer(cstmt.hashCode()).toString() : "null";
               String log_message = "thread: " + Thread.currentThread().hashCode() + "   pstmt: " + pstmt_id + "   cstmt: " + cstmt_id + "  " + db_statement.toString();
               if (log_message.contains("NetDB_User.login"))
                  logger.info(log_message(con, log_message));
               else
                  logger.fine(log_message(con, log_message)); // gets the statement string
            }

            try {
               pstmt.execute();
               break;
            } catch (SQLException sql_exception) {
               if (current_try != max_tries) {
                  if (sql_exception.getErrorCode() == 1013) {// X - Query timed out.
                     logger.fine(log_message(con, "ORA-01013. Query timed out after " + pstmt.getQueryTimeout() + " seconds. Attempting call again. (Attempt number:  " + current_try + ")"));
                     pstmt.setQueryTimeout(pstmt.getQueryTimeout() + initial_timeout);
                  } else if (sql_exception.getErrorCode() == 8177) {  // X  ORA-08177: can't serialize access for this transaction
                     logger.finest(log_message(con, "ORA-08177. Attempting call again. (Attempt number:  " + current_try + ")"));
                  } else
                     throw sql_exception;
                  // A retried call closes and unregisters both statements before the loop prepares
                  // new ones. It also flags the connection, so release() purges it instead of
                  // returning it to the pool.
                  close_statement(pstmt, con, logger, "pstmt");
                  close_statement(cstmt, con, logger, "cstmt");
                  remove_active_statement(pstmt);
                  remove_active_statement(cstmt);
                  purge_connection = true;
               } else {
                  if (sql_exception.getErrorCode() == 1013) {// X - Query timed out.
                     throw new Exception("Unable to complete transaction.  Query timed out after " + max_tries + " attempts.", sql_exception);
                  } else
                     throw sql_exception;
               }
            }
         }
         sql_timing(con, logger, "SQL completed : stored_procedure (...)");

         // X Get the result of a callable statement.
         if (statement_type == DB_Statement.ORA_FUN_CALL) {
            // The first parameter is read as an Object. If it is not a ResultSet, the cast fails
            // and the raw value is stored as "return_value". A null value casts without error and
            // generic_picker returns at once, so nothing is stored.
            Object return_value = cstmt.getObject(1);
            ResultSet rset = null;
            try {
               try {
                  rset = (ResultSet) cstmt.getObject(1);
                  generic_picker(logger, rset, return_results, fetch_size);

               } catch (java.lang.ClassCastException cce) { // if the function is not Oracle's "generic picker" this is where we are routed. X
                  return_results.put_object("return_value", return_value);
               }
            } finally {
               try {
                  if (rset != null) {
                     rset.close(); // This is where we release the cursor in NetDB. 
                     sql_timing(con, logger, "result set closed : stored_procedure (...)");
                  }
               } catch (Exception exception) {
                  Exception_Formatter.log_ignored_exception(exception);
               }
            }
         }

         // X  ============ GET THE OUT PARAMETERS: ============
         if (parameters != null) {
            // Out values replace the OutParam entries in the array returned by get_values(), read
            // by 1-based position. The codes are java.sql.Types constants for BIT, TINYINT,
            // NUMERIC, INTEGER, VARCHAR and TIMESTAMP. -10 is the Oracle cursor type and its entry
            // is left as is.
            db_statement.last_out_param_found = -1;
            for (int current_increment = 0; current_increment < parameters.length; current_increment++) {
               if (parameters[current_increment] instanceof OutParam) {
                  OutParam current_parameter = (OutParam) parameters[current_increment];
                  switch (current_parameter.get_type()) {
                     case -10:               // cursor
                        break;

                     case Types.BIT:         // bit
                        parameters[current_increment] = cstmt.getBoolean(current_increment + 1);
                        break;

                     case Types.TINYINT:     // tinyint
                     case Types.NUMERIC:     // numeric
                     case Types.INTEGER:     // integer
                        // Tinyint, numeric and integer out values all come back as Long.
                        parameters[current_increment] = cstmt.getLong(current_increment + 1);
                        break;

                     case Types.VARCHAR:     // varchar (string)
                        parameters[current_increment] = cstmt.getString(current_increment + 1);
                        break;

                     case Types.TIMESTAMP:   // timestamp
                        parameters[current_increment] = cstmt.getTimestamp(current_increment + 1);
                        break;

                     default:
                        throw new Exception("Unsupported Out Parameter type.");
                  }
               }
            }
         }

      } catch (SQLException exception) {
         // Codes 2393 and 2399 throw the resource-limit message from here, and that exception then
         // passes through the generic catch below.
         if (sql_session_timeout(return_results, exception.getErrorCode()))
            return return_results;

         SQLException outer_exception = exception;
         String error_messages = "";
         String current_error = null;
         // Joins the chained SQLExceptions into one message with no separator. A message starting
         // with ORA loses its code prefix and everything from its first newline. Example:
         // "ORA-20001: bad name\nORA-06512: at line 1" becomes "bad name".
         do {
            logger.finest(log_message(con, "SQLException encountered: " + outer_exception.getMessage().trim()));
            current_error = outer_exception.getMessage().trim();
            if (current_error.startsWith("ORA")) {
               int index = current_error.indexOf(":");
               int return_char = current_error.indexOf("\n");
               if (return_char < 0)
                  return_char = current_error.length();
               current_error = current_error.substring(index + 2, return_char);  //+2 strip off the trailing space after ':'
            }
            error_messages += current_error;
         } while ((outer_exception = outer_exception.getNextException()) != null);
         throw new Exception(error_messages);
      } catch (Exception exception) {
         logger.finest(log_message(con, "Exception encountered:\n" + Exception_Formatter.stack_trace(exception)));
         throw exception;
      } finally {
         remove_active_statement(pstmt);
         remove_active_statement(cstmt);
         close_statement(pstmt, con, logger, "pstmt");
         close_statement(cstmt, con, logger, "cstmt");
      }

      return return_results;
   }

   private void set_parameter_value(PreparedStatement pstmt, int param_number, Object internal_parameter_value) throws Exception, SQLException {
      if (internal_parameter_value instanceof Null) {
         pstmt.setNull(param_number, ((Null) internal_parameter_value).getType());
      } else if (internal_parameter_value instanceof String) {
         pstmt.setString(param_number, (String) internal_parameter_value);
      } else if (internal_parameter_value instanceof Integer) {
         pstmt.setInt(param_number, (Integer) internal_parameter_value);
      } else if (internal_parameter_value instanceof Long) {
         pstmt.setLong(param_number, ((Long) internal_parameter_value).longValue());
      } else if (internal_parameter_value instanceof Boolean) {
         pstmt.setBoolean(param_number, ((Boolean) internal_parameter_value).booleanValue());
      } else if (internal_parameter_value instanceof BigInteger) {
         // BigInteger is sent as its decimal string, so values beyond long range keep every digit.
         pstmt.setString(param_number, ((BigInteger) internal_parameter_value).toString());
      } else if (internal_parameter_value instanceof Short) {
         pstmt.setShort(param_number, ((Short) internal_parameter_value).shortValue());
      } else if (internal_parameter_value instanceof TZ_Timestamp) {
         // The timestamp is bound with a calendar in the TZ_Timestamp's own time zone.
         Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(((TZ_Timestamp) internal_parameter_value).time_zone()));
         pstmt.setTimestamp(param_number, (Timestamp) internal_parameter_value, cal);
      } else if (internal_parameter_value instanceof Timestamp) {
         pstmt.setTimestamp(param_number, (Timestamp) internal_parameter_value);

      } else if (internal_parameter_value instanceof List<?>) {
         List value_array = (List) internal_parameter_value;
         // Every list element must be a String, or toArray throws ArrayStoreException. The list is
         // bound as the NETDB.VARCHAR_ARRAY database type.
         String string_array[] = (String[]) value_array.toArray(new String[value_array.size()]);
         pstmt.setArray(param_number, con.createArrayOf("NETDB.VARCHAR_ARRAY", string_array));
      } else {
         // Any other runtime type is refused before the call runs.
         throw new Exception("Unsupported SQL type [" + internal_parameter_value.getClass().getName() + "]");
      }
   }

   //
   // X     g e n e r i c   p i c k e r
   //
   //       Converts a generic picker result set (TYPE, KEY, HASH_LEVEL,
   //       VALUE_TYPE, VALUE_STRING, VALUE_TIMESTAMP, VALUE_INT) into nested
   //       Result_Hash entries under "return_value".  Any other columns are
   //       added as nonstandard columns.
   //
   public void generic_picker(Logger logger, ResultSet arg_result_set, Result_Hash arg_result_hash,
           Integer fetch_size) throws SQLException {

      // A null result set adds nothing, not even the "return_value" hash.
      if (arg_result_set == null)
         return;
      int column_count = 0;
      int counter = 0;
      ResultSetMetaData meta = arg_result_set.getMetaData();
      column_count = meta.getColumnCount();
      String column_names[] = new String[column_count];
      for (int column = 0; column < column_count; column++) {
         column_names[column] = meta.getColumnName(column + 1).trim();
      }

      Boolean process_nonstandard_columns = false;
      // Only this exact seven-column layout, in this order and compared after trimming, counts as
      // standard. Any other shape also copies every extra column into the hashes by name.
      if ((column_count != 7) || !"TYPE".equals(column_names[0]) || !"KEY".equals(column_names[1]) || !"HASH_LEVEL".equals(column_names[2])
              || !"VALUE_TYPE".equals(column_names[3]) || !"VALUE_STRING".equals(column_names[4])
              || !"VALUE_TIMESTAMP".equals(column_names[5]) || !"VALUE_INT".equals(column_names[6])) {
         process_nonstandard_columns = true;
      }

      String the_key = null;
      Result_Hash level_hash = null;
      Result_Hash inner_hash = null;
      Result_Hash result_hash = arg_result_hash; // We are just renaming the final return_hash.
      String row_type = "undefined";

      // An existing "return_value" hash is extended, not replaced.
      if (result_hash.get("return_value") == null)
         result_hash.put_hash("return_value", new Result_Hash());

      Vector<Object> parent_list = new Vector<>();
      inner_hash = result_hash.get_hash("return_value");

      int element_count = 0;
      parent_list.addElement(inner_hash);
      int level_adjust = 0;                // if the hash_level is bogus, correct it.

      try { // probably oracle specific
         arg_result_set.setFetchSize(fetch_size);
      } catch (Exception exception) {
         logger.info(log_message(con, "Failed to change fetch size to " + fetch_size + ": " + exception.getMessage()));
      }

      while (arg_result_set != null && arg_result_set.next()) {
         counter++; 
         row_type = arg_result_set.getString("TYPE");
         if ("data".equals(row_type)) { // "data" rows are children
            the_key = arg_result_set.getString("KEY");

            element_count = arg_result_set.getInt("HASH_LEVEL");
            // HASH_LEVEL indexes parent_list, where slot 0 is the "return_value" hash and slot i
            // holds the last hash opened at level i. A level at or past the list size resets
            // level_adjust so the row attaches under the deepest open level, and that offset then
            // applies to later rows as well. Example, starting with level_adjust 0: levels 1, 2, 1
            // give adjust 1, 1, 1 and effective levels 0, 1, 0. The second row nests in the first,
            // and the third becomes a sibling of the first.
            if (element_count >= parent_list.size()) {// bypasses repeated table levels.
               level_adjust = element_count - (parent_list.size() - 1);
            }

            element_count -= level_adjust;
            // A negative effective level adds no hash. inner_hash stays on the previous row, and
            // this row's nonstandard columns go to the outer result hash because element_count is
            // -1.
            if (element_count > -1) {
               level_hash = (Result_Hash) parent_list.elementAt(element_count);
               inner_hash = new Result_Hash();
               level_hash.put_hash(the_key, inner_hash);
               // Appends when a new deepest level opens. Otherwise it overwrites the slot, so
               // later deeper rows nest under this row and not under an earlier sibling. Slots
               // beyond element_count + 1 are kept.
               if (parent_list.size() == element_count + 1) {
                  parent_list.addElement(inner_hash);
               } else {
                  parent_list.setElementAt(inner_hash, element_count + 1);
               }
            }
            if (process_nonstandard_columns)
               process_nonstandard_columns(column_names, column_count, arg_result_set, arg_result_hash, inner_hash, element_count);


         } else if ("key".equals(row_type)) {  // "key" rows are returned as attributes of the parent row.
            // Key rows write into inner_hash. That is the hash of the most recent data row, or the
            // "return_value" hash before any data row. A null value stores nothing, and an unknown
            // VALUE_TYPE is ignored.
            String return_key = arg_result_set.getString("KEY");
            String value_type = arg_result_set.getString("VALUE_TYPE");
            if ("string".equals(value_type)) {
               if (arg_result_set.getString("VALUE_STRING") != null)
                  inner_hash.put_string(return_key, arg_result_set.getString("VALUE_STRING").trim());

            } else if ("integer".equals(value_type)) {
               if (arg_result_set.getString("VALUE_INT") != null)
                  inner_hash.put_long(return_key, arg_result_set.getLong("VALUE_INT"));

            } else if ("biginteger".equals(value_type)) {
               if (arg_result_set.getString("VALUE_INT") != null)
                  inner_hash.put_bigint(return_key, arg_result_set.getBigDecimal("VALUE_INT").toBigInteger());

            } else if ("boolean".equals(value_type)) {
               if (arg_result_set.getString("VALUE_INT") != null) {
                  if (arg_result_set.getInt("VALUE_INT") != 0) {
                     inner_hash.put_boolean(return_key, Boolean.TRUE);
                  } else {
                     inner_hash.put_boolean(return_key, Boolean.FALSE);
                  }
               }

            } else if ("timestamp".equals(value_type)) {
               if (arg_result_set.getTimestamp("VALUE_TIMESTAMP") != null)
                  inner_hash.put_timestamp(return_key, arg_result_set.getTimestamp("VALUE_TIMESTAMP"));
            }

            if (process_nonstandard_columns)
               process_nonstandard_columns(column_names, column_count, arg_result_set, arg_result_hash, inner_hash, 0);


         } else {
            logger.severe(log_message(con, "Unknown entry " + row_type + " in the \"TYPE\" column from the Generic Picker."));
         }
      }

      logger.finest(log_message(counter + " rows processed."));
      // The result set is closed here, and callers that close it again get no effect from JDBC.
      arg_result_set.close();
      sql_timing(con, logger, "result set closed : generic_picker (...)");
   }

   //***************************************************************************
   // H E L P E R   M E T H O D S:
   //***************************************************************************

   private void process_nonstandard_columns(
           String column_names[],
           int column_count,
           ResultSet arg_result_set,
           Result_Hash arg_result_hash,
           Result_Hash inner_hash,
           int element_count) throws SQLException {
      Object current_column = null;
      // Copies each column outside the standard seven, skipping nulls, under its trimmed
      // lowercased name. Strings are trimmed, and Oracle DATE and TIMESTAMP become
      // java.sql.Timestamp. An element_count of -1 sends them to the outer result hash instead of
      // the row's hash.
      for (int column = 0; column < column_count; column++) { // start with 0 and test for a column with the name in column_names
         // otherwise process it.
         if ((!"TYPE".equals(column_names[column])) && (!"KEY".equals(column_names[column]))
                 && (!"HASH_LEVEL".equals(column_names[column])) && (!"VALUE_TYPE".equals(column_names[column]))
                 && (!"VALUE_STRING".equals(column_names[column])) && (!"VALUE_TIMESTAMP".equals(column_names[column]))
                 && (!"VALUE_INT".equals(column_names[column]))) {
            current_column = arg_result_set.getObject(column + 1);
            if (current_column != null) {
               if (current_column instanceof String)
                  current_column = ((String) current_column).trim();
               Result_Hash current_hash = inner_hash;
               if (element_count == -1)
                  current_hash = arg_result_hash;

               if (current_column instanceof DATE) {
                  current_hash.put_object(column_names[column].trim().toLowerCase(), ((DATE) current_column).timestampValue());

               } else if (current_column instanceof TIMESTAMP) {
                  current_hash.put_timestamp(column_names[column].trim().toLowerCase(), ((TIMESTAMP) current_column).timestampValue());

               } else {
                  current_hash.put_object(column_names[column].trim().toLowerCase(), current_column);
               }
            }
         }
      }
   }

   private boolean sql_session_timeout(Result_Hash result_hash, int sql_exception_code) throws Exception {
      // Codes 2393 and 2399 raise an exception with a message for the user; every other code
      // returns false.
      boolean return_value = false;
      switch (sql_exception_code) {
         case 2399:
         case 2393:  {
            throw new Exception("Your search has exceeded currently available resources.  The results may be incomplete.  Try again later or refine your search.");
         }

         default:  
            return_value = false;
            break;
      }

      return return_value;
   }

   private static long time() {
      if (calendar == null)
         calendar = Calendar.getInstance();
      return calendar.getTime().getTime();
   }

   //
   // X     s q l   t i m i n g
   //
   //       With sql timing turned on this method allows us to see the activities
   //       of the sql calls.
   //
   private void sql_timing(Connection arg_con, Logger logger, String timing_message) {
      // database.sql.timing is read on every call, and timing lines go out at fine only while it
      // is true.
      if (Property.fetch_as_Boolean("database.sql.timing", "false"))
         logger.fine(log_message(arg_con, "sql_timing " + timing_message));
   }

   //
   // X     l o g _ m e s s a g e
   //
   private String log_message(String arg_message) {
      return log_message(null, arg_message);
   }

   //
   // X     l o g _ m e s s a g e
   //
   //       This is a specialized log message method that prefixes the message with
   //       a data block that lets us see the activities of the concurrent sessions.
   //
   private String log_message(Connection arg_con, String arg_message) {
      String return_string = "";
      if (con != null)
         return_string += hash_code(con) + " ";
      return_string += logged_session_id() + " " + client_info() + " " + arg_message;
      return return_string;
   }

   //
   // X     h a s h _ c o d e
   //
   private String hash_code(Object object) {
      // The hash code is left-justified in 15 characters to form a fixed-width log column.
      return String.format("%-15s", object.hashCode());
   }

   //
   // X     n u m   a c t i v e   s t a t e m e n t s
   //
   public Integer num_active_statements() {
      Integer return_value = 0;
      synchronized (active_statements) {
         // Counts registered statements across all connections, not only this one.
         return_value = active_statements.keySet().size();
      }
      return return_value;
   }

   //
   // X     a d d _ a c t i v e   s t a t e m e n t s
   //
   private void add_active_statement(Statement current_statement, Connection current_connection) {
      if (current_statement == null)
         return;

      // terminating_active is taken first, so nothing can be registered while
      // terminate_all_active() is canceling. Removal does not take this lock.
      synchronized (terminating_active) {
         synchronized (active_statements) {
            // Keyed by hashCode, so two live statements with equal hash codes share one entry and
            // the later one replaces the earlier.
            active_statements.put(current_statement.hashCode(), current_statement);
         }

         synchronized (stmt_to_transaction_id) {
            stmt_to_transaction_id.put(current_statement.hashCode(), logged_session_id(false));
         }
      }
   }

   //
   // X     r e m o v e _ a c t i v e   s t a t e m e n t s
   //
   private void remove_active_statement(Statement current_statement) {
      if (current_statement == null)
         return;

      synchronized (active_statements) {
         active_statements.remove(current_statement.hashCode());
      }

      synchronized (stmt_to_transaction_id) {
         stmt_to_transaction_id.remove(current_statement.hashCode());
      }
   }

   //
   // X     t e r m i n a t e _ a l l _ a c t i v e
   //
   public static void terminate_all_active() {

      synchronized (terminating_active) {
         // With no registered statement, toArray(new Integer[1]) returns a one-element array
         // holding null, hence the null check below. A statement removed after this snapshot gives
         // a null lookup, and its cancel failure lands in the catch.
         Integer[] keys = active_statements.keySet().toArray(new Integer[1]);
         Statement current_statement;
         String current_transaction_id;
         for (Integer current_key : keys) {
            if (current_key != null) {
               try {
                  current_statement = active_statements.get(current_key);
                  current_transaction_id = stmt_to_transaction_id.get(current_key);
                  NetDB_Logger.default_logger().info("Canceling statement for session " + current_transaction_id);
                  // A failure to cancel is logged, and the sweep goes on with the remaining
                  // statements.
                  current_statement.cancel();
               } catch (Exception exception) {
                  NetDB_Logger.default_logger().info("Failed to terminate statement '" + current_key + "' (" + exception.getMessage() + ")");
               }
            }
         }
      }
   }

   //
   // X     v e r i f y
   //
   //       Checks that a direct database connection can be opened.
   //
   public void verify() throws Exception {

      Connection connection = null;
      try {
         // Opens a direct driver connection outside the pool and closes it again if it opened.
         // Network-adapter and unresolved-identifier failures are logged and ignored while
         // database.ignore_connection_errors is true, the default. Every other failure propagates.
         connection = DriverManager.getConnection(db_url, db_props);
      } catch (SQLRecoverableException exception) {
         if (exception.getMessage().contains("The Network Adapter could not establish the connection") ||
                 exception.getMessage().contains("could not resolve the connect identifier")) {
            if (Property.fetch_as_Boolean("database.ignore_connection_errors", Boolean.TRUE)) {
               NetDB_Logger.default_logger().severe(Exception_Formatter.stack_trace(exception));
               return;
            }
         }
         throw exception;
      } finally {
         if (connection != null)
            connection.close();
      }
   }

   //
   // X     close_statement
   //
   private void close_statement(PreparedStatement prepared_statement, Connection current_connection,
           Logger logger, String statement_type) throws Exception {
      try {
         if (prepared_statement != null) {
            // Exceptions on close are logged and swallowed, so cleanup in a finally block does not
            // replace the error being thrown.
            prepared_statement.close(); // This is where we release the statement in NetDB. 
            sql_timing(current_connection, logger, statement_type + " statement closed : stored_procedure (...)");
         }
      } catch (Exception exception) {
         Exception_Formatter.log_ignored_exception(exception);
      }
   }
}
