package stanford.netdb.middleware;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the Master Control Program, the entry point into the NetDB server. A client
 * gets the root MCP from the registry, spawns its own instance, completes the Kerberos handshake
 * and authenticates; the authenticated instance hands out the services.
 */
public interface MCP_i extends Remote {

	//
	//******************* Session and authentication *******************
	//
	public MCP_i spawn() throws Exception, RemoteException;

	/**
	 * Datastore.client_info pairs this netid with Handshake.client_version() to build the
	 * Client_Info sent with each remote call.
	 */
	public String operating_user_netid() throws Exception, RemoteException;

	public byte[] handshake(byte[] byte_array) throws Exception, RemoteException;

	public void is_current_protocol() throws Exception, RemoteException;

	public void is_current_version() throws Exception, RemoteException;

	public void check_client_protocol(String client_version) throws Exception, RemoteException;

	public void check_client_version(String client_version) throws Exception, RemoteException;

	public String server_protocol() throws Exception, RemoteException;

	public String server_version() throws Exception, RemoteException;

	public MCP_i authenticate(String instance, String client_ver, String java_ver) throws Exception, RemoteException;

	public void check_authentication() throws Exception, RemoteException;

	//
	//******************* Services *******************
	//
	public Access_i access() throws Exception, RemoteException;

	/**
	 * Datastore reaches these accessors through the instance it caches in its mcp field, the one
	 * Handshake.initiate returned, not the root found in the registry.
	 */
	public AdminTeam_i admin_team() throws Exception, RemoteException;

	public Default_i global_default() throws Exception, RemoteException;

	public DHCPoption_i dhcp_option() throws Exception, RemoteException;

	public DHCPservice_i dhcp_service() throws Exception, RemoteException;

	public Domain_i domain() throws Exception, RemoteException;

	public IPaddress_i ip_address() throws Exception, RemoteException;

	public Address_Space_i ip_address_space() throws Exception, RemoteException;

	public Interface_i iface() throws Exception, RemoteException;

	public InterfaceType_i interface_type() throws Exception, RemoteException;

	public Location_i location() throws Exception, RemoteException;

	public Log_i log() throws Exception, RemoteException;

	public MXrecord_i mx_record() throws Exception, RemoteException;

	public Make_i make() throws Exception, RemoteException;

	public Model_i model() throws Exception, RemoteException;

	public ModelType_i model_type() throws Exception, RemoteException;

	public Name_i name() throws Exception, RemoteException;

	public Network_i network() throws Exception, RemoteException;

	public Node_i node() throws Exception, RemoteException;

	public NodeType_i node_type() throws Exception, RemoteException;

	public OS_i os() throws Exception, RemoteException;

	public Organization_i organization() throws Exception, RemoteException;

	public Owner_i owner() throws Exception, RemoteException;

	public Person_i person() throws Exception, RemoteException;

	public State_i state() throws Exception, RemoteException;

	public TXT_Record_i txt_record() throws Exception, RemoteException;

	public User_i user() throws Exception, RemoteException;

	public VLANarea_i vlan_area() throws Exception, RemoteException;

	public Directory_i directory() throws Exception, RemoteException;

	public SS_i simple_search() throws Exception, RemoteException;

	/**
	 * A Full_Search carries its Full_Search_Parameters by value to this service, and the search
	 * runs against a NetDB_Datastore on the server side.
	 */
	public Full_Search_i full_search() throws Exception, RemoteException;
}
