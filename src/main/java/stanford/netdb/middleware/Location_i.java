package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Location;
import stanford.netdb.util.Client_Info;

/** Remote interface to locations.
    See {@link Location} for information about particular locations.
    See {@link Owner_i} for information about editing and updating location
    base data.
    See {@link IPaddress_i} for information about the relation of a location and
    an IP address.
    See {@link stanford.netdb.manage} for information about the MANAGE location
    section
*/

public interface Location_i extends Remote {
    /** Preferred method for fetching location information.  NetDB_Client
	version will simplify the creation of a client for NetDB users.
	@param client Information about the client requesting information.
	Always required for log information.
	@param entrycode Location ID.
	@param authnid authentication ID.  Should not be implemented.
	@return Information Location information in a format that can be
	made into a string and displayed.
    */
    public Hashtable info(Client_Info client, Long entrycode, String authnid) throws Exception;
    /** Fetch list of locations that match the specified string.  Since
	locations are verifiable, this is not required.
	@param search A search string.
	@return Information Location information in a format that can be
	made into a string and displayed.
    */
    public Hashtable info(Client_Info client, String search) throws Exception;
    /** Commit NetDB_Base object Location to the database.
	@param client Information about the client requesting information.
	@param location An unsaved Location object.
	@return Location A saved Location object.  A new Location object is
	required, as the NetDB id will be set.
    */
    public Location commit(Client_Info client, Location location) throws Exception;
    /** Delete the specified id from the database.  This method should be
	implemented before removing the deprecation mark.
	@param client Information about the client requesting information.
	@param id Location id.
	@return Information Whether the deletion worked.
    */
    public Boolean delete(Client_Info client, String id) throws Exception;
    /** Not implemented.  Was once a list that matched a set of zones, but
	seemed better fit to belong to Zone.<p>
	@param search search string.  Not implemented.
	@return list List of locations that match search string.
     */
    public Hashtable list(Client_Info client, String search) throws Exception;
    /** Not implemented.  Was once a duplicate of
	Location_i.info(Client_Info, Long).
	@param entrycode Location ID.
	@return handle Name.
     */
    public String handle(Client_Info client, Long entrycode) throws Exception;

    /** Make sure the authentication ID provided has permissions on the
	location.
	@param client Information about the client requesting information.
	@param id Location ID.
	@param authn_id authentication id.  Not used.
	@return id Location ID.
	@see Long
    */
    public Long verify_or_die(Client_Info client, Long id, String authnid) throws Exception;
    /** Make sure the authentication ID provided has permissions on the
	location.
	@param client Information about the client requesting information.
	@param id Location ID.
	@return id Location ID.
	@see Long
    */
    public Long verify_or_die(Client_Info client, Long id) throws Exception;
    /** Make sure the authentication ID provided has permissions on the
	location.
	@param client Information about the client requesting information.
	@param name Location name.
	@return Location ID.
	@see Long
    */
    public Long verify_or_die(Client_Info client, String name) throws Exception;
    /** Fetch the information associated with a location ID.
	@param id A Location identification object.
	@return Information Something that can be turned into a String by the client for display.
	@deprecated
    */
    @Deprecated
    public Hashtable info(Long id, String authn) throws Exception;
    /** @deprecated Please use info(Client_Info, String) */
    @Deprecated
    public Hashtable info(String id) throws Exception;
    /** @deprecated Please use commit(Client_Info, Location) */
    @Deprecated
    public Location commit(Location location) throws Exception;
    /** @deprecated Please use delete(Client_Info, String) */
    @Deprecated public Boolean delete(String id) throws Exception;
    /** @deprecated Please use list(Client_Info, String) */
    @Deprecated public Hashtable list(String entrycode) throws Exception;
    /** @deprecated Please use handle(Client_Info, Long) */
    @Deprecated public String handle(Long entrycode) throws Exception;
    /** @deprecated Please use verify_or_die(Client_Info, Long, String).
	Implement method in client.
    */
    @Deprecated
    public Long verify_or_die(Long id, String name) throws Exception;
    /** @deprecated Please use verify_or_die(Client_Info, Long).
	Implement method in client.
    */
    @Deprecated
    public Long verify_or_die(Long id) throws Exception;
    /** @deprecated Please use verify_or_die(Client_Info, String).
	Implement method in client.
    */
    @Deprecated
    public Long verify_or_die(String name) throws Exception;
}
