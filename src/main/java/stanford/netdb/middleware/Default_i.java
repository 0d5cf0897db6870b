/*
 * Remote RMI interface with one list call, deprecated without Client_Info and current with it.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.util.Client_Info;

public interface Default_i extends Remote {

    @Deprecated
    public Hashtable list () throws Exception;

    public Hashtable list (Client_Info ci) throws Exception;
}
