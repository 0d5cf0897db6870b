package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Node;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;

/**
 *
 * Interface definition for Node operations available as remote methods.
 *
 * <p>
 *
 */

public interface Node_i extends Remote {

    /**
     * Search for Nodes with given type, pattern and option.
     *
     */
    @Deprecated
    public Hashtable search(String type, String pattern, String option)
	throws Exception;

    /**
     * Search for Nodes with given type, pattern and option.
     *
     */
    public Hashtable search(Client_Info client_info, String type, String pattern, String option)
	throws Exception;

    /**
     * List structure of 'type' Node of given handle.
     *
     */
    @Deprecated
    public Hashtable info(String handle)
	throws Exception;

    /**
     * List structure of 'type' Node of given handle.
     *
     */
    public Hashtable info(Client_Info client_info, String handle)
	throws Exception;

    /**
     * List structure of 'type' Node with given id or handle.
     *
     */
    @Deprecated
    public Hashtable info(Long id, String handle)
	throws Exception;

    /**
     * List structure of 'type' Node with given id or handle.
     *
     */
    public Hashtable info(Client_Info client_info, Long id, String handle)
	throws Exception;

    /**
     * Add a node.
     *
     */
    @Deprecated
    public Node commit(Node    node,
		       Boolean overwrite)
	throws Exception;

    /**
     * Add a node.
     *
     */
    public Node commit(Client_Info client_info,
		       Node        node,
		       Boolean     overwrite)
	throws Exception;


    /**
     * Delete the named node.
     *
     */
    @Deprecated
    public void delete(String handle)
	throws Exception;

    /**
     * Delete the named node.
     *
     */
    public void delete(Client_Info client_info,
		       String      handle)
	throws Exception;

    /**
     * Lock this resource for the duration of a session.
     *
     */
    @Deprecated
    public Lock_Result lock_record(Node node)
	throws Exception;

    /**
     * Lock this resource for the duration of a session.
     *
     */
    public Lock_Result lock_record(Client_Info client_info,
				   Node        node)
	throws Exception;

    /**
     * Unlock this resource.
     *
     */
    @Deprecated
    public Boolean unlock_record(Node node)
	throws Exception;

    /**
     * Unlock this resource.
     *
     */
    public Boolean unlock_record(Client_Info client_info,
				 Node node)
	throws Exception;

    /**
     * Confirm that named attribute is accessible by this user.
     *
     */
    @Deprecated
    public Boolean has_access(User   user,
			      String attribute)
	throws Exception;

    /**
     * Confirm that named attribute is accessible by this user.
     *
     */
    public Boolean has_access(Client_Info client_info,
			      User        user,
			      String      attribute)
	throws Exception;

    /**
     * verify that the Node is of the given type.
     *
     */
    @Deprecated
    public Long verify_or_die(Long   id,
			      String type)
	throws Exception;

    /**
     * verify that the Node is of the given type.
     *
     */
    public Long verify_or_die(Client_Info client_info,
			      Long             id,
			      String           type)
	throws Exception;

    /**
     * verify that the Node exists.
     *
     */
    @Deprecated
    public Long verify_or_die(Long id)
	throws Exception;

    /**
     * verify that the Node exists.
     *
     */
    public Long verify_or_die(Client_Info client_info, Long id)
	throws Exception;

    /**
     * verify that the Node is of the given type.
     *
     */
    @Deprecated
    public Long verify_or_die(String type)
	throws Exception;

    /**
     * verify that the Node is of the given type.
     *
     */
    public Long verify_or_die(Client_Info client_info, String type)
	throws Exception;


}
