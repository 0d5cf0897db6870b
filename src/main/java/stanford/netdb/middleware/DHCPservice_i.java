/*
 * Declares the DHCP service calls made over Java RMI: list and three verify_or_die forms keyed by
 * id, by name, or by both. Each deprecated method has a Client_Info-first overload with otherwise
 * the same types.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.util.Client_Info;

public interface DHCPservice_i extends Remote {
    @Deprecated
    public Hashtable list () throws Exception;

    @Deprecated
    public Long verify_or_die (Long id) throws Exception;

    @Deprecated
    public Long verify_or_die (String name) throws Exception;

    @Deprecated
    public Long verify_or_die (Long id, String name) throws Exception;

    public Long verify_or_die (Client_Info ci, Long id, String name) throws Exception;

    public Hashtable list (Client_Info ci) throws Exception;

    public Long verify_or_die (Client_Info ci, Long id) throws Exception;

    public Long verify_or_die (Client_Info ci, String name) throws Exception;
}
