package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Department;
import stanford.netdb.util.Client_Info;

/**
 *
 * Interface definition for Organization operations available as remote methods.
 *
 * <p>
 *
 */
public interface Organization_i extends Remote {

    /**
     * Returns the information for one particular department.
     *
     */
    @Deprecated
    public Hashtable info(String handle)
	throws Exception;

    /**
     * Returns the information for one particular department.
     *
     */
    public Hashtable info(Client_Info client_info, String handle)
	throws Exception;

    /**
     * Returns the information for one particular department.
     *
     */
    @Deprecated
    public Hashtable info(Long id, String handle)
	throws Exception;

    /**
     * Returns the information for one particular department.
     *
     */
    public Hashtable info(Client_Info client_info, Long id, String handle)
	throws Exception;

    /**
     * Add a single department.
     *
     */
    @Deprecated
    public Department commit(Department department)
	throws Exception;

    /**
     * Add a single department.
     *
     */
    public Department commit(Client_Info client_info,
			      Department department)
	throws Exception;

    /**
     * Replace the department specified with the one given.
     *
     */
    @Deprecated
    public Boolean supplant(String handle,
			    String organization)
	throws Exception;

    /**
     * Replace the department specified with the one given.
     *
     */
    public Boolean supplant(Client_Info client_info,
			    String      handle,
			    String      organization)
	throws Exception;

    /**
     * Delete this department.
     *
     */
    @Deprecated
    public void delete(String handle)
	throws Exception;

    /**
     * Delete this department.
     *
     */
    public void delete(Client_Info client_info,
		       String      handle)
	throws Exception;

    /**
     * List structure of all matching departments.
     *
     */
    @Deprecated
    public Hashtable list(String handle)
	throws Exception;

    /**
     * List structure of all matching departments.
     *
     */
    public Hashtable list(Client_Info client_info,
			  String      handle)
	throws Exception;

    /**
     * Return the name of the department matching the id.
     *
     */
    @Deprecated
    public String handle(Long id)
	throws Exception;

    /**
     * Return the name of the department matching the id.
     *
     */
    public String handle(Client_Info client_info,
			 Long        id)
	throws Exception;

    /**
     * Return the id of the department matching the name, but die if there
     *  is no match.
     *
     */
    @Deprecated
    public Long verify_or_die(String org)
     throws Exception;

    /**
     * Return the id of the department matching the name, but die if there
     *  is no match.
     *
     */
    public Long verify_or_die(Client_Info client_info, 
			      String      org)
	throws Exception;


}
