/*
 * Serves Model records over RMI: commit, info lookups, supplant, delete, list and verify_or_die,
 * all run against one NetDB_Datastore built in the constructor. Each working method gets a ticket
 * from Queue.enqueue, passing the caller's Client_Info, an operation label and its arguments. It
 * then calls the matching Model method on the shared datastore and gives the ticket to
 * Queue.dequeue in finally, so the ticket is handed back on both success and failure. The shorter
 * info and verify_or_die overloads fill the missing keys with null and forward to the
 * four-argument form, so only that form enqueues. The deprecated overloads do the same with a null
 * Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Model;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

public class Queued_Model extends UnicastRemoteObject implements Model_i {
   
	public static final long serialVersionUID = 1L;
	
   /**
    * Set once by the constructor and read by every method, so all requests on this object share
    * one datastore.
    */
   private NetDB_Datastore datastore=null;
   
   public Queued_Model(Datastore primary_ds) throws RemoteException {
      // Exports on the port from rmi.data_port; a value of 0 leaves the port choice to the RMI
      // runtime.
      super(Property.fetch_as_int("rmi.data_port","0"));
      try { 
         datastore = new NetDB_Datastore(primary_ds);
      } catch (Throwable t){
         // Wraps any Throwable from building the datastore in RemoteException, keeping the
         // original as the cause.
         throw new RemoteException("Failed to create NetDB_Datastore.",t);
      }
   }
    
   public Model commit(Client_Info client_info,Model model) throws Exception {
      // A failure inside enqueue happens before the try, so no dequeue follows; once a ticket is
      // issued, finally returns it even if bind or _commit throws.
      Long ticket_number=Queue.enqueue(client_info,"commit",model);
      try { 
         // The caller's Model is bound to this datastore before _commit runs against it.
         model.bind(this.datastore);
         return model._commit(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable info(Client_Info client_info,String m_name,String m_type) throws Exception {
      // Name-and-type lookup: forwards with a null id, and the four-argument form makes the queue
      // entry.
      return info(client_info,(Long) null,m_name,m_type);
   }
    
   public Hashtable info(Client_Info client_info,Long mod_id,String m_name,String m_type) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"info",mod_id,m_name,m_type);
      try {
         // Queued under the label "info", but the work is Model._load_object, whose Hashtable
         // result is returned unchanged.
         return Model._load_object("",this.datastore,mod_id,m_name,m_type);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   
   public Boolean supplant(Client_Info client_info,Long mod_id,String m_name,String m_type) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"supplant",mod_id,m_name,m_type);
      try {
          // Returns the Boolean from Model._supplant as is; the queue entry records id, name and
          // type even when some of them are null.
          return Model._supplant(this.datastore,mod_id,m_name,m_type);
      } finally{
         Queue.dequeue(ticket_number);
      }
   }
    
   public void delete(Client_Info client_info,String m_name,String m_type) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"delete",m_name,m_type);
      try {
          Model._delete(this.datastore,m_name,m_type);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable list(Client_Info client_info,String supp) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"list",supp);
      try {
         // supp goes unchanged both into the queue entry and to Model._list.
         return Model._list(this.datastore,supp);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Long verify_or_die(Client_Info client_info,Long mod_id) throws Exception {
      // Id-only check: name and type are passed as null.
      return verify_or_die(client_info,mod_id,null,null);
   }
    
   public Long verify_or_die(Client_Info client_info,String m_name,String m_type) throws Exception {
      // Name-and-type check: the id is passed as null.
      return verify_or_die(client_info,null,m_name,m_type);
   }
    
   public Long verify_or_die(Client_Info client_info,Long mod_id,String m_name,String m_type) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",mod_id,m_name,m_type);
      try {
         // The Long from Model._verify_or_die is returned as is; if it throws instead, finally
         // still hands the ticket back before the exception propagates.
         return Model._verify_or_die("",this.datastore,mod_id,m_name,m_type);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
    
   @Deprecated 
   public Model commit(Model model) throws Exception {
      // Deprecated path: identical to the Client_Info overload, but the queue entry carries a null
      // Client_Info.
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"commit",model);
      try { 
         model.bind(this.datastore);
         return model._commit(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable info(String m_name,String m_type) throws Exception {
      Client_Info client_info=null;
      // Forwards with a null client and a null id to the four-argument info, which makes the
      // single queue entry.
      return info(client_info,(Long) null,m_name,m_type);
   }
    
   @Deprecated
   public Hashtable info(Long mod_id,String m_name,String m_type) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"info",mod_id,m_name,m_type);
      try {
         return Model._load_object("",this.datastore,mod_id,m_name,m_type);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Boolean supplant(Long mod_id,String m_name,String m_type) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"supplant",mod_id,m_name,m_type);
      try {
          return Model._supplant(this.datastore,mod_id,m_name,m_type);
      } finally{
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public void delete(String m_name,String m_type) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"delete",m_name,m_type);
      try {
          Model._delete(this.datastore,m_name,m_type);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable list(String supp) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"list",supp);
      try {
         return Model._list(this.datastore,supp);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Long verify_or_die(Long mod_id) throws Exception {
      Client_Info client_info=null;
      // Forwards with a null client and null name and type; the four-argument verify_or_die does
      // the queuing.
      return verify_or_die(client_info,mod_id,null,null);
   }
    
   @Deprecated
   public Long verify_or_die(String m_name,String m_type) throws Exception {
      Client_Info client_info=null;
      return verify_or_die(client_info,null,m_name,m_type);
   }
    
   @Deprecated
   public Long verify_or_die(Long mod_id,String m_name,String m_type) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",mod_id,m_name,m_type);
      try {
         return Model._verify_or_die("",this.datastore,mod_id,m_name,m_type);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   
}
