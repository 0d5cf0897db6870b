package stanford.netdb.middleware;

import java.rmi.Remote;

import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;

/**
	Log Remote Interface

	Provides access to methods used to interact with the log from the manage program and other clients.
*/
public interface Log_i extends Remote {
	/**
		@deprecated Use get_action(Client_Info, String) */
	@Deprecated
	public String get_action(String id) throws Exception, No_Datastore_Defined;
	/** Invoke NetDB_Base_Sender.get_action() method.  Unknown where the NetDB_Base_Sender is located.
	@param client Information about the client to record for log information.
	@param id Called object.
	@return action
	*/
	public String get_action(Client_Info client, String id) throws Exception, No_Datastore_Defined;

	/** @deprecated client is required, please use insert(Client_Info, String, Long, String, Long, String) */
	@Deprecated
	public void insert(String class_name, Long row_id, String column_name, Long value_code, String value_string) throws Exception, No_Datastore_Defined;
	/** Wrapper for SQL Logging::insert.
	External use: For enabling logging.
	Internal use: Unknown.  Some programs like the IP address could use this for a more detailed look at the historic changes within the database.
	@param client Information about the client to record for log information.
	@param class_name Table name enforcing the change.
	@param row_id  Id of the changed row.
	@param column_name Column name of row that changed.
	@param value_code NetDB_ID of changed object.
	@param value_string New value of the object that has changed.
	*/
	public void insert(Client_Info client, String class_name, Long row_id, String column_name, Long value_code, String value_string) throws Exception, No_Datastore_Defined;

	/** @deprecated client is required, please use set_action(Client_Info, String, String) */
	@Deprecated
	public void set_action(String id, String action_string) throws Exception, No_Datastore_Defined;

	/** Invoke NetDB_Base_Sender.set_action(action).  Unknown where the NetDB_Base_Sender is located.
	@param client Information about the client to record for log information.
	@param id Called object.
	@param action Action that should be done.
	@see stanford.netdb.manage
	*/
	public void set_action(Client_Info client, String id, String action_string) throws Exception, No_Datastore_Defined;

}
