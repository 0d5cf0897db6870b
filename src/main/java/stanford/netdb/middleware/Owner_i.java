package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Group;
import stanford.netdb.util.Client_Info;

/**
 *
 * Interface definition for Owner operations available as remote methods.
 *
 * <p>
 *
 */

public interface Owner_i extends Remote {

    /**
     * Search for Owners (assigned with unix group names) with given
     *   pattern
     *
     */
    @Deprecated
    public Hashtable search(String pattern)
	throws Exception;

    /**
     * Search for Owners (assigned with unix group names) with given
     *   pattern
     *
     */
    public Hashtable search(Client_Info client_info, String pattern)
	throws Exception;

    /**
     * List structure of 'Owner' of given handle (unix group names).
     *
     */
    @Deprecated
    public Hashtable info(String handle)
	throws Exception;

    /**
     * List structure of 'Owner' of given handle (unix group names).
     *
     */
    public Hashtable info(Client_Info client_info, String handle)
	throws Exception;

    /**
     * List structure of 'Owner' with given id or handle (Group).
     *
     */
    @Deprecated
    public Hashtable info(Long id, String handle)
	throws Exception;

    /**
     * List structure of 'Owner' with given id or handle (Group).
     *
     */
    public Hashtable info(Client_Info client_info, Long id, String handle)
	throws Exception;

    /**
     * Add an owner.
     *
     */
    @Deprecated
    public Group commit(Group   group, Boolean overwrite)
	throws Exception;

    /**
     * Add an owner.
     *
     */
    public Group commit(Client_Info client_info,
			Group       group,
			Boolean     overwrite)
	throws Exception;




    /**
     * Delete the named owner.
     *
     */
    @Deprecated
    public void delete(String handle)
	throws Exception;

    /**
     * Delete the named owner.
     *
     */
    public void delete(Client_Info client_info, String handle)
	throws Exception;

    /**
     * Lock this resource for the duration of a session.
     *
     */
    @Deprecated
    public Lock_Result lock_record(Group group)
	throws Exception;

    /**
     * Lock this resource for the duration of a session.
     *
     */
    public Lock_Result lock_record(Client_Info client_info,
				   Group       group)
	throws Exception;

    /**
     * Unlock this resource.
     *
     */
    @Deprecated
    public Boolean unlock_record(Group group)
	throws Exception;

    /**
     * Unlock this resource.
     *
     */
    public Boolean unlock_record(Client_Info client_info, 
				 Group       group)
	throws Exception;

    /**
     * Confirm that named owner's OS attribute is accessible by this user.
     *
     */
    @Deprecated
    public Boolean has_access(Long   user_id,
			      String owner,
			      Long   os_id)
	throws Exception;

    /**
     * Confirm that named owner's OS attribute is accessible by this user.
     *
     */
    public Boolean has_access(Client_Info client_info,
			      Long        user_id,
			      String      owner,
			      Long        os_id)
	throws Exception;

    /**
     * List all of the owners.
     *
     */
    @Deprecated
    public Hashtable list(Boolean at_most_names)
	throws Exception;

    /**
     * List all of the owners.
     *
     */
    public Hashtable list(Client_Info client_info,
			  Boolean     at_most_names)
	throws Exception;

    /**
     * Return the name of the owner matching the db id.
     *
     */
    @Deprecated
    public String handle(Long id)
	throws Exception;

    /**
     * Return the name of the owner matching the db id.
     *
     */
    public String handle(Client_Info client_info, Long id)
	throws Exception;

    /**
     * verify that the Owner is of the given type.
     *
     */
    @Deprecated
    public Long verify_or_die(Long   id,
			      String type)
	throws Exception;

    /**
     * verify that the Owner is of the given type.
     *
     */
    public Long verify_or_die(Client_Info client_info,
			      Long             id,
			      String           type)
	throws Exception;

    /**
     * verify that the Owner exists.
     *
     */
    @Deprecated
    public Long verify_or_die(Long id)
	throws Exception;

    /**
     * verify that the Owner exists.
     *
     */
    public Long verify_or_die(Client_Info client_info, Long id)
	throws Exception;

    /**
     * verify that the Owner is of the given type.
     *
     */
    @Deprecated
    public Long verify_or_die(String type)
	throws Exception;

    /**
     * verify that the Owner is of the given type.
     *
     */
    public Long verify_or_die(Client_Info client_info, String type)
	throws Exception;


}
