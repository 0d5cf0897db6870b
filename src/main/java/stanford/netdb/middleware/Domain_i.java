/*
 * Lists the domain operations that clients call through Java RMI: search, info, list, access and
 * use checks, commit, delete and record locking. The interface extends Remote, and every method
 * declares Exception, which covers RemoteException. Each @Deprecated method has a replacement that
 * takes a Client_Info first and then the same parameter types, although the replacements are
 * declared in a different order. Lock_Result needs no import because it belongs to this package.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Domain;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;

public interface Domain_i extends Remote {
    @Deprecated
    public Hashtable search (String domain_name) throws Exception;

    @Deprecated
    public Hashtable info (String domain_name) throws Exception;

    @Deprecated
    public Hashtable info (Long domain_id, String domain_name) throws Exception;

    @Deprecated
    public Domain commit (Domain domain, Boolean force) throws Exception;

    @Deprecated
    public void delete (String name) throws Exception;

    @Deprecated
    public Long verify_or_die (Long domain_id) throws Exception;

    @Deprecated
    public Long verify_or_die (String domain_name) throws Exception;

    @Deprecated
    public Long verify_or_die (Long domain_id,String domain_name) throws Exception;

    @Deprecated
    public Boolean has_access (User me, String object) throws Exception;

    @Deprecated
    public Boolean can_use (Domain domain) throws Exception;

    /**
     * The parameter of can_use_as_name is named name but is a Domain, the same type that can_use
     * takes.
     */
    @Deprecated
    public Boolean can_use_as_name (Domain name) throws Exception;

    @Deprecated
    public String handle (Long domain_id) throws Exception;

    @Deprecated
    public Lock_Result lock_record (Domain domain) throws Exception;

    @Deprecated
    public Boolean unlock_record (Domain domain) throws Exception;

    /**
     * list takes a boxed Boolean named recursive and returns a raw Hashtable, so callers must cast
     * its contents.
     */
    @Deprecated
    public Hashtable list (Boolean recursive) throws Exception;



    public Hashtable info (Client_Info ci, String domain_name) throws Exception;

    public Long verify_or_die (Client_Info ci, String name) throws Exception;

    public  Long verify_or_die (Client_Info ci, Long domain_id) throws Exception;

    public Long verify_or_die (Client_Info ci, Long domain_id, String domain_name) throws Exception;

    public Boolean has_access (Client_Info ci, User me, String object) throws Exception;

    public Boolean can_use (Client_Info ci, Domain domain) throws Exception;

    public Boolean can_use_as_name (Client_Info ci, Domain name) throws Exception;

    public String handle (Client_Info ci, Long domain_id) throws Exception;

    public Hashtable info (Client_Info ci, Long domain_id, String domain_name) throws Exception;

    public Domain commit (Client_Info ci, Domain domain, Boolean force) throws Exception;

    public void delete (Client_Info ci, String name) throws Exception;

    public Lock_Result lock_record (Client_Info ci, Domain domain) throws Exception;

    public Boolean unlock_record (Client_Info ci, Domain domain) throws Exception;

    public Hashtable search (Client_Info ci, String domain_name) throws Exception;

    public Hashtable list (Client_Info ci, Boolean recursive) throws Exception;
}
