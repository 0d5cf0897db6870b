package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.util.Client_Info;

/**
 *
 * Interface definition for NodeType operations available as remote methods.
 *
 * <p>
 *
 */

public interface NodeType_i extends Remote {

    /**
     * List all of the Node types.
     *
     */
    @Deprecated
    public Hashtable list(Boolean at_most_names)
	throws Exception;

    /**
     * List all of the Node types.
     *
     */
    public Hashtable list(Client_Info client_info,
			  Boolean        at_most_names)
	throws Exception;


}
