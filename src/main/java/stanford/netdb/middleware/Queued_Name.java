package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.List;

import stanford.netdb.Name;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

public class Queued_Name extends UnicastRemoteObject implements Name_i {

   public static final long serialVersionUID = 1L;
   
   private NetDB_Datastore datastore=null;
   
   public Queued_Name(Datastore primary_ds) throws RemoteException {
      super(Property.fetch_as_int("rmi.data_port","0"));
      try { 
         datastore = new NetDB_Datastore(primary_ds);
      } catch (Throwable t){
         throw new RemoteException("Failed to create NetDB_Datastore.",t);
      }
   }
    
   public Hashtable reserve(Client_Info client_info,String arg1,String arg2,String arg3) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"reserve",arg1,arg2,arg3);
      NetDB_Datastore datastore=null;
      try {
         return Name._reserve("",this.datastore,arg1,arg2,arg3);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable reserve(Client_Info client_info,List<String> arg1,String arg2) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"reserve",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
         return Name._reserve("",this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public void cancel(Client_Info client_info,Long id,String arg1,String arg2,String arg3) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"cancel",id,arg1,arg2,arg3);
      try {
         Name._unreserve(this.datastore,id,arg1,arg2,arg3);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Long verify_or_die(Client_Info client_info,String arg1,String arg2) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
         return Name._verify_or_die("",this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable reserve(String arg1,String arg2,String arg3) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"reserve",arg1,arg2,arg3);
      NetDB_Datastore datastore=null;
      try {
         return Name._reserve("",this.datastore,arg1,arg2,arg3);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable reserve(List<String> arg1,String arg2) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"reserve",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
         return Name._reserve("",this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public void cancel(Long id,String arg1,String arg2,String arg3) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"cancel",id,arg1,arg2,arg3);
      try {
         Name._unreserve(this.datastore,id,arg1,arg2,arg3);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Long verify_or_die(String arg1,String arg2) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",arg1,arg2);
      NetDB_Datastore datastore=null;
      try {
         return Name._verify_or_die("",this.datastore,arg1,arg2);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }

}
