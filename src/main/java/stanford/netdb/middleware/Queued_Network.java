/*
 * Serves Network records over RMI: search, info, commit, delete, record locking and unlocking,
 * next_available_vlan, has_access, list and verify_or_die, each run against one NetDB_Datastore
 * built in the constructor. Every working method gets a ticket from Queue.enqueue, passing the
 * caller's Client_Info, an operation label and its arguments. It then calls a Network static
 * method, or a method on the caller's bound Network object, and returns the ticket through
 * Queue.dequeue in finally. The short info and verify_or_die overloads fill missing keys with null
 * and forward, so only the full forms enqueue. The deprecated overloads pass a null Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Network;
import stanford.netdb.User;
import stanford.netdb.VLAN_Area;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

public class Queued_Network extends UnicastRemoteObject implements Network_i {
   
	public static final long serialVersionUID = 1L;
	
   /**
    * Assigned once in the constructor and shared by every request on this object.
    */
   private NetDB_Datastore datastore=null;
   
   public Queued_Network(Datastore primary_ds) throws RemoteException {
      // Exports on the port from rmi.data_port; a value of 0 leaves the port choice to the RMI
      // runtime.
      super(Property.fetch_as_int("rmi.data_port","0"));
      try { 
         datastore = new NetDB_Datastore(primary_ds);
      } catch (Throwable t){
         // Any Throwable from building the datastore is rethrown as RemoteException, keeping the
         // original as its cause.
         throw new RemoteException("Failed to create NetDB_Datastore.",t);
      }
   }
    
   public Hashtable search(Client_Info client_info,String region,String n_type,String pattern) throws Exception {
      // enqueue runs before the try, so if it throws no ticket exists and dequeue is skipped;
      // after that, finally always returns the ticket.
      Long ticket_number=Queue.enqueue(client_info,"search",region,n_type,pattern);
      try {
         // region, n_type and pattern go to Network._search in the same order they were queued;
         // its Hashtable is returned unchanged.
         return Network._search(this.datastore,region,n_type,pattern);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable info(Client_Info client_info,String name) throws Exception {
      // Name-only lookup: forwards with a null id, and the queue entry is made by the two-key
      // form.
      return info(client_info,(Long) null,name);
   }
    
   public Hashtable info(Client_Info client_info,Long id,String name) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"info",id,name);
      try {
         // Queued as "info", but the work is Network._load_object with both id and name.
         return Network._load_object("",this.datastore,id,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Network commit(Client_Info client_info,Network network,Boolean do_it) throws Exception {
      // do_it is recorded in the queue entry and passed to _commit; what it changes is decided
      // inside that method.
      Long ticket_number=Queue.enqueue(client_info,"commit",network,do_it);
      try { 
         // The caller's Network is bound to this datastore before _commit runs against it.
         network.bind(this.datastore);
         return network._commit(this.datastore,do_it);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public void delete(Client_Info client_info,String name) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"delete",name);
      try {
         Network._delete(this.datastore,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Lock_Result lock_record(Client_Info client_info,Network network) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"lock_record",network);
      try {
         // Binding comes first; then only the object's id() and handle() are passed to
         // Network._lock_record, not the object itself.
         network.bind(this.datastore);
         return Network._lock_record("",this.datastore,network.id(),network.handle());
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Boolean unlock_record(Client_Info client_info,Network network) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"unlock_record",network);
      try {
         network.bind(this.datastore);
         // Unlike locking, unlocking is done by the bound object's own _unlock, and its Boolean is
         // returned.
         return network._unlock(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Long next_available_vlan(Client_Info client_info,VLAN_Area vlan_area,Long network_id) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"next_available_vlan",vlan_area,network_id);
      try {
         // The VLAN_Area and network id are passed through, and the Long result of
         // Network._next_available_vlan is returned unchanged.
         return Network._next_available_vlan(this.datastore,vlan_area,network_id);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Boolean has_access(Client_Info client_info,User user,String ip_id) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"has_access",user,ip_id);
      try {
          // The User object and ip_id are recorded in the queue entry and handed to
          // Network._has_access, whose Boolean is returned.
          return Network._has_access("",this.datastore,user,ip_id);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable list(Client_Info client_info) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"list");
      try {
         return Network._list(this.datastore);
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
         // Returns the Long from Network._verify_or_die as is; an exception from it propagates
         // after the ticket is dequeued.
         return Network._verify_or_die("",this.datastore,id,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable search(String region,String n_type,String pattern) throws Exception {
      // Deprecated path: same work as the Client_Info search, with a null Client_Info in the queue
      // entry.
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"search",region,n_type,pattern);
      try {
         return Network._search(this.datastore,region,n_type,pattern);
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
         return Network._load_object("",this.datastore,id,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Network commit(Network network,Boolean do_it) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"commit",network,do_it);
      try { 
         network.bind(this.datastore);
         return network._commit(this.datastore,do_it);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public void delete(String name) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"delete",name);
      try {
         Network._delete(this.datastore,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Lock_Result lock_record(Network network) throws Exception {
      Client_Info client_info=null;
      // Same lock steps as the Client_Info overload: bind first, then pass the id and handle, with
      // a null Client_Info queued.
      Long ticket_number=Queue.enqueue(client_info,"lock_record",network);
      try {
         network.bind(this.datastore);
         return Network._lock_record("",this.datastore,network.id(),network.handle());
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Boolean unlock_record(Network network) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"unlock_record",network);
      try {
         network.bind(this.datastore);
         return network._unlock(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Long next_available_vlan(VLAN_Area vlan_area,Long network_id) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"next_available_vlan",vlan_area,network_id);
      try {
         return Network._next_available_vlan(this.datastore,vlan_area,network_id);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Boolean has_access(User user,String ip_id) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"has_access",user,ip_id);
      try {
          return Network._has_access("",this.datastore,user,ip_id);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Hashtable list() throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"list");
      try {
         return Network._list(this.datastore);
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
         return Network._verify_or_die("",this.datastore,id,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
}
