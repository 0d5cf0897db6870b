/*
 * Serves Make records over RMI, running commit, delete, list and verify_or_die against one
 * NetDB_Datastore built from the Datastore given to the constructor. Every method follows the same
 * steps. First, Queue.enqueue receives the caller's Client_Info, an operation label and the
 * arguments, and returns a ticket number. Next, the matching Make method runs on the shared
 * datastore. Last, Queue.dequeue receives the ticket in a finally block, so it is handed back on
 * both return and exception. The deprecated overloads repeat these steps with a null Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Make;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

public class Queued_Make extends UnicastRemoteObject implements Make_i {
   
	public static final long serialVersionUID = 1L;
	
    /**
     * Assigned once in the constructor and used by every call, so all requests on this object go
     * to the same datastore.
     */
    private NetDB_Datastore datastore=null;
    
    public Queued_Make(Datastore primary_ds) throws RemoteException {
      // Exports this object on the port read from rmi.data_port; a port of 0 lets the RMI runtime
      // pick any free port.
      super(Property.fetch_as_int("rmi.data_port","0"));
      try { 
         datastore = new NetDB_Datastore(primary_ds);
      } catch (Throwable t){
         // Any failure building the datastore, errors included, is rethrown as RemoteException
         // with the original as its cause, the only checked type the constructor declares.
         throw new RemoteException("Failed to create NetDB_Datastore.",t);
      }
    }
    
    public Make commit(Client_Info client_info,Make make) throws Exception {
      // enqueue runs before the try, so if it throws there is no ticket and dequeue is not
      // reached; once a ticket exists, finally returns it even when bind or _commit throws.
      Long ticket_number=Queue.enqueue(client_info,"commit",make);
      try { 
         // The Make received from the caller is bound to this server's datastore before its
         // _commit runs against that same datastore.
         make.bind(this.datastore);
         return make._commit(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public void delete(Client_Info client_info,String name) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"delete",name);
      try {
          Make._delete(this.datastore,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public Hashtable list(Client_Info client_info) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"list");
      try {
         return Make._list(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   public String verify_or_die(Client_Info client_info,String name) throws Exception {
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",name);
      try {
         return Make._verify_or_die(this.datastore,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
   
   @Deprecated 
   public Make commit(Make make) throws Exception {
      // Same steps as the Client_Info overload, except that the queue entry carries a null
      // Client_Info.
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"commit",make);
      try { 
         make.bind(this.datastore);
         return make._commit(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public void delete(String name) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"delete",name);
      try {
          Make._delete(this.datastore,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public Hashtable list() throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"list");
      try {
         return Make._list(this.datastore);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
    
   @Deprecated
   public String verify_or_die(String name) throws Exception {
      Client_Info client_info=null;
      Long ticket_number=Queue.enqueue(client_info,"verify_or_die",name);
      try {
         return Make._verify_or_die(this.datastore,name);
      } finally {
         Queue.dequeue(ticket_number);
      }
   }
}
