/*
 * Serves Location operations as an RMI remote object. Each call registers with Queue.enqueue under
 * an operation label plus its arguments, then runs the matching Location routine against one
 * shared NetDB_Datastore, and finally hands its arrival ticket back to Queue.dequeue. The one-key
 * info and verify_or_die overloads forward to their two-key forms with the missing key as null.
 * Each deprecated overload forwards with a null Client_Info, so every entry point passes through
 * the same enqueue/dequeue pair.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Location;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/** Resource controlled implementation of the Location API. */
public class Queued_Location extends UnicastRemoteObject implements Location_i {

  /**
   * Fixed serialization version for this remote object, which is Serializable through
   * UnicastRemoteObject.
   */
  public static final long serialVersionUID = 1L;

  /**
   * Built once in the constructor and shared by every remote call, which RMI may dispatch on
   * several threads at once.
   */
  private NetDB_Datastore datastore = null;       // in charge of database access

  

  /** Construct an instance of the Queued_Location class.  This is an implementation of the Location API.
   *  
   * @throws java.rmi.RemoteException The instance will be constructed and exported, but it will not be available.
   * */
  public Queued_Location( Datastore datastore ) throws RemoteException {
    
    // Exports the object on the port read from rmi.data_port; the default 0 lets the RMI runtime
    // pick a free port. This export happens before the datastore below is built.
    super( Property.fetch_as_int( "rmi.data_port", "0" ) );

    // Any Throwable from building the datastore, Errors included, is rethrown as RemoteException
    // with the cause kept, so callers see one checked type.
    try { this.datastore = new NetDB_Datastore( datastore ); }
    catch ( Throwable throwable ) { throw new RemoteException( "Failed to create NetDB_Datastore.", throwable ); }
  }



  /** @see stanford.netdb.middleware.Location_i#info */
  public Hashtable info( Client_Info client_info, String name ) throws Exception {
    // The cast makes the null an id, selecting the three-argument overload with no id.
    return info( client_info, (Long) null, name );
  }
  
  /** @see stanford.netdb.middleware.Location_i#info */
  public Hashtable info( Client_Info client_info, Long id, String name ) throws Exception {

    // The ticket returned here must reach Queue.dequeue once; the finally below makes that happen
    // even when the lookup throws.
    Long arrival = Queue.enqueue( client_info, "info", id, name );

    try { return Location._load_object( "", datastore, id, name ); }
    finally { Queue.dequeue( arrival ); }
  }
  
  /** @see stanford.netdb.middleware.Location_i#commit */
  public Location commit( Client_Info client_info, Location location ) throws Exception {

    // The whole Location is handed to the queue before binding, as the caller sent it.
    Long arrival = Queue.enqueue( client_info, "commit", location );

    try {

      // The Location arrives from the caller, so it is bound to this object's datastore before
      // _commit writes through that same datastore.
      location.bind( datastore );
      return location._commit( datastore );
    }
    finally { Queue.dequeue( arrival ); }
  }

  
  /** @see stanford.netdb.middleware.Location_i#delete */
  public Boolean delete( Client_Info client_info, String name ) throws Exception {

    Long arrival = Queue.enqueue( client_info, "delete", name );

    // Returns the Boolean from Location._delete unchanged; a thrown exception still passes through
    // the finally and releases the ticket.
    try { return Location._delete( datastore, name ); }
    finally { Queue.dequeue( arrival ); }
  }

  
  /** @see stanford.netdb.middleware.Location_i#list */
  public Hashtable list( Client_Info client_info, String filter ) throws Exception {

    Long arrival = Queue.enqueue( client_info, "list", filter );

    // The filter goes to Location._list exactly as received, null included.
    try { return Location._list( datastore, filter ); }
    finally { Queue.dequeue( arrival ); }
  }

  
  /** @see stanford.netdb.middleware.Location_i#handle */
  public String handle( Client_Info client_info, Long id ) throws Exception {

    Long arrival = Queue.enqueue( client_info, "handle", id );

    try { return Location._handle( "", datastore, id ); }
    finally { Queue.dequeue( arrival ); }
  }
  
  /** @see stanford.netdb.middleware.Location_i#verify_or_die */
  public Long verify_or_die( Client_Info client_info, Long id ) throws Exception { return verify_or_die( client_info, id, null );
  }
  
  /** @see stanford.netdb.middleware.Location_i#verify_or_die */
  public Long verify_or_die( Client_Info client_info, String name ) throws Exception { return verify_or_die( client_info, null, name ); }
  
  /** @see stanford.netdb.middleware.Location_i#verify_or_die */
  public Long verify_or_die( Client_Info client_info, Long id, String name ) throws Exception {

    // When reached through a one-key overload, the queue records the missing key as null.
    Long arrival = Queue.enqueue( client_info, "verify_or_die", id, name );

    try { return Location._verify_or_die( "", datastore, id, name ); }
    finally { Queue.dequeue( arrival ); }
  }

  
  /** @deprecated */
  @Deprecated
  public Hashtable info( String name ) throws Exception { return info( (Client_Info) null, name ); }

  /** @deprecated */
  @Deprecated
  public Hashtable info( Long id, String name ) throws Exception { return info( null, id, name ); }

  /** @deprecated */
  @Deprecated
  public Location commit( Location location ) throws Exception { return commit( null, location ); }

  /** @deprecated */
  @Deprecated
  public Boolean delete( String name ) throws Exception { return delete( null, name ); }

  /** @deprecated */
  @Deprecated
  public Hashtable list( String filter ) throws Exception { return list( null, filter ); }

  /** @deprecated */
  @Deprecated
  public String handle( Long id ) throws Exception { return handle( null, id ); }

  /** @deprecated */
  @Deprecated
  public Long verify_or_die( Long id ) throws Exception { return verify_or_die( null, id ); }

  /** @deprecated */
  @Deprecated
  public Long verify_or_die( String name ) throws Exception { return verify_or_die( (Client_Info) null, name ); }

  /** @deprecated */
  @Deprecated
  public Long verify_or_die( Long id, String name ) throws Exception { return verify_or_die( null, id, name ); }


}
