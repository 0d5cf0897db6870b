/*
 * Serves MX record changes over RMI by passing each delete, insert and update to one
 * NetDB_MXrecord, bracketed by Queue.enqueue and a Queue.dequeue in finally. Each operation has
 * eight overloads that differ only in which of record_id, record_name, exchange_id and
 * exchange_name they carry. Name and timestamp always lead, and for insert and update priority
 * always ends the list. Each wrapper gives the queue its label plus its arguments in the same
 * order it then passes them on. Deprecated forms forward with a null Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Timestamp;

import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/** Resource controlled implementation of MXrecord_i.
 *
 */
public class Queued_MXrecord extends UnicastRemoteObject implements MXrecord_i {

  /**
   * Fixed serialization version; the class is Serializable through UnicastRemoteObject.
   */
  public static final long serialVersionUID = 1L;

  /**
   * Single NetDB_MXrecord shared by every call on this remote object, including calls RMI runs on
   * different threads at once; it never sees the Client_Info.
   */
  private NetDB_MXrecord mxrecord = null;       // in charge of database access



  /** Construct a resource controlled instance of the mxrecord.
   */
  public Queued_MXrecord( Datastore datastore ) throws RemoteException {

    // Exported on the port named by rmi.data_port, or on an anonymous port chosen by the RMI
    // runtime when the property falls back to 0.
    super( Property.fetch_as_int( "rmi.data_port", "0" ) );

    // Any exception from building NetDB_MXrecord leaves the constructor as thrown, with no
    // wrapping.
    mxrecord = new NetDB_MXrecord( datastore );
  }



  /** @see stanford.netdb.middleware.MXrecord_i#delete */
  public void delete( Client_Info client_info, String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, String exchange_name ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "delete", name, timestamp, record_id, record_name, exchange_id, exchange_name );

    // Widest delete, carrying both identifiers of the record and of the exchange. The enqueue
    // ticket is passed to dequeue in the finally, so dequeue runs once for this call whether
    // mxrecord.delete returns or throws.
    try { mxrecord.delete( name, timestamp, record_id, record_name, exchange_id, exchange_name ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#delete */
  public void delete( Client_Info client_info, String name, Timestamp timestamp, String record_name, Long exchange_id, String exchange_name ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "delete", name, timestamp, record_name, exchange_id, exchange_name );

    // Record given only by record_name, exchange by both exchange_id and exchange_name. Every
    // delete overload enqueues under the same "delete" label, so only the argument list handed to
    // the queue shows which form was used.
    try { mxrecord.delete( name, timestamp, record_name, exchange_id, exchange_name ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#delete */
  public void delete( Client_Info client_info, String name, Timestamp timestamp, String record_name, String exchange_name ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "delete", name, timestamp, record_name, exchange_name );

    // Names only: record_name and exchange_name, no ids. This form, the
    // record_name-with-exchange_id form and the ids-only form all take five arguments. A caller
    // passing a bare null key must therefore cast it to String or Long, or the call is ambiguous
    // to the compiler.
    try { mxrecord.delete( name, timestamp, record_name, exchange_name ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#delete */
  public void delete( Client_Info client_info, String name, Timestamp timestamp, String record_name, Long exchange_id ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "delete", name, timestamp, record_name, exchange_id );

    // record_name with exchange_id; the trailing Long is all that separates this from the
    // names-only overload, since the first four parameter types are the same.
    try { mxrecord.delete( name, timestamp, record_name, exchange_id ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#delete */
  public void delete( Client_Info client_info, String name, Timestamp timestamp, Long record_id, Long exchange_id, String exchange_name ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "delete", name, timestamp, record_id, exchange_id, exchange_name );

    // record_id with both exchange_id and exchange_name. The queue receives name, timestamp,
    // record_id, exchange_id, exchange_name in the same order mxrecord.delete is given, and
    // nothing checks that the two lists agree when one is edited.
    try { mxrecord.delete( name, timestamp, record_id, exchange_id, exchange_name ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#delete */
  public void delete( Client_Info client_info, String name, Timestamp timestamp, Long record_id, Long exchange_id ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "delete", name, timestamp, record_id, exchange_id );

    // Ids only, both Long, so two Long keys select this overload over the mixed forms of the same
    // arity; for example delete(ci, n, ts, 7L, 9L) lands here and forwards 7 as record_id and 9 as
    // exchange_id.
    try { mxrecord.delete( name, timestamp, record_id, exchange_id ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#delete */
  public void delete( Client_Info client_info, String name, Timestamp timestamp, Long record_id, String record_name, String exchange_name ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "delete", name, timestamp, record_id, record_name, exchange_name );

    // record_id and record_name with exchange_name only. Exceptions from mxrecord.delete,
    // including the declared No_Datastore_Defined, reach the caller unchanged once the finally has
    // run.
    try { mxrecord.delete( name, timestamp, record_id, record_name, exchange_name ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#delete */
  public void delete( Client_Info client_info, String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "delete", name, timestamp, record_id, record_name, exchange_id );

    // record_id and record_name with exchange_id only; this completes the eight delete forms, each
    // of which leads with name and timestamp exactly as the NetDB_MXrecord signature it forwards
    // to.
    try { mxrecord.delete( name, timestamp, record_id, record_name, exchange_id ); }
    finally { Queue.dequeue( arrival ); }
  }



  /** @see stanford.netdb.middleware.MXrecord_i#insert */
  public void insert( Client_Info client_info, String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "insert", name, timestamp, record_id, record_name, exchange_id, exchange_name, priority );

    // Widest insert: both record keys, both exchange keys, then priority. Unlike delete, every
    // insert and update form ends with priority, and the queue receives it last as well, matching
    // the forwarded call.
    try { mxrecord.insert( name, timestamp, record_id, record_name, exchange_id, exchange_name, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#insert */
  public void insert( Client_Info client_info, String name, Timestamp timestamp, String record_name, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "insert", name, timestamp, record_name, exchange_id, exchange_name, priority );

    // record_name, exchange_id, exchange_name, priority. Here exchange_id and priority are both
    // Long and told apart only by position, so swapping them at a call site still compiles.
    try { mxrecord.insert( name, timestamp, record_name, exchange_id, exchange_name, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#insert */
  public void insert( Client_Info client_info, String name, Timestamp timestamp, String record_name, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "insert", name, timestamp, record_name, exchange_name, priority );

    // Names-only insert plus priority: record_name and exchange_name. The ticket from enqueue is
    // released in the finally on both the normal and the exception path.
    try { mxrecord.insert( name, timestamp, record_name, exchange_name, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#insert */
  public void insert( Client_Info client_info, String name, Timestamp timestamp, String record_name, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "insert", name, timestamp, record_name, exchange_id, priority );

    // record_name with exchange_id and priority. This differs from the names-only insert only in
    // the exchange slot, which is Long here and String there.
    try { mxrecord.insert( name, timestamp, record_name, exchange_id, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#insert */
  public void insert( Client_Info client_info, String name, Timestamp timestamp, Long record_id, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "insert", name, timestamp, record_id, exchange_id, exchange_name, priority );

    // record_id with both exchange keys and priority: three Long arguments in one call, record_id,
    // exchange_id and priority. They are ordered the same in the enqueue and in mxrecord.insert.
    try { mxrecord.insert( name, timestamp, record_id, exchange_id, exchange_name, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#insert */
  public void insert( Client_Info client_info, String name, Timestamp timestamp, Long record_id, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "insert", name, timestamp, record_id, exchange_id, priority );

    // Ids only with priority, so all three trailing arguments are Long. For example, insert(ci, n,
    // ts, 7L, 9L, 10L) sends record_id 7, exchange_id 9 and priority 10, in that order, to both
    // the queue and mxrecord.insert.
    try { mxrecord.insert( name, timestamp, record_id, exchange_id, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#insert */
  public void insert( Client_Info client_info, String name, Timestamp timestamp, Long record_id, String record_name, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "insert", name, timestamp, record_id, record_name, exchange_name, priority );

    // record_id and record_name with exchange_name and priority. Queued_Log also passes the label
    // "insert" to Queue.enqueue, so the label alone does not say which wrapper made the call.
    try { mxrecord.insert( name, timestamp, record_id, record_name, exchange_name, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#insert */
  public void insert( Client_Info client_info, String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "insert", name, timestamp, record_id, record_name, exchange_id, priority );

    // record_id and record_name with exchange_id and priority. This is the last insert form; the
    // update block that follows repeats the same eight key combinations.
    try { mxrecord.insert( name, timestamp, record_id, record_name, exchange_id, priority ); }
    finally { Queue.dequeue( arrival ); }
  }



  /** @see stanford.netdb.middleware.MXrecord_i#update */
  public void update( Client_Info client_info, String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "update", name, timestamp, record_id, record_name, exchange_id, exchange_name, priority );

    // Widest update, with the same key layout as the widest insert. The only differences are the
    // "update" label and the call to mxrecord.update. The delete, insert and update blocks each
    // cover the same eight key combinations.
    try { mxrecord.update( name, timestamp, record_id, record_name, exchange_id, exchange_name, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#update */
  public void update( Client_Info client_info, String name, Timestamp timestamp, String record_name, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "update", name, timestamp, record_name, exchange_id, exchange_name, priority );

    // record_name, exchange_id, exchange_name, priority; as in the matching insert, exchange_id
    // and priority are both Long and distinguished only by position.
    try { mxrecord.update( name, timestamp, record_name, exchange_id, exchange_name, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#update */
  public void update( Client_Info client_info, String name, Timestamp timestamp, String record_name, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "update", name, timestamp, record_name, exchange_name, priority );

    // Names-only update with priority. If mxrecord.update throws, the exception reaches the RMI
    // caller only after Queue.dequeue has run in the finally.
    try { mxrecord.update( name, timestamp, record_name, exchange_name, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#update */
  public void update( Client_Info client_info, String name, Timestamp timestamp, String record_name, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "update", name, timestamp, record_name, exchange_id, priority );

    // record_name with exchange_id and priority; this differs from the names-only update only in
    // the Long type of the exchange slot.
    try { mxrecord.update( name, timestamp, record_name, exchange_id, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#update */
  public void update( Client_Info client_info, String name, Timestamp timestamp, Long record_id, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "update", name, timestamp, record_id, exchange_id, exchange_name, priority );

    // record_id with both exchange keys and priority. Name and timestamp still lead, so for every
    // update the queue sees those two first.
    try { mxrecord.update( name, timestamp, record_id, exchange_id, exchange_name, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#update */
  public void update( Client_Info client_info, String name, Timestamp timestamp, Long record_id, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "update", name, timestamp, record_id, exchange_id, priority );

    // Ids only with priority, three Long values in a row. The arrival ticket is local to each
    // call, so concurrent updates each release their own ticket and never one another's.
    try { mxrecord.update( name, timestamp, record_id, exchange_id, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#update */
  public void update( Client_Info client_info, String name, Timestamp timestamp, Long record_id, String record_name, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "update", name, timestamp, record_id, record_name, exchange_name, priority );

    // record_id and record_name with exchange_name and priority. The label "update" is not used by
    // the other two classes, unlike "delete" and "insert", which Queued_Location and Queued_Log
    // also pass to Queue.enqueue.
    try { mxrecord.update( name, timestamp, record_id, record_name, exchange_name, priority ); }
    finally { Queue.dequeue( arrival ); }
  }

  /** @see stanford.netdb.middleware.MXrecord_i#update */
  public void update( Client_Info client_info, String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined {

    // resource control
    Long arrival = Queue.enqueue( client_info, "update", name, timestamp, record_id, record_name, exchange_id, priority );

    // Last update form: record_id and record_name with exchange_id and priority; the deprecated
    // forwarders below call these same overloads with a null Client_Info.
    try { mxrecord.update( name, timestamp, record_id, record_name, exchange_id, priority ); }
    finally { Queue.dequeue( arrival ); }
  }



  /** @deprecated */
  @Deprecated
  public void delete( String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, String exchange_name ) throws Exception, No_Datastore_Defined { delete( null, name, timestamp, record_id, record_name, exchange_id, exchange_name ); }

  /** @deprecated */
  @Deprecated
  public void delete( String name, Timestamp timestamp, String record_name, Long exchange_id, String exchange_name ) throws Exception, No_Datastore_Defined { delete( null, name, timestamp, record_name, exchange_id, exchange_name ); }

  /** @deprecated */
  @Deprecated
  public void delete( String name, Timestamp timestamp, String record_name, String exchange_name ) throws Exception, No_Datastore_Defined { delete( null, name, timestamp, record_name, exchange_name ); }

  /** @deprecated */
  @Deprecated
  public void delete( String name, Timestamp timestamp, String record_name, Long exchange_id ) throws Exception, No_Datastore_Defined { delete( null, name, timestamp, record_name, exchange_id ); }

  /** @deprecated */
  @Deprecated
  public void delete( String name, Timestamp timestamp, Long record_id, Long exchange_id, String exchange_name ) throws Exception, No_Datastore_Defined { delete( null, name, timestamp, record_id, exchange_id, exchange_name ); }

  /** @deprecated */
  @Deprecated
  public void delete( String name, Timestamp timestamp, Long record_id, Long exchange_id ) throws Exception, No_Datastore_Defined { delete( null, name, timestamp, record_id, exchange_id ); }

  /** @deprecated */
  @Deprecated
  public void delete( String name, Timestamp timestamp, Long record_id, String record_name, String exchange_name ) throws Exception, No_Datastore_Defined { delete( null, name, timestamp, record_id, record_name, exchange_name ); }

  /** @deprecated */
  @Deprecated
  public void delete( String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id ) throws Exception, No_Datastore_Defined { delete( null, name, timestamp, record_id, record_name, exchange_id ); }

  /** @deprecated */
  @Deprecated
  public void insert( String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined { insert( null, name, timestamp, record_id, record_name, exchange_id, exchange_name, priority ); }

  /** @deprecated */
  @Deprecated
  public void insert( String name, Timestamp timestamp, String record_name, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined { insert( null, name, timestamp, record_name, exchange_id, exchange_name, priority ); }

  /** @deprecated */
  @Deprecated
  public void insert( String name, Timestamp timestamp, String record_name, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined { insert( null, name, timestamp, record_name, exchange_name, priority ); }

  /** @deprecated */
  @Deprecated
  public void insert( String name, Timestamp timestamp, String record_name, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined { insert( null, name, timestamp, record_name, exchange_id, priority ); }

  /** @deprecated */
  @Deprecated
  public void insert( String name, Timestamp timestamp, Long record_id, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined { insert( null, name, timestamp, record_id, exchange_id, exchange_name, priority ); }

  /** @deprecated */
  @Deprecated
  public void insert( String name, Timestamp timestamp, Long record_id, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined { insert( null, name, timestamp, record_id, exchange_id, priority ); }

  /** @deprecated */
  @Deprecated
  public void insert( String name, Timestamp timestamp, Long record_id, String record_name, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined { insert( null, name, timestamp, record_id, record_name, exchange_name, priority ); }

  /** @deprecated */
  @Deprecated
  public void insert( String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined { insert( null, name, timestamp, record_id, record_name, exchange_id, priority ); }

  /** @deprecated */
  @Deprecated
  public void update( String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined { update( null, name, timestamp, record_id, record_name, exchange_id, exchange_name, priority ); }

  /** @deprecated */
  @Deprecated
  public void update( String name, Timestamp timestamp, String record_name, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined { update( null, name, timestamp, record_name, exchange_id, exchange_name, priority ); }

  /** @deprecated */
  @Deprecated
  public void update( String name, Timestamp timestamp, String record_name, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined { update( null, name, timestamp, record_name, exchange_name, priority ); }

  /** @deprecated */
  @Deprecated
  public void update( String name, Timestamp timestamp, String record_name, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined { update( null, name, timestamp, record_name, exchange_id, priority ); }

  /** @deprecated */
  @Deprecated
  public void update( String name, Timestamp timestamp, Long record_id, Long exchange_id, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined { update( null, name, timestamp, record_id, exchange_id, exchange_name, priority ); }

  /** @deprecated */
  @Deprecated
  public void update( String name, Timestamp timestamp, Long record_id, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined { update( null, name, timestamp, record_id, exchange_id, priority ); }

  /** @deprecated */
  @Deprecated
  public void update( String name, Timestamp timestamp, Long record_id, String record_name, String exchange_name, Long priority ) throws Exception, No_Datastore_Defined { update( null, name, timestamp, record_id, record_name, exchange_name, priority ); }

  /** @deprecated */
  @Deprecated
  public void update( String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, Long priority ) throws Exception, No_Datastore_Defined { update( null, name, timestamp, record_id, record_name, exchange_id, priority ); }

}
