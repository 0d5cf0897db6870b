/*
 * Serves name reservation over RMI: two forms of reserve, cancel and verify_or_die, each run
 * against one NetDB_Datastore built in the constructor. Every method gets a ticket from
 * Queue.enqueue, passing the caller's Client_Info, an operation label and its arguments. It then
 * calls the matching Name method on the shared datastore and returns the ticket through
 * Queue.dequeue in finally, whether the call succeeds or throws. The deprecated overloads repeat
 * each method with a null Client_Info.
 */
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
   
   /**
    * Assigned once in the constructor; every reserve, cancel and check on this object uses it.
    */
   private NetDB_Datastore datastore=null;
   
   public Queued_Name(Datastore primary_ds) throws RemoteException {
      // Exports on the port from rmi.data_port; 0 lets the RMI runtime choose.
      super(Property.fetch_as_int("rmi.data_port","0"));
      try { 
         datastore = new NetDB_Datastore(primary_ds);
      } catch (Throwable t){
         // Construction failures of any kind become RemoteException, with the original kept as the
         // cause.
         throw new RemoteException("Failed to create NetDB_Datastore.",t);
      }
   }
    
   /**
    * Three-string form, chosen over the List form by argument types; both reach Name._reserve,
    * whose own overloads split the same way.
    */
   public Hashtable reserve(Client_Info client_info,String tmp_net,String reg,String net) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"reserve",tmp_net,reg,net);
      try {
         return Name._reserve("",this.datastore,tmp_net,reg,net);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   /**
    * List form: the whole tmp_names list and d_name are recorded in the queue entry and passed to
    * Name._reserve.
    */
   public Hashtable reserve(Client_Info client_info,List<String> tmp_names,String d_name) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"reserve",tmp_names,d_name);
      try {
         return Name._reserve("",this.datastore,tmp_names,d_name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public void cancel(Client_Info client_info,Long id,String r_name,String d_name,String i_type) throws Exception {
      // Queued under the label "cancel", while the datastore work is Name._unreserve with the same
      // four arguments.
      Long ticket_number=Queue.enqueue(client_info,"cancel",id,r_name,d_name,i_type);
      try {
         Name._unreserve(this.datastore,id,r_name,d_name,i_type);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Long verify_or_die(Client_Info client_info,String reg_name,String d_name) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",reg_name,d_name);
      try {
         // Returns the Long from Name._verify_or_die unchanged; an exception from it propagates
         // after the ticket is dequeued.
         return Name._verify_or_die("",this.datastore,reg_name,d_name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable reserve(String tmp_net,String reg,String net) throws Exception {
      // Deprecated path: same work as the Client_Info overload, with a null Client_Info in the
      // queue entry.
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"reserve",tmp_net,reg,net);
      try {
         return Name._reserve("",this.datastore,tmp_net,reg,net);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable reserve(List<String> tmp_names,String d_name) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"reserve",tmp_names,d_name);
      try {
         return Name._reserve("",this.datastore,tmp_names,d_name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public void cancel(Long id,String r_name,String d_name,String i_type) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"cancel",id,r_name,d_name,i_type);
      try {
         Name._unreserve(this.datastore,id,r_name,d_name,i_type);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Long verify_or_die(String reg_name,String d_name) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",reg_name,d_name);
      try {
         return Name._verify_or_die("",this.datastore,reg_name,d_name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }

}
