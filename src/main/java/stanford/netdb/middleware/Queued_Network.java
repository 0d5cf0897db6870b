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
	
   private NetDB_Datastore datastore=null;
   
   public Queued_Network(Datastore primary_ds) throws RemoteException {
      super(Property.fetch_as_int("rmi.data_port","0"));
      try { 
         datastore = new NetDB_Datastore(primary_ds);
      } catch (Throwable t){
         throw new RemoteException("Failed to create NetDB_Datastore.",t);
      }
   }
    
   public Hashtable search(Client_Info client_info,String arg1,String arg2,String arg3) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"search",arg1,arg2,arg3);
      NetDB_Datastore datastore=null;
      try {
         return Network._search(this.datastore,arg1,arg2,arg3);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable info(Client_Info client_info,String arg1) throws Exception {
      return Queued_Network.this.info(client_info,(Long) null,arg1);
   }
    
   public Hashtable info(Client_Info client_info,Long arg1,String arg2) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"info",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
         return Network._load_object("",this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Network commit(Client_Info client_info,Network mm,Boolean arg1) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"commit",mm,arg1);
      NetDB_Datastore datastore=null;
      try { 
         mm.bind(this.datastore);
         return mm._commit(this.datastore,arg1);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public void delete(Client_Info client_info,String arg1) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"delete",arg1);
      try {
         Network._delete(this.datastore,arg1);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Lock_Result lock_record(Client_Info client_info,Network arg1) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"lock_record",arg1);
      NetDB_Datastore datastore=null;
      try {
         arg1.bind(this.datastore);
         return Network._lock_record("",this.datastore,arg1.id(),arg1.handle());
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Boolean unlock_record(Client_Info client_info,Network arg1) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"unlock_record",arg1);
      Boolean false_var=false;
      try {
         arg1.bind(this.datastore);
         return arg1._unlock(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Long next_available_vlan(Client_Info client_info,VLAN_Area arg1,Long arg2) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"next_available_vlan",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
         return Network._next_available_vlan(this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Boolean has_access(Client_Info client_info,User arg1,String arg2) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"has_access",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
          return Network._has_access("",this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable list(Client_Info client_info) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"list");
      NetDB_Datastore datastore=null;
      try {
         return Network._list(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Long verify_or_die(Client_Info client_info,Long arg1) throws Exception {
      return Queued_Network.this.verify_or_die(client_info,arg1,null);
   }
    
   public Long verify_or_die(Client_Info client_info,String arg1) throws Exception {
      return Queued_Network.this.verify_or_die(client_info,null,arg1);
   }
    
   public Long verify_or_die(Client_Info client_info,Long arg1,String arg2) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
         return Network._verify_or_die("",this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable search(String arg1,String arg2,String arg3) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"search",arg1,arg2,arg3);
      NetDB_Datastore datastore=null;
      try {
         return Network._search(this.datastore,arg1,arg2,arg3);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated    
   public Hashtable info(String arg1) throws Exception {
      Client_Info client_info=null;
      return Queued_Network.this.info(client_info,(Long) null,arg1);
   }
   @Deprecated 
   public Hashtable info(Long arg1,String arg2) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"info",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
         return Network._load_object("",this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Network commit(Network mm,Boolean arg1) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"commit",mm,arg1);
      NetDB_Datastore datastore=null;
      try { 
         mm.bind(this.datastore);
         return mm._commit(this.datastore,arg1);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public void delete(String arg1) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"delete",arg1);
      try {
         Network._delete(this.datastore,arg1);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Lock_Result lock_record(Network arg1) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"lock_record",arg1);
      NetDB_Datastore datastore=null;
      try {
         arg1.bind(this.datastore);
         return Network._lock_record("",this.datastore,arg1.id(),arg1.handle());
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Boolean unlock_record(Network arg1) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"unlock_record",arg1);
      Boolean false_var=false;
      try {
         arg1.bind(this.datastore);
         return arg1._unlock(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Long next_available_vlan(VLAN_Area arg1,Long arg2) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"next_available_vlan",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
         return Network._next_available_vlan(this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Boolean has_access(User arg1,String arg2) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"has_access",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
          return Network._has_access("",this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Hashtable list() throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"list");
      NetDB_Datastore datastore=null;
      try {
         return Network._list(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   @Deprecated 
   public Long verify_or_die(Long arg1) throws Exception {
      Client_Info client_info=null;
      return Queued_Network.this.verify_or_die(client_info,arg1,null);
   }
   @Deprecated 
   public Long verify_or_die(String arg1) throws Exception {
      Client_Info client_info=null;
      return Queued_Network.this.verify_or_die(client_info,null,arg1);
   }
   @Deprecated
   public Long verify_or_die(Long arg1,String arg2) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
         return Network._verify_or_die("",this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
}
