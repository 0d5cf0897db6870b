package stanford.netdb.util;

import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicLong;

import stanford.netdb.NetDB;
import stanford.netdb.logging.NetDB_Logger;
import stanford.netdb.middleware.MCP;

/**
 * This class is designed to keep a queue of processes and ensure that only a certain number can run at a time.  Processes are housed and queued by "tickets" through an internal counter.  A user can enqueue detailing the function name and parameters.  The ticket number is generated and used to determine a dequeue later.
 */
public class Queue {

  /**
   * The counter is static, so tickets are unique across all callers in this class loader until the
   * counter wraps.
   */
  private static final AtomicLong ticket = new AtomicLong( 0 );
  /**
   * The limit is read once at class load from the same key as
   * Property.DATABASE_MAX_CONCURRENT_TASKS. A value of 0 or less means no limit.
   */
  private static int max_concurrent = Property.fetch_as_int( "database.max_concurrent_tasks", "0" );
  /**
   * Captured once and not updated by max_concurrent(int), so the backlog alarm threshold stays at
   * the limit read at load time.
   */
  private static int waiting_log = max_concurrent;
  /**
   * Counted in completed one-second sleeps, so about 300 seconds before a waiting task is dropped.
   */
  private static int QUEUE_MAX_WAIT = 300;

  /**
   * Only changed while holding waiting_lock.
   */
  private static int running = 0;
  private static final ConcurrentLinkedDeque<Long> waiting_tickets = new ConcurrentLinkedDeque<>();
  private static final ConcurrentLinkedDeque<Long> active_tickets = new ConcurrentLinkedDeque<>();
  private static final Object ticket_lock = new Object();
  private static final Object waiting_lock = new Object();
  private static final Object active_lock = new Object();

  /**
  * Adds a process to the request queue
  * 
  * @param info The client running the process, used to supersede the MCP client
  * @param function_name The function name, used in logging
  * @param args A list of any valid objects used as parameters in the function call, used in logging
  * @return The ticket number to identify the process
  * @exception Exception The lookup process times out
  */
  public static Long enqueue( Client_Info info, String function_name, Object... args ) throws Exception {
    MCP.save_client_info( info );

    Long ticket_number = 0L;

    synchronized( ticket_lock ) {
      ticket_number = ticket.getAndIncrement();

      // After Long.MAX_VALUE is handed out, the counter becomes negative and is reset so tickets
      // restart at 0.
      if( ticket.get() < 0 ) {
        ticket.set(0);
      }
    }

    int attempts;

    synchronized( waiting_lock ) {
      // Tickets start strictly in arrival order, because only the head of this deque may start.
      waiting_tickets.add( ticket_number );

      if( waiting_log > 0 && waiting_tickets.size() > waiting_log ) {
        String active = "Active tasks: ";

        for( Long active_ticket : active_tickets ) {
          active += active_ticket + ", ";
        }

        if( active.endsWith( ", " ) ) {
          active = active.substring( 0, active.length() - 2 );
        }

        NetDB_Logger.default_logger().severe( waiting_tickets.size() + " tickets in the queue.   " + running + " / " + max_concurrent + " tasks running.  " + active );
      } else {
        String concurrent = Integer.valueOf( max_concurrent ).toString();

        if( max_concurrent <= 0 ) {
          concurrent = "unlimited";
        }

        NetDB_Logger.default_logger().finest( waiting_tickets.size() + " tickets in the queue.   " + running + " / " + concurrent + " tasks running." );
      }

      NetDB_Logger.default_logger().finest( "Ticket #" + ticket_number + ": " + log_message( function_name, args ) );

      attempts = 0;
    }

    // We're spinning here until the process is "taken out" of line
    while( attempts < QUEUE_MAX_WAIT ) {
      long elapsed = 0L;

      synchronized( waiting_lock ) {
        // The head cannot be null here because this ticket is still in the deque.
        if( waiting_tickets.peek().longValue() == ticket_number.longValue() && ( max_concurrent <= 0 || running < max_concurrent ) ) {
          waiting_tickets.remove();
          running++;

          // The lock order is always waiting_lock then active_lock, matching dequeue. Reversing it
          // in one place could deadlock.
          synchronized( active_lock ) {
            active_tickets.add( ticket_number );

            if( max_concurrent > 0 && active_tickets.size() > max_concurrent ) {
              NetDB_Logger.default_logger().severe( "Ticket " + ticket_number + " started?!  " + running + " active tickets exceeds allowed number of running tickets (" + max_concurrent + " allowed)." );
            }
          }

          return ticket_number;
        }
      }

      // Only a completed sleep counts as a waiting attempt
      try {
        // An interrupted sleep does not count, so total waiting can exceed QUEUE_MAX_WAIT seconds.
        Thread.sleep( 1000 );
        attempts++;
      } catch( Exception ex ) {
        NetDB_Logger.default_logger().info( ticket_number + " encountered an exception while waiting: " + ex.getMessage() );
      }

      // End elimination sequence when wait times get too long
      if( attempts >= QUEUE_MAX_WAIT ) {
        synchronized( waiting_lock ) {
          NetDB_Logger.default_logger().finest( "Ticket #" + ticket_number + " terminated due to long wait." );

          // Removes this ticket wherever it sits, so later tickets are not blocked behind it.
          waiting_tickets.remove( ticket_number );

          throw new Exception( "Wait time exceeded.  Task terminated." );
        }
      }
    }

    return ticket_number;
  }

  /**
  * Dequeues a process based on the ticket number (returned from {@link Queue#enqueue(Client_Info, String, Object...)}).  Used to clean up the queue so new process can take processing time.
  * 
  * @param ticket_number The ticket assigned to the desired process.
  */
  public static void dequeue( Long ticket_number ) {
    synchronized( waiting_lock ) {
      // Call exactly once per successful enqueue. The counter is decremented even for an unknown
      // ticket.
      running--;

      synchronized( active_lock ) {
        active_tickets.remove( ticket_number );
      }

      NetDB_Logger.default_logger().finest( "Ticket #" + ticket_number + ": completed" );
    }
  }

  /**
  * Define how many process should be allowed to run at a time ("active" in the {@link Queue} class)
  * 
  * @param max_concurrent The number that should be allowed to run concurrently.
  */
  public static void max_concurrent( int max_concurrent ) {
    // Waiters pick up the new limit on their next one-second poll.
    Queue.max_concurrent = max_concurrent;
  }

  /**
  * Returns the maximum number of process that should be allow to run at a time
  * 
  * @return The number allowed for processing ("active" tickets in the {@link Queue} class), &lt;= 0 means there is no limit
  */
  public static int max_concurrent() {
    return max_concurrent;
  }

  /**
  * Returns the number of tickets in the queue for this particular {@link MCP} instance
  * 
  * @return The number of process waiting in the queue
  */
  public static int waiting() {
    synchronized( waiting_lock ) {
      return waiting_tickets.size();
    }
  }

  /**
  * Very similar to {@linkplain Object#toString() toString} but prints the data in a way that is a bit more user friendly in logging
  * 
  * @param function_name The function name to print in the logging message
  * @param args A list of any valid objects used in the function
  * @return Message in the form of "function_name(obj1, obj2, ..., objN)"
  */
  public static String log_message( String function_name, Object... args ) {
    if( function_name == null || function_name.equals( "" ) ) {
      function_name = "NO-FUNCTION-DEFINED";
    }

    String message = function_name + "(";

    for( Object arg : args ) {
      if( arg == null ) {
        message += "NULL";
      } else if( arg instanceof NetDB ) {
        try {
          // When handle() fails, the class name is logged instead, so logging never throws for a
          // NetDB argument.
          message += ( ( NetDB ) arg ).handle();
        } catch( Exception ex ) {
          message += arg.getClass().getName();
        }
      } else {
        message += arg.toString();
      }

      message += ", ";
    }

    // Drops the trailing separator. No arguments gives "name()".
    if( message.endsWith( ", " ) ) {
      message = message.substring( 0, message.length() - 2);
    }

    message += ")";

    return message;
  }

}
