package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Map;

import stanford.netdb.User;
import stanford.netdb.util.Client_Info;

/**
    Interface Remote Interface

    Provides access to methods used to interact with interfaces from the manage program and other clients.
*/
public interface Interface_i extends Remote {
    /** @deprecated client is required, please use has_access(Client_Info, User, String) */
    @Deprecated
    public Boolean has_access(User user, String ip) throws Exception;
    /** Determines if the user has permission to edit the IP address resource specified.
        External use: Never.
        Internal use: IP program.  This method checks to see if you have access to a specific IP address.
    */
    public Boolean has_access(Client_Info client, User user, String ip) throws Exception;

    /** @deprecated client is required, please use move(Client_Info, Map<Long, String>, String, String) */
    @Deprecated
    public void move(Map<Long, String> interface_ids, String interface_device_name, String new_interface_name) throws Exception;
    /** Moves a set of interfaces specified to a new set of IP addresses.
        External use: TBD (Dependent on a parser to validate IP addresses and the time expense of doing the move.
        Internal use: Unknown.  I suspect there is an IP program used I don't have access to.
    */
    public void move(Client_Info client, Map<Long, String> interface_ids, String interface_device_name, String new_interface_name) throws Exception;
}
