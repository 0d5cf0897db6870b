/*
 * Declares remote IP-address calls over Java RMI: reserve, unreserve, an access check and three
 * verify_or_die forms. Each @Deprecated method has a current overload with a Client_Info first and
 * otherwise the same parameter types, and every method declares Exception to cover
 * RemoteException.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Collection;

import stanford.netdb.Record_Type;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;

public interface IPaddress_i extends Remote {
    @Deprecated
    public Collection reserve (Record_Type rr_type,
                               String ip,
                               int data_length,
                               Boolean obtain_dns,
                               Boolean obtain_dhcp)
        throws Exception;

    @Deprecated
    public void unreserve (String reservation_id) throws Exception;

    @Deprecated
    public Boolean has_access (User user, String desired_access) throws Exception;

    @Deprecated
    public Long verify_or_die (Long addr) throws Exception;

    @Deprecated
    public Long verify_or_die (String addr) throws Exception;

    @Deprecated
    public Long verify_or_die (Long addr,String netid) throws Exception;


    public Long verify_or_die (Client_Info ci, Long addr) throws Exception;

    public Long verify_or_die (Client_Info ci, String addr) throws Exception;

    public Long verify_or_die (Client_Info ci, Long addr,String netid) throws Exception;

    /**
     * reserve takes the record type, an IP string, a data length as a primitive int and two boxed
     * Boolean flags, obtain_dns and obtain_dhcp. It returns a raw Collection whose elements
     * callers must cast.
     */
    public Collection reserve (Client_Info ci, Record_Type rr_type,
                               String ip,
                               int data_length,
                               Boolean obtain_dns,
                               Boolean obtain_dhcp)
        throws Exception;

    public void unreserve (Client_Info ci, String reservation_id) throws Exception;

    public Boolean has_access (Client_Info ci, User user, String desired_access) throws Exception;

}
