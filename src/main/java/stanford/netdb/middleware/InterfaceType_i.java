package stanford.netdb.middleware;

import java.rmi.Remote;

import stanford.netdb.util.Client_Info;

/** InterfaceType Remote Interface

    Provides access to methods used to interact with interface types from the manage program and other clients.
*/
public interface InterfaceType_i extends Remote {
    /** @deprecated client is required, please use InterfaceType_i.verify_or_die(Client_Info, String) */
    @Deprecated
    public String verify_or_die(String id) throws Exception;
    /** Checks to see if an interface_type string is valid, if so returns the string.
        External use: Never.
        Internal use: Manage program preprocessor to verify/complete interface types entered through the groff interface.
    */
    public String verify_or_die(Client_Info client, String id) throws Exception;
}
