/*
 * Wraps a NetDB_Log as an RMI remote object so each log operation is bracketed by Queue.enqueue
 * and Queue.dequeue. The enqueue call is given the operation name and all of the operation's
 * arguments. Deprecated overloads forward with a null Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/** Resource controlled implementation of Log_i.
 */
public class Queued_Log extends UnicastRemoteObject implements Log_i {

  public static final long serialVersionUID = 1L;

  /**
   * Created in the constructor and used by every call; it receives the arguments without the
   * Client_Info, which only the queue sees.
   */
  private NetDB_Log log = null;       // in charge of database access



  /** Construct a resource controlled instance of the log.
   */
  public Queued_Log( Datastore datastore ) throws RemoteException {

    // Port from rmi.data_port, defaulting to 0 so the RMI runtime chooses one.
    super( Property.fetch_as_int("rmi.data_port","0") );
    
    // Unlike the Location wrapper, nothing wraps constructor failures here, so whatever NetDB_Log
    // throws reaches the caller as is.
    log = new NetDB_Log( datastore );
  }



  /** @see stanford.netdb.middleware.Log_i#get_action */
  public String get_action( Client_Info client_info, String user ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "get_action", user );

    // The ticket is released in the finally whether get_action returns a value or throws.
    try { return log.get_action( user ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.Log_i#insert */
  public void insert( Client_Info client_info, String table, Long foreign_key, String action, Long base_key, String user ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "insert", table, foreign_key, action, base_key, user );

    // insert returns nothing; the finally still releases the ticket if the write throws.
    try { log.insert( table, foreign_key, action, base_key, user ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.Log_i#set_action */
  public void set_action( Client_Info client_info, String user, String action ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "set_action", user, action );

    // The queue receives user before action, the same order set_action is called with.
    try { log.set_action( user, action ); }
    finally { Queue.dequeue( arrival ); }
  }


  /** @deprecated */
  @Deprecated
  public String get_action( String user ) throws Exception, No_Datastore_Defined { return get_action( null, user ); }

  /** @deprecated */
  @Deprecated
  public void insert( String table, Long foreign_key, String action, Long base_key, String user ) throws Exception, No_Datastore_Defined { insert( null, table, foreign_key, action, base_key, user ); }

  /** @deprecated */
  @Deprecated
  public void set_action( String user, String action ) throws Exception, No_Datastore_Defined { set_action( null, user, action ); }


}
