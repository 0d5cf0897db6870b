package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import stanford.netdb.Domain;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Property;
import stanford.netdb.util.Queue;

/**
  This class implements the actual work behind the remote object
  for interaction with domains.
*/
public class Queued_Domain extends UnicastRemoteObject implements Domain_i {
     public static final long serialVersionUID = 1L;
    // the backing data
    private NetDB_Datastore datastore = null;

    /**
        Build a remote-invokable object

	@param datastore - the datastore to query for domain data.
	                   N.B.: in the case of NetDB proper, this should
			         be the NetDB_Datastore object.
     */
    public Queued_Domain(Datastore datastore) throws RemoteException {
	// Port 0 from the property default lets RMI choose any free port.
	super(Property.fetch_as_int("rmi.data_port", "0"));
	try {
	    // Any Throwable is wrapped in RemoteException so the constructor keeps its declared
	    // signature.
	    this.datastore = new NetDB_Datastore(datastore);
	} catch (Throwable t) { throw new RemoteException("Failed to create NetDB_Datastore.", t); }
    }

    //////////////////////////////////////////////////////
    // search for domains by name (must be _name_)
    //////////////////////////////////////////////////////
    /**
        Get a Hashtable of domains with names similar to the string name passsed
	This may contain wildcards.  This belongs to no service group . . .

        <ul>
	  <li>Returns Hashtable containing mapping: domain-id(Long) --> domain-name (String)</li>
        </ul>
     */
    public Hashtable search(Client_Info client, String name) throws Exception {
	// Every queued method follows this pattern: enqueue outside the try, work inside it, dequeue
	// in the finally, so a throwing call never leaves its ticket held.
	Long wait_ticket = Queue.enqueue(client, "search", name);
	Hashtable res = null;
	try {
	    res = Domain._search(datastore, name);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    //////////////////////////////////////////////////////
    // Get all the info on a domain by name or id
    //////////////////////////////////////////////////////
    /**
        Get a Hashtable of information about a given domain (by name)

        <ul>
	  <li>Returns Hashtable: containing mapping: metadata-keys{e_Domain, e_Domain_Type, e_Zone, e_Owner, e_Comment, e_Modified} --> metadata-values{String}</li>
        </ul>
     */
    public Hashtable info(Client_Info client, String name) throws Exception {
	// Delegates with a null id, so the lookup goes by name alone.
	return info(client, null, name);
    }

    /**
        Get a Hashtable of information about a given domain (by id)

        <ul>
	  <li>Returns Hashtable: containing mapping: metadata-keys{e_Domain, e_Domain_Type, e_Zone, e_Owner, e_Comment, e_Modified} --> metadata-values{String}</li>
        </ul>
     */
    public Hashtable info(Client_Info client, Long id, String name) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "info", id, name);
	Hashtable res = null;
	try {
	    res = Domain._load_object("", datastore, id, name);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    //////////////////////////////////////////////////////
    // add a new domain to the global datastore
    //////////////////////////////////////////////////////
    /**
        Commit a domain object to the global datastore

        <ul>
	  <li>Returns a Domain object representing the committed record, and (if lock is true) a lock</li>
	</ul>
     */
    public Domain commit(Client_Info client, Domain value, Boolean lock) throws Exception {
	// The value and lock flag are recorded with the ticket before any work is done.
	Long wait_ticket = Queue.enqueue(client, "commit", value, lock);
	Domain res = null;
	try {
	    // The value is bound to this server's datastore before it commits; the lock flag passes
	    // through and decides whether a lock comes back with the result.
	    value.bind(datastore);
	    res = value._commit(datastore, lock);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }
    
    //////////////////////////////////////////////////////
    // delete a domain from the database
    //////////////////////////////////////////////////////
    /**
        Delete a given domain (by name) from the datastore

        <ul>
	  <li>Returns None (deletion will Abort if user does not have privs)</li>
	</ul>
     */
    public void delete(Client_Info client, String name) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "delete", name);
	try {
	    // Throws rather than returning a status when the delete is refused.
	    Domain._delete(datastore, name);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
    }

    //////////////////////////////////////////////////////
    //  lock a domain
    //////////////////////////////////////////////////////
    /**
        Get a lock on a particular domain

        <ul>
	  <li>Returns Lock_Result containing lock information for domain primary key</li>
	</ul>
     */
    public Lock_Result lock_record(Client_Info client, Domain value) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "lock_record", value);
	Lock_Result res = null;
	try {
	    // Bound before its id and handle are read, so the lock is requested against this server's
	    // datastore.
	    value.bind(datastore);
	    res = Domain._lock_record("", datastore, value.id(), value.handle());
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    //////////////////////////////////////////////////////
    // unlock a domain
    //////////////////////////////////////////////////////
    /**
        Release a lock on a domain

        <ul>
	  <li>Returns True is lock was released, False otherwise</li>
	</ul>
     */
    public Boolean unlock_record(Client_Info client, Domain value) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "unlock_record", value);
	// Starts false; if the unlock throws, the exception propagates and this default is never
	// returned.
	Boolean res = false;
	try {
	    value.bind(datastore);
	    // The bind comes first, as in commit and lock_record.
	    res = value._unlock(datastore);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    //////////////////////////////////////////////////////
    // check ACL for a particular user/domain:
    //////////////////////////////////////////////////////
    /**
        Does a given user have the requested privilege level on the domain?

	<ul>
	  <li>Returns True if user has access, False otherwise</li>
	</ul>
    */
    public Boolean has_access(Client_Info client, User username, String requested_privilege) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "has_access", username, requested_privilege);
	Boolean res = null;
	try {
	    res = Domain._has_access("", datastore, username, requested_privilege);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    /**
        Determine if the names given are available to be added in the datastore
	... N.B.: Does NOT add the names, merely tests availability

	<ul>
	  <li>Returns true if and only if the names are available for use</li>
	</ul>
    */
    public Boolean can_use(Client_Info client, Domain value) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "can_use", value);
	Boolean res = false;
	try {
	    // Tests availability only; nothing is added.
	    res = value._can_use(datastore);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    /**
        Determine if all names in this object can be added to an object in this datastore
	
	<ul>
	  <li>Returns true, if and only if all names exist AND are available or reserved for this domain</li>
	</ul>
    */    
    public Boolean can_use_as_name(Client_Info client, Domain value) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "can_use_as_name", value);
	Boolean res = false;
	try {
	    // True only if every name exists and is available or reserved for this domain.
	    res = value._can_use_as_name(datastore);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    //////////////////////////////////////////////////////
    // list a bunch of domains
    //////////////////////////////////////////////////////
    /**
        Get a Hashtable of domains currently in the database

        <ul>
	  <li>Returns Hashtable containing mapping: domain-id(Long) --> domain-name (String)</li>
        </ul>
     */
    public Hashtable list(Client_Info client, Boolean ipv6) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "list", ipv6);
	Hashtable res = null;
	try {
	    // The ipv6 flag passes through unchanged to the listing.
	    res = Domain._list(datastore, ipv6);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    /**
       Query the database for the handle of a given domain

       <ul>
	 <li>Return the handle string if domain is valid and exists</li>
       </ul>
     */
    public String handle(Client_Info client, Long id) throws Exception {
	Long wait_ticket = Queue.enqueue(client, "handle", id);
	String res = null;
	try {
	    res = Domain._handle(datastore, id);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }
    
    /**
        Verify a value/object's desire to commit changes to the global database
     */
    public Long verify_or_die(Client_Info client, Long id) throws Exception {
	// Delegates with a null handle; only the three-argument form queues.
	return verify_or_die(client, id, null);
    }

    /**
        Verify a value/object's desire to commit changes to the global database
     */
    public Long verify_or_die(Client_Info client, String handle) throws Exception {
	return verify_or_die(client, null, handle);
    }

    /**
        Verify a value/object's desire to commit changes to the global database
     */
    public Long verify_or_die(Client_Info client, Long id, String handle) throws Exception {
	// Both id and handle are recorded with the ticket, even when one of them is null.
	Long wait_ticket = Queue.enqueue(client, "verify_or_die", id, handle);
	Long res = null;
	try {
	    res = Domain._verify_or_die("", datastore, id, handle);
	} finally {
	    Queue.dequeue(wait_ticket);
	}
	return res;
    }

    ////////////////////
    // deprecated methods
    ////////////////////
    @Deprecated
    public Hashtable search(String name) throws Exception {
	// The old overloads below forward with a null Client_Info, so their calls are queued without
	// client details.
	return this.search((Client_Info)null, name);
    }
    @Deprecated
    public Hashtable info(String name) throws Exception {
	return this.info((Client_Info)null, name);
    }
    @Deprecated
    public Hashtable info(Long id, String name) throws Exception {
	return this.info((Client_Info)null, id, name);
    }
    @Deprecated
    public Domain commit(Domain value, Boolean lock) throws Exception {
	return this.commit((Client_Info)null, value, lock);
    }
    @Deprecated
    public void delete(String name) throws Exception {
	this.delete((Client_Info)null, name);
    }
    @Deprecated
    public Lock_Result lock_record(Domain value) throws Exception {
	return this.lock_record((Client_Info)null, value);
    }
    @Deprecated
    public Boolean unlock_record(Domain value) throws Exception {
	return this.unlock_record((Client_Info)null, value);
    }
    @Deprecated
    public Boolean has_access(User username, String requested_privilege) throws Exception {
	return this.has_access((Client_Info)null, username, requested_privilege);
    }
    @Deprecated
    public Boolean can_use(Domain value) throws Exception {
	return this.can_use((Client_Info)null, value);
    }
    @Deprecated
    public Boolean can_use_as_name(Domain value) throws Exception {
	return this.can_use_as_name((Client_Info)null, value);
    }
    @Deprecated
    public Hashtable list(Boolean ipv6) throws Exception {
	return this.list((Client_Info)null, ipv6);
    }
    @Deprecated
    public String handle(Long id) throws Exception {
	return this.handle((Client_Info)null, id);
    }
    @Deprecated
    public Long verify_or_die(Long id) throws Exception {
	// The cast is needed: a bare null would fit both (Client_Info, Long) and (Long, String), and
	// the call would not compile.
	return this.verify_or_die((Client_Info)null, id);
    }
    @Deprecated
    public Long verify_or_die(String name) throws Exception {
	return this.verify_or_die((Client_Info)null, name);
    }
    @Deprecated
    public Long verify_or_die(Long id, String name) throws Exception {
	return this.verify_or_die((Client_Info)null, id, name);
    }
}
