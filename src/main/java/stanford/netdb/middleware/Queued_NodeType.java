/*
 * Serves the node-type list over RMI against one NetDB_Datastore built in the constructor. Each
 * call gets a ticket from Queue.enqueue, passing the caller's Client_Info, the label "list" and
 * the flag, then runs Node_Type._list and returns the ticket through Queue.dequeue in finally. The
 * deprecated overload passes a null Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Node_Type;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

public class Queued_NodeType extends UnicastRemoteObject implements NodeType_i {

   public static final long serialVersionUID = 1L;
   
   private NetDB_NodeType nodetype=null;
   private NetDB_Datastore datastore=null;

   public Queued_NodeType(Datastore primary_ds) throws RemoteException {
      // Exports on the port from rmi.data_port, and wraps any datastore failure in
      // RemoteException.
      super(Property.fetch_as_int("rmi.data_port","0"));
      try { 
         datastore = new NetDB_Datastore(primary_ds);
      } catch (Throwable t){
         throw new RemoteException("Failed to create NetDB_Datastore.",t);
      }
   }
    
   public Hashtable list(Client_Info client_info,Boolean physical_only_flag) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"list",physical_only_flag);
      try {
         // physical_only_flag goes unchanged into the queue entry and to Node_Type._list, whose
         // Hashtable is returned as is.
         return Node_Type._list(this.datastore,physical_only_flag);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable list(Boolean physical_only_flag) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"list",physical_only_flag);
      try {
         return Node_Type._list(this.datastore,physical_only_flag);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
}
