/*
 * Serves Node records over RMI: search, info, commit, delete, record locking and unlocking,
 * has_access and verify_or_die, all run against one NetDB_Datastore built in the constructor. Each
 * working method gets a ticket from Queue.enqueue, passing the caller's Client_Info, an operation
 * label and its arguments. It then calls a Node static method, or a method on the caller's bound
 * Node, and returns the ticket through Queue.dequeue in finally. The short info and verify_or_die
 * overloads supply null for the missing key and forward, so only the full forms enqueue. The
 * deprecated overloads pass a null Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Node;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

public class Queued_Node extends UnicastRemoteObject implements Node_i {
   
	public static final long serialVersionUID = 1L;
	
   /**
    * Assigned once in the constructor and used by every call on this object.
    */
   private NetDB_Datastore datastore=null;
   
   public Queued_Node(Datastore primary_ds) throws RemoteException {
      // Exports on the port from rmi.data_port; 0 lets the RMI runtime pick a free port.
      super(Property.fetch_as_int("rmi.data_port","0"));
      try { 
         datastore = new NetDB_Datastore(primary_ds);
      } catch (Throwable t){
         // Any failure creating the datastore is rethrown as RemoteException, with the original as
         // its cause.
         throw new RemoteException("Failed to create NetDB_Datastore.",t);
      }
   }
    
   public Hashtable search(Client_Info client_info,String type,String pattern,String option) throws Exception {
      // enqueue runs before the try, so a failure there leaves nothing to dequeue; from then on,
      // finally returns the ticket on both success and failure.
      Long ticket_number=Queue.enqueue(client_info,"search",type,pattern,option);
      try {
         // type, pattern and option go to Node._search in the order queued, and its Hashtable
         // comes back unchanged.
         return Node._search(this.datastore,type,pattern,option);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable info(Client_Info client_info,String name) throws Exception {
      // Name-only lookup: forwards with a null id to the two-key info, which makes the queue
      // entry.
      return info(client_info,(Long) null,name);
   }
    
   public Hashtable info(Client_Info client_info,Long id,String name) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"info",id,name);
      try {
         // Queued as "info", but the work is Node._load_object with both id and name.
         return Node._load_object("",this.datastore,id,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Node commit(Client_Info client_info,Node node,Boolean overwrite) throws Exception {
      // overwrite is recorded in the queue entry and passed to _commit; its effect is decided
      // inside that method.
      Long ticket_number=Queue.enqueue(client_info,"commit",node,overwrite);
      try { 
         // The caller's Node is bound to this datastore before _commit runs against it.
         node.bind(this.datastore);
         return node._commit("",this.datastore,overwrite);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public void delete(Client_Info client_info,String name) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"delete",name);
      try {
         Node._delete(this.datastore,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Lock_Result lock_record(Client_Info client_info,Node node) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"lock_record",node);
      try {
         // Binding comes first; then only the node's id() and handle() reach Node._lock_record.
         node.bind(this.datastore);
         return Node._lock_record("",this.datastore,node.id(),node.handle());
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Boolean unlock_record(Client_Info client_info,Node node) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"unlock_record",node);
      try {
         // Unlocking uses the bound object's own _unlock rather than a static Node method, and
         // returns its Boolean.
         node.bind(this.datastore);
         return node._unlock(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Boolean has_access(Client_Info client_info,User user,String name) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"has_access",user,name);
      try {
         // The User and node name are queued and handed to Node._has_access; its Boolean is
         // returned unchanged.
         return Node._has_access("",this.datastore,user,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
    
   public Long verify_or_die(Client_Info client_info,Long id) throws Exception {
      // Id-only check: forwards with a null name.
      return verify_or_die(client_info,id,null);
   }
    
   public Long verify_or_die(Client_Info client_info,String name) throws Exception {
      // Name-only check: forwards with a null id.
      return verify_or_die(client_info,null,name);
   }
    
   public Long verify_or_die(Client_Info client_info,Long id,String name) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",id,name);
      try {
         // The Long from Node._verify_or_die is returned as is; any exception propagates after
         // finally dequeues the ticket.
         return Node._verify_or_die("",this.datastore,id,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
    
   @Deprecated
   public Hashtable search(String type,String pattern,String option) throws Exception {
      // Deprecated path: same work as the Client_Info search, with a null Client_Info in the queue
      // entry.
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"search",type,pattern,option);
      try {
         return Node._search(this.datastore,type,pattern,option);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable info(String name) throws Exception {
      Client_Info client_info=null;
      // Forwards with a null client and null id; the two-key info does the queuing.
      return info(client_info,(Long) null,name);
   }
    
   @Deprecated
   public Hashtable info(Long id,String name) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"info",id,name);
      try {
         return Node._load_object("",this.datastore,id,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Node commit(Node node,Boolean overwrite) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"commit",node,overwrite);
      try { 
         node.bind(this.datastore);
         return node._commit("",this.datastore,overwrite);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public void delete(String name) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"delete",name);
      try {
         Node._delete(this.datastore,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Lock_Result lock_record(Node node) throws Exception {
      // Same lock steps as the Client_Info overload: bind, then pass the id and handle, with a
      // null Client_Info queued.
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"lock_record",node);
      try {
         node.bind(this.datastore);
         return Node._lock_record("",this.datastore,node.id(),node.handle());
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Boolean unlock_record(Node node) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"unlock_record",node);
      try {
         node.bind(this.datastore);
         return node._unlock(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Boolean has_access(User user,String name) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"has_access",user,name);
      try {
         return Node._has_access("",this.datastore,user,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
    
   @Deprecated
   public Long verify_or_die(Long id) throws Exception {
      Client_Info client_info=null;
      // Forwards with a null client and null name to the full verify_or_die, which enqueues once.
      return verify_or_die(client_info,id,null);
   }
    
   @Deprecated
   public Long verify_or_die(String name) throws Exception {
      Client_Info client_info=null;
      return verify_or_die(client_info,null,name);
   }
    
   @Deprecated
   public Long verify_or_die(Long id,String name) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",id,name);
      try {
         return Node._verify_or_die("",this.datastore,id,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
}
