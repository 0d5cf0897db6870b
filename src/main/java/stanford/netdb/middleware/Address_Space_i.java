/*
 * Defines the address-space calls a client makes over Java RMI, which is why the interface extends
 * Remote and every method declares Exception. Each deprecated call is paired with one that takes a
 * Client_Info as its first argument and otherwise the same parameter types. Arguments and results
 * such as Address_Space, Network and User are marshalled by RMI across the connection.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Collection;
import java.util.Hashtable;

import stanford.netdb.Address_Space;
import stanford.netdb.Network;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;

public interface Address_Space_i extends Remote {

    @Deprecated
    public Address_Space containing (String description) throws Exception;

    @Deprecated
    public Boolean has_access (User user, String auth_type) throws Exception;

    @Deprecated
    public Hashtable info (Long address_space_id) throws Exception;

    /**
     * join's result is a Hashtable keyed by String with Address_Space values, unlike the raw
     * Hashtable returned by info.
     */
    @Deprecated
    public Hashtable<String,Address_Space> join (Address_Space addr_spc, Long alt_id) throws Exception;

    @Deprecated
    public Collection<Address_Space> list (Boolean recurse_subnets) throws Exception;

    @Deprecated
    public Address_Space move (Address_Space address_space, Network new_parent) throws Exception;

    @Deprecated
    public Collection<Address_Space> split (Address_Space address_space, Long new_alt_id) throws Exception;

    @Deprecated
    public Long verify_or_die (Long id) throws Exception;

    @Deprecated
    public Long verify_or_die (String id) throws Exception;

    @Deprecated
    public Long verify_or_die (Long id, String name) throws Exception;


    /**
     * The deprecated form calls its String parameter name while this one calls it netid, but both
     * take a Long and then a String.
     */
    public Long verify_or_die (Client_Info ci, Long id, String netid) throws Exception;

    public Long verify_or_die (Client_Info ci, Long id) throws Exception;

    public Long verify_or_die (Client_Info ci, String netid) throws Exception;

    public Address_Space containing (Client_Info ci, String description) throws Exception;

    public Boolean has_access (Client_Info ci, User user, String auth_type) throws Exception;

    public Hashtable info (Client_Info ci, Long address_space_id) throws Exception;

    public Hashtable<String,Address_Space> join (Client_Info ci, Address_Space addr_spc, Long alt_id) throws Exception;

    public Collection<Address_Space> list (Client_Info ci, Boolean recurse_subnets) throws Exception;

    public Address_Space move (Client_Info ci, Address_Space address_space, Network new_parent) throws Exception;

    public Collection<Address_Space> split (Client_Info ci, Address_Space address_space, Long new_alt_id) throws Exception;

}
