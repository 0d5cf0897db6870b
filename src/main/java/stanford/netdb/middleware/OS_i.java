package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.OS;
import stanford.netdb.util.Client_Info;

/**
 *
 * Interface definition for OS operations available as remote methods.
 *
 * <p>
 *
 */
public interface OS_i extends Remote {

    /**
     * Returns the information for one particular OS.
     *
     */
    @Deprecated
    public Hashtable info(String handle)
	throws Exception;

    /**
     * Returns the information for one particular OS.
     *
     */
    public Hashtable info(Client_Info client_info, String handle)
	throws Exception;

    /**
     * Add a single OS.
     *
     */
    @Deprecated
    public OS commit(OS     os)
	throws Exception;

    /**
     * Add a single OS.
     *
     */
    public OS commit(Client_Info client_info,
		     OS          os)
	throws Exception;


    /**
     * Replace the OS specified with the one given.
     *
     */
    @Deprecated
    public Boolean supplant(String id,
			    String handle)
	throws Exception;

    /**
     * Replace the OS specified with the one given.
     *
     */
    public Boolean supplant(Client_Info client_info,
			    String      id,
			    String      handle)
	throws Exception;

    /**
     * Delete this OS.
     *
     */
    @Deprecated
    public void delete(String handle)
	throws Exception;

    /**
     * Delete this OS.
     *
     */
    public void delete(Client_Info client_info, 
		       String      handle)
	throws Exception;

    /**
     * List structure of all matching OSs.
     *
     */
    @Deprecated
    public Hashtable list(String handle)
	throws Exception;

    /**
     * List structure of all matching OSs.
     *
     */
    public Hashtable list(Client_Info client_info,
			  String      handle)
	throws Exception;


}
