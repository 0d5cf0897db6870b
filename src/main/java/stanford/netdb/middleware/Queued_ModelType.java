/*
 * Serves the model-type list and verify_or_die over RMI against one NetDB_Datastore built in the
 * constructor. Each call takes a ticket from Queue.enqueue, passing the caller's Client_Info, a
 * label and its arguments, then runs the Model_Type method and gives the ticket to Queue.dequeue
 * in finally. The deprecated overloads do the same with a null Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Model_Type;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

public class Queued_ModelType extends UnicastRemoteObject implements ModelType_i {

   public static final long serialVersionUID = 1L;
   
   private NetDB_Datastore datastore=null;

   public Queued_ModelType(Datastore primary_ds) throws RemoteException {
      // Exports on the port from rmi.data_port; 0 lets the RMI runtime pick a free port.
      super(Property.fetch_as_int("rmi.data_port","0"));
      try { 
         datastore = new NetDB_Datastore(primary_ds);
      } catch (Throwable t){
         // Any failure creating the datastore surfaces as RemoteException, carrying the original
         // as its cause.
         throw new RemoteException("Failed to create NetDB_Datastore.",t);
      }
   }
   
   public Hashtable list(Client_Info client_info) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"list");
      try {
         return Model_Type._list(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   
   /**
    * Declares No_Datastore_Defined next to Exception; whatever Model_Type._verify_or_die throws
    * reaches the caller only after finally has dequeued the ticket.
    */
   public String verify_or_die(Client_Info client_info,String instance_type) throws Exception,No_Datastore_Defined {
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",instance_type);
      try {
         return Model_Type._verify_or_die(this.datastore,instance_type);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }

    
   @Deprecated
   public Hashtable list() throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"list");
      try {
         return Model_Type._list(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public String verify_or_die(String instance_type) throws Exception,No_Datastore_Defined {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",instance_type);
      try {
         return Model_Type._verify_or_die(this.datastore,instance_type);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   
}
