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
	
   private NetDB_Datastore datastore=null;
   
   public Queued_Model(Datastore primary_ds) throws RemoteException {
      super(Property.fetch_as_int("rmi.data_port","0"));
      try { 
         datastore = new NetDB_Datastore(primary_ds);
      } catch (Throwable t){
         throw new RemoteException("Failed to create NetDB_Datastore.",t);
      }
   }
    
   public Model commit(Client_Info client_info,Model mm) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"commit",mm);
      NetDB_Datastore datastore=null;
      try { 
         mm.bind(this.datastore);
         return mm._commit(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable info(Client_Info client_info,String arg1,String arg2) throws Exception {
      return Queued_Model.this.info(client_info,(Long) null,arg1,arg2);
   }
    
   public Hashtable info(Client_Info client_info,Long arg1,String arg2,String arg3) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"info",arg1,arg2,arg3);
      NetDB_Datastore datastore=null;
      try {
         return Model._load_object("",this.datastore,arg1,arg2,arg3);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   
   public Boolean supplant(Client_Info client_info,Long arg1,String arg2,String arg3) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"supplant",arg1,arg2,arg3);
      NetDB_Datastore datastore=null;
      try {
          return Model._supplant(this.datastore,arg1,arg2,arg3);
      } finally{
         Queue.dequeue(ticket_number);
      }
   }
    
   public void delete(Client_Info client_info,String arg1,String arg2) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"delete",arg1,arg2);
      try {
          Model._delete(this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable list(Client_Info client_info,String arg1) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"list",arg1);
      NetDB_Datastore datastore=null;
      try {
         return Model._list(this.datastore,arg1);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Long verify_or_die(Client_Info client_info,Long arg1) throws Exception {
      return Queued_Model.this.verify_or_die(client_info,arg1,null,null);
   }
    
   public Long verify_or_die(Client_Info client_info,String arg1,String arg2) throws Exception {
      return Queued_Model.this.verify_or_die(client_info,null,arg1,arg2);
   }
    
   public Long verify_or_die(Client_Info client_info,Long arg1,String arg2,String arg3) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",arg1,arg2,arg3);
      NetDB_Datastore datastore=null;
      try {
         return Model._verify_or_die("",this.datastore,arg1,arg2,arg3);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
    
   @Deprecated 
   public Model commit(Model mm) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"commit",mm);
      NetDB_Datastore datastore=null;
      try { 
         mm.bind(this.datastore);
         return mm._commit(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable info(String arg1,String arg2) throws Exception {
      Client_Info client_info=null;
      return Queued_Model.this.info(client_info,(Long) null,arg1,arg2);
   }
    
   @Deprecated
   public Hashtable info(Long arg1,String arg2,String arg3) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"info",arg1,arg2,arg3);
      NetDB_Datastore datastore=null;
      try {
         return Model._load_object("",this.datastore,arg1,arg2,arg3);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Boolean supplant(Long arg1,String arg2,String arg3) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"supplant",arg1,arg2,arg3);
      NetDB_Datastore datastore=null;
      try {
          return Model._supplant(this.datastore,arg1,arg2,arg3);
      } finally{
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public void delete(String arg1,String arg2) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"delete",arg1,arg2);
      try {
          Model._delete(this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable list(String arg1) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"list",arg1);
      NetDB_Datastore datastore=null;
      try {
         return Model._list(this.datastore,arg1);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Long verify_or_die(Long arg1) throws Exception {
      Client_Info client_info=null;
      return Queued_Model.this.verify_or_die(client_info,arg1,null,null);
   }
    
   @Deprecated
   public Long verify_or_die(String arg1,String arg2) throws Exception {
      Client_Info client_info=null;
      return Queued_Model.this.verify_or_die(client_info,null,arg1,arg2);
   }
    
   @Deprecated
   public Long verify_or_die(Long arg1,String arg2,String arg3) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",arg1,arg2,arg3);
      NetDB_Datastore datastore=null;
      try {
         return Model._verify_or_die("",this.datastore,arg1,arg2,arg3);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   
}
