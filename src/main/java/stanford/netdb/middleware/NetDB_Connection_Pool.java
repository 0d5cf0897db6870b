/*
 * Keeps a process-wide pool of JDBC connections split into a search free list and a regular free
 * list, with each pooled connection's kind and last checkout time held in shared static maps.
 * get_connection reuses the head of the matching free list or opens a new connection,
 * return_connection puts it back on its list, and purge_connection drops it from the maps and
 * closes it. A background thread started on demand by check_monitor periodically closes free
 * connections whose last checkout is older than the configured idle time.
 */
package stanford.netdb.middleware;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import stanford.netdb.NetDB;
import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.util.Property;

public class NetDB_Connection_Pool extends Thread
{
  /**
   * free_used_lock guards moves between the free lists and used, pool_lock guards the pool and
   * type maps, and cleanup_lock guards cleanup_running; where they nest they are taken in that
   * order: cleanup_lock, then pool_lock, then free_used_lock.
   */
  private static final Object free_used_lock = new Object();
  private static final Object pool_lock = new Object();
  private static final Object cleanup_lock = new Object();
  protected static volatile ConcurrentHashMap<Connection,Boolean> type = new ConcurrentHashMap<Connection,Boolean>();
  /**
   * Holds each pooled connection's last checkout time in millis; return_connection leaves it
   * unchanged, so idle time counts from checkout, not from return.
   */
  protected static volatile ConcurrentHashMap<Connection,Long> pool = new ConcurrentHashMap<Connection,Long>();
  protected static volatile ConcurrentLinkedDeque<Connection> free_regular = new ConcurrentLinkedDeque<Connection>();
  protected static volatile ConcurrentLinkedDeque<Connection> free_search = new ConcurrentLinkedDeque<Connection>();
  protected static volatile ConcurrentLinkedDeque<Connection> used = new ConcurrentLinkedDeque<Connection>();
  /**
   * Set to 1 only inside run() and reset in its finally block; 0 means no cleanup loop is running.
   */
  private static Integer cleanup_running = 0;

  public static synchronized Connection get_connection(String url, Properties props, Boolean do_search) throws SQLException
  {
    NetDB_Connection_Pool.check_monitor();
    Connection conn = null;
    synchronized( NetDB_Connection_Pool.free_used_lock )
    {
      ConcurrentLinkedDeque<Connection> free = NetDB_Connection_Pool.free_type(do_search);
      // Reuse is limited to the free list that matches do_search; null counts as regular.
      if( free.size() == 0 )
      {
        conn = DriverManager.getConnection(url, props);
        // With autocommit off at READ COMMITTED, callers have to commit or roll back their own
        // work.
        conn.setAutoCommit(false);
        conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        NetDB.default_logger().info("Opening new connection "+conn.hashCode());
      } else
      {
        conn = free.removeFirst();
        NetDB_Connection_Pool.used.add( conn );
        NetDB.default_logger().info("Reusing old connection "+conn.hashCode());
      }
    }
    if( conn != null )
    {
      synchronized( NetDB_Connection_Pool.pool_lock )
      {
        // Recorded on every checkout, whether new or reused, which restarts that connection's idle
        // clock.
        NetDB_Connection_Pool.pool.put(conn, System.currentTimeMillis());
        NetDB_Connection_Pool.type.put(conn, do_search);
      }
    }
    return conn;
  }

  public static void return_connection(Connection conn)
  {
    NetDB.default_logger().info("Returning connection "+conn.hashCode());
    // The list comes from the kind recorded at checkout; a connection missing from type lands on
    // the regular list.
    ConcurrentLinkedDeque<Connection> free = NetDB_Connection_Pool.free_type(conn);
    synchronized( NetDB_Connection_Pool.free_used_lock )
    {
      free.add(conn);
      NetDB_Connection_Pool.used.remove(conn);
    }
  }

  public static void purge_connection(Connection conn)
  {
    NetDB.default_logger().info("Purging connection "+conn.hashCode());
    ConcurrentLinkedDeque<Connection> free = NetDB_Connection_Pool.free_type(conn);
    synchronized( NetDB_Connection_Pool.free_used_lock )
    {
      NetDB_Connection_Pool.used.remove(conn);
    }
    synchronized( NetDB_Connection_Pool.pool_lock )
    {
      NetDB_Connection_Pool.pool.remove(conn);
      NetDB_Connection_Pool.type.remove(conn);
    }
    try
    {
      // The connection is already out of both maps, so a failed close is only logged.
      conn.close();
    } catch( Exception e )
    {
      NetDB.default_logger().info("Failed to close purged connection: "+conn.hashCode()+" "+e.getMessage());
    }
  }

  public static ConcurrentLinkedDeque<Connection> free_type(Boolean do_search)
  {
    return( do_search != null && do_search.booleanValue() == true ? NetDB_Connection_Pool.free_search : NetDB_Connection_Pool.free_regular );
  }

  public static ConcurrentLinkedDeque<Connection> free_type(Connection conn)
  {
    return( NetDB_Connection_Pool.free_type( NetDB_Connection_Pool.type.get(conn)) );
  }

  public static void cleanup_old_connections() throws SQLException
  {
    Object[] conns;
    String idle_raw = null;
    Connection c = null;
    Long conn_idle = 0L;
    ConcurrentLinkedDeque<Connection> free;
    synchronized( NetDB_Connection_Pool.pool_lock )
    {
      // Read on every sweep; a value that fails to parse falls back to 300000 ms.
      idle_raw = Property.fetch_as_String("database.pool.idle_time", "5m");
      try
      {
        conn_idle = NetDB_Connection_Pool.to_millis(idle_raw);
      } catch( Exception e )
      {
        NetDB.default_logger().severe("Unhandled Exception while trying to parse 'database.pool.idle_time'.  Defaulting to 5m.");
        conn_idle = 300000L;
      }
      Long current_time = System.currentTimeMillis();
      // All puts and removes on pool in this class happen under pool_lock, which is held for the
      // whole loop, so pool.get(c) on these snapshot keys finds an entry.
      conns = NetDB_Connection_Pool.pool.keySet().toArray();
      for( int i=0, j=conns.length; i<j; i++ )
      {
        c = (Connection)conns[i];
        free = NetDB_Connection_Pool.free_type(c);
        if( (current_time-NetDB_Connection_Pool.pool.get(c).longValue()) > conn_idle && free.contains(c) )
        {
          synchronized( NetDB_Connection_Pool.free_used_lock )
          {
            // Rechecked under free_used_lock because get_connection may have taken the connection
            // off the free list since the first test; only a connection still on its free list is
            // closed.
            if( free.contains(c) )
            {
              NetDB.default_logger().info("Closing idle connection "+c.hashCode());
              try
              {
                c.close();
              } catch( Exception e )
              {
                Exception_Formatter.log_ignored_exception(e);
              }
              free.remove(c);
              NetDB_Connection_Pool.pool.remove(c);
              NetDB_Connection_Pool.type.remove(c);
            }
          }
        }
      }
    }
  }

  /**
   * Returns milliseconds for a duration whose last character may be s, m or h in any case; a bare
   * number counts as seconds. For example, 5m gives 5*60*1000 = 300000, 2h gives 7200000, 30 gives
   * 30000, and null or empty gives 0. Non-numeric input throws NumberFormatException, as does a
   * string of only spaces, which passes the empty test and is empty after trim; both callers catch
   * this and use a default.
   */
  public static Long to_millis(String raw)
  {
    Long millis = 0L;
    if( raw == null || raw.equals("") ){ return millis; }
    raw = raw.trim();
    String modifier = raw.substring(raw.length()-1).toLowerCase();
    Long value = null;
    if( modifier.equals("s") || modifier.equals("m") || modifier.equals("h") )
    {
      value = Long.valueOf(raw.substring(0, raw.length()-1));
    } else
    {
      value = Long.valueOf(raw);
    }
    if( modifier.equals("m") || modifier.equals("h") ){ value *= 60L; }
    if( modifier.equals("h") ){ value *= 60L; }
    value *= 1000; //to ms
    return value;
  }

  public static void check_monitor()
  {
    synchronized( NetDB_Connection_Pool.cleanup_lock )
    {
      // The flag is set only once a started thread's run() takes cleanup_lock, so a call in
      // between can start a second thread; run() lets only the first one proceed.
      if( NetDB_Connection_Pool.cleanup_running.intValue() == 0 )
      {
        // first, before firing up the thread, let's do a one-time cleanup
        try
        {
          // This sweep runs on the caller's thread before the timer starts.
          NetDB_Connection_Pool.cleanup_old_connections();
        } catch( Exception e )
        {
          e.printStackTrace();
        }
        // now, start up the recurring, threaded timer
        new NetDB_Connection_Pool().start();
      }
    }
  }

  public void run()
  {
    synchronized( NetDB_Connection_Pool.cleanup_lock )
    {
      if( NetDB_Connection_Pool.cleanup_running > 0 ){ return; }
      NetDB_Connection_Pool.cleanup_running = 1;
    }
    try
    {
      while( true )
      {
        NetDB_Connection_Pool.cleanup_old_connections();
        NetDB.default_logger().info(
          "connections in the pool: "+NetDB_Connection_Pool.pool.keySet().size()+"    "+
            "idle regular: "+NetDB_Connection_Pool.free_regular.size()+"    "+
            "idle search: "+NetDB_Connection_Pool.free_search.size() );
        // The loop ends once a sweep leaves no pooled connections; the finally block clears the
        // flag so the next check_monitor call starts a new thread.
        if( NetDB_Connection_Pool.pool.keySet().size() == 0 ){ break; }
        String frequency_raw = Property.fetch_as_String("database.pool.clean_frequency", "1m");
        Long frequency = 0L;
        try
        {
          frequency = NetDB_Connection_Pool.to_millis(frequency_raw);
        } catch( Exception e )
        {
          NetDB.default_logger().severe("Unhandled Exception while trying to parse 'database.pool.clean_frequency'.  Defaulting to 1m.");
          frequency = 60000L;
        }
        // The default 1m gives 60000 ms between sweeps; an interrupt or any other exception ends
        // the loop and is logged below.
        Thread.sleep(frequency);
      }
    } catch( Exception e )
    {
      NetDB.default_logger().severe("Unhandled Exception while cleaning up idle connections.\n"+Exception_Formatter.stack_trace(e));
    } finally {
      synchronized( NetDB_Connection_Pool.cleanup_lock )
      {
        NetDB_Connection_Pool.cleanup_running = 0;
      }
    }
  }

}
