/*
 * Declares remote calls reachable through Java RMI, since the interface extends Remote, and each
 * method's throws Exception clause covers the RemoteException that RMI requires. Every @Deprecated
 * method has a current overload that takes a Client_Info first and then the same argument types.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.util.Client_Info;

public interface Access_i extends Remote {

    @Deprecated
    public String handle (Long id) throws Exception;

    @Deprecated
    public Boolean has_access (Long id, String netid, Long auth_group) throws Exception;

    @Deprecated
    public Hashtable list () throws Exception;

    @Deprecated
    public Long verify_or_die (Long id) throws Exception;

    @Deprecated
    public Long verify_or_die (String netid) throws Exception;

    @Deprecated
    public Long verify_or_die (Long id, String netid) throws Exception;


    public Long verify_or_die (Client_Info ci, Long id, String netid) throws Exception;

    public String handle (Client_Info ci, Long id) throws Exception;

    public Boolean has_access (Client_Info ci, Long id, String netid, Long auth_group) throws Exception;

    /**
     * The raw Hashtable gives callers no typed keys or values, so they must cast what they read
     * from it.
     */
    public Hashtable list (Client_Info ci) throws Exception;

    public Long verify_or_die (Client_Info ci, Long id) throws Exception;

    public Long verify_or_die (Client_Info ci, String netid) throws Exception;


}
