/*
 * Exposes DHCP option lookups to remote callers through Java RMI, pairing each deprecated method
 * with a Client_Info-first overload that has the same parameter types.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;

public interface DHCPoption_i extends Remote {
    /**
     * Both list forms name No_Datastore_Defined next to Exception in their throws clause, so it
     * appears in the signature that callers compile against.
     */
    @Deprecated
    public Hashtable list () throws Exception, No_Datastore_Defined;

    @Deprecated
    public String handle (Long id) throws Exception;

    @Deprecated
    public Long verify_or_die (Long id) throws Exception;

    @Deprecated
    public Long verify_or_die (String name) throws Exception;

    @Deprecated
    public Long verify_or_die (Long id, String name) throws Exception;


    public Long verify_or_die (Client_Info ci, Long id, String name) throws Exception;

    public String handle (Client_Info ci, Long id) throws Exception;

    public Hashtable list (Client_Info ci) throws Exception, No_Datastore_Defined;

    public Long verify_or_die (Client_Info ci, Long id) throws Exception;

    public Long verify_or_die (Client_Info ci, String name) throws Exception;

}
