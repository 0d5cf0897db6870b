package stanford.netdb.middleware;

import java.rmi.Remote;

/**
 * Remote interface for TXT record values. It declares no methods yet.
 */
public interface TXT_Value_i extends Remote {
}
