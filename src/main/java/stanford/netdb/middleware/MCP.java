package stanford.netdb.middleware;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.time.Instant;
import java.util.Hashtable;
import java.util.logging.Logger;

import stanford.netdb.Group;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.User;
import stanford.netdb.directory.Directory;
import stanford.netdb.exceptions.Authentication_Required;
import stanford.netdb.util.ACL;
import stanford.netdb.util.ClientSocketFactory;
import stanford.netdb.util.Client_Info;
import stanford.netdb.util.Kerberos;
import stanford.netdb.util.Property;
import stanford.netdb.util.Resource_Reader;
import stanford.netdb.util.ServerSocketFactory;
import stanford.netdb.util.Version;

/** Master Control Program -
    This class will provide the entry point into the NetDB application.
*/
public class MCP extends UnicastRemoteObject implements MCP_i, Runnable {

    public static final long serialVersionUID = 1L;

    // This is a list of regular expressions that we test for compatibility
    private static String compatible_versions = "";

    // MCP root instances shouldn't be used for authentication and aren't stored in the authentication cache
    private Boolean root_mcp             = true;

    // The client must be authenticated with the server
    private Boolean handshake_completed  = false;

    private Boolean authenticated        = false;
    private String authenticated_principal = "";
    private String client_address        = null;

    // Detect things that have authenticated on an MCP instance and
    // allow them to run queries on a read-only replicate.
    private Boolean has_authenticated    = false;

    // This is the Access Control List
    private ACL acl                      = null;

    // This holds credentials for the database that the MCP uses to communicate with the database
    private Datastore datastore          = null;

    // This holds the port number that RMI uses to communicate with the server
    private int port                     = 0;

    // This is used to allow or deny modfications to the directory
    private Directory dir                = null;
    // this is the source directory for the dir
    private Directory backup_dir         = null;

    // These are the building blocks of the NetDB server.  They are queued/flood controlled
    // so that all changes to the database are single threaded and a client (flooding or not)
    // cannot block activity from other clients.
    private Access_i access              = null;

    // see Address_Space
    private Address_Space_i ip_address_space = null;

    private AdminTeam_i admin_team       = null;

    // see Default
    private Default_i global_default          = null;

    private DHCPoption_i dhcp_option     = null;
    private DHCPservice_i dhcp_service   = null;

    // See Domain
    private Domain_i domain              = null;

    // InterfaceType_i is a represantiion of interface type codes.
    private InterfaceType_i interface_type = null;

    // This is the iface object
    private Interface_i iface            = null;

    // See IPaddress
    private IPaddress_i ip_address       = null;

    // see location
    private Location_i location          = null;

    // see Log
    private Log_i log                    = null;

    private Make_i make                  = null;
    // see model
    private Model_i model                = null;

    // see model type
    private ModelType_i model_type       = null;
    private MXrecord_i mx_record         = null;


    // see name
    private Name_i name                  = null;

    // Network object
    private Network_i network            = null;

    // see NodeType
    private NodeType_i node_type         = null;

    // Node object
    private Node_i node                  = null;
    private OS_i os                      = null;

    private Organization_i organization  = null;

    private Owner_i owner                = null;
    private Person_i person              = null;
    private State_i state                = null;

    // see TXT_Record
    private TXT_Record_i txt_record      = null;

    private TXT_Value_i txt_value        = null;

    // User object
    private User_i user                  = null;

    // see stanford.netdb.objects.instances.vlan.Info
    private VLANarea_i vlan_area         = null;

    // table/view access interface
    private Directory_i directory        = null;

    // simple search
    private SS_i simple_search           = null;

    // complex search
    private Full_Search_i full_search    = null;



    // kerberos object
    private static Kerberos keytab = null;

    // cache management
    private static Boolean auth_purging = false;
    /**
     * Both values are in seconds: the purge runs once an hour, and an authentication lasts ten
     * minutes.
     */
    private static Long auth_purge_frequency = 3600L;
    private static Long auth_lifetime = 600L;
    private static final Object auth_lock = new Object();
    private volatile static Hashtable<Integer, Instant> authenticated_at = new Hashtable<Integer, Instant>();

    // storage for client information, keyed by the calling thread
    private static Long client_info_purge_frequency = 300L;
    private static final Object client_info_lock = new Object();
    private volatile static Hashtable<Thread, Client_Info> active_client_info = new Hashtable<Thread, Client_Info>();

    // For spawning MCP instances as needed.  Should never be used.
    private MCP(int port, Datastore datastore, Directory dir, Directory backup_dir)
                                                 throws Exception, RemoteException {
        super(port, new ClientSocketFactory(), new ServerSocketFactory());
        // getClientHost() only succeeds while a remote call is being served. Otherwise the
        // exception is ignored and client_address stays null.
        try { client_address = getClientHost(); } catch (Exception euc) {}
        this.port      = port;
        this.datastore = datastore;
        this.dir       = dir;
        this.backup_dir= backup_dir;
    }

    /**
       @param port Port number to use for the RMI server connection
       @param datastore Data source object
       @param dir Directory object
       @param backup_dir Readonly copy of directory
       @param acl Access Control Lists controlling who is allowed to authenticate.
    */
    public MCP(int port, Datastore datastore, Directory dir, Directory backup_dir, ACL acl)
                                                 throws Exception, RemoteException {
        super(port, new ClientSocketFactory(), new ServerSocketFactory());
        // getClientHost() only succeeds while a remote call is being served. Otherwise the
        // exception is ignored and client_address stays null.
        try { client_address = getClientHost(); } catch (Exception euc) {}
        this.port      = port;
        this.datastore = datastore;
        this.dir       = dir;
        this.backup_dir= backup_dir;
        this.acl       = acl;
    }


    /** Generate a new MCP instance for a specific client */
    @Override
    public MCP_i spawn() throws Exception, RemoteException {
        MCP mcp = new MCP(this.port, this.datastore, this.dir, this.backup_dir, this.acl);
        // Only spawned instances get root_mcp false, which is what lets authenticate() run on
        // them.
        mcp.root_mcp = false;
        return mcp;
    }


    /** Return the operating user's netid if it exists in the netdb.users table */
    @Override
    public String operating_user_netid() throws Exception {
        String result = null;
        // Returns null when there is no datastore or no operating user, for example on an instance
        // that has not authenticated.
        if ((this.datastore != null) && (this.datastore.operating_user() != null)) {
            result = this.datastore.operating_user().netid();
        }
        return result;
    }


    /** Load server's kerberos keytab and service principal from properties and generate/return kerberos object */
    public static Kerberos get_keytab() throws Exception { return get_keytab(null); }

    /** Load server's kerberos keytab and service principal from properties and generate/return kerberos object */
    public static Kerberos get_keytab(Logger logger) throws Exception {

        // Make sure we have the appropriate variables defined
        String keytab_path   = Property.fetch_as_String("rmi.kerberos.keytab");
        String principal     = Property.fetch_as_String("rmi.kerberos.principal");

        // The shared static keytab is rebuilt when the configured principal or path changes or the
        // ticket is no longer valid. Otherwise every call reuses it.
        if ( (keytab == null) || (!keytab.principal().equals(principal)) ||
             (!keytab.keytab().equals(keytab_path)) || (!keytab.still_valid()) ) {
            keytab = new Kerberos(keytab_path, principal);
            // The logger has to be attached before certify() so that certification messages reach
            // it.
            if (logger != null) { keytab.logger(logger); }
            keytab.certify();
        }
        return keytab;
    }

    /** Accept a Kerberos handshake token from the client and return the
        server's response token. */
    @Override
    public byte [] handshake(byte[] byte_array)
        throws Exception, RemoteException {

        // Authenticate user if the call has a serialized kerberos endpoint
        Handshake handshake = new Handshake();
        byte [] result_bytes = handshake.accept(get_keytab(),byte_array);
        this.handshake_completed = handshake.completed();
        // An empty or null accepted principal leaves the earlier value in place, so a partial
        // handshake step does not clear it.
        if ( (handshake.accepted_principal != null) && (!handshake.accepted_principal.equals("")) ) {
            this.authenticated_principal = handshake.accepted_principal;
        }
        return result_bytes;
    }


    // load server version compatibility expressions
    private static synchronized String generate_server_version() throws Exception {
        // The expression is built once and held in a static field for the life of the process.
        // Changing the resource file has no effect until restart.
        if ((compatible_versions == null) || (compatible_versions.equals(""))) {
            compatible_versions = Resource_Reader.string_data(
                Property.fetch_as_String("resource.server_versions", "compatible_versions")
            ).toLowerCase();

            // generate normalized regular expressions to be injected into tests
            compatible_versions = "^("+compatible_versions.replaceAll("\n","|")+")$";
            // The regex is normalised in three steps. Take resource text "1\.2 \n\n1\.3\n". After
            // lowercasing and joining it becomes "^(1\.2 ||1\.3|)$". This step drops the space
            // beside the pipe, the next collapses "||", and the last removes "|)", giving
            // "^(1\.2|1\.3)$". Without them, an empty alternative would let an empty version
            // string match.
            compatible_versions = compatible_versions.replaceAll("(\\|\\s+|\\s+\\|)","|");
            compatible_versions = compatible_versions.replaceAll("\\|{2,}", "|");
            compatible_versions = compatible_versions.replaceAll("\\|\\)","\\)").replaceAll("\\(\\|","\\(");
        }
        return compatible_versions;
    }

    /** test string for compatibility against NetDB version */
    @Override
    public void is_current_protocol() throws Exception, RemoteException {
            is_current_version();
    }

    /** test string for compatibility against NetDB version */
    @Override
    public void is_current_version() throws Exception, RemoteException {

        // When this property is true, every call throws, whatever version the client has.
        if (Property.fetch_as_Boolean("rmi.alert_clients_to_update", "false")) {
            throw new Exception(
                "\n"+
                "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n"+
                "!!  WARNING: You are using an old version of the NetDB library.  Please  !!\n"+
                "!!  WARNING: update as soon as possible.                                 !!\n"+
                "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
            );
        }
    }

    /** test string for compatibility against NetDB version */
    @Override
    public void check_client_protocol(String client_version) throws Exception, RemoteException {
        check_client_version(client_version);
    }

    /** test string for compatibility against NetDB version */
    @Override
    public void check_client_version(String client_version) throws Exception, RemoteException {

        // load compatibility regex
        this.generate_server_version();

        // see if we can talk to this client
        if ( ! client_version.toLowerCase().matches(compatible_versions) ) {
            // Only ^ and $ are stripped for the message, so the parentheses and pipes still appear
            // in the version list shown to the client.
            String versions = compatible_versions.replaceAll("[$^]", "");
            throw new Exception(
                "Your client ("+client_version+") is not compatible with the "+
                "RMI server.  Compatible versions: "+versions
            );
        }
    }

    /** Return a string representing the server protocol version */
    @Override
    public String server_protocol() throws Exception {
        return server_version();
    }

    /** Return a string representing the server version */
    @Override
    public String server_version() throws Exception {

        // retrieve compatibility regex for RMI clients to work with this server
        this.generate_server_version();

        // strip "$^"
        return compatible_versions.replaceAll("[$^]", "");
    }



    // Utility for enforcing 64 character limits on version strings
    // We trim servers down to 63 characters because long strings can jack up
    // the logging in stringent environments and strings longer than 64
    // characters seem likely to be concatenated scripts
    private String clean_version(String x) {
        if ( (x == null) || (x.equals("")) ) {
            // A null or empty version is logged as a placeholder so the log line always has text.
            x = "[no version defined]";
        } else if ( x.length() > 64 ) {
            // Strings longer than 64 characters are cut to 63. For example, a 100-character
            // version becomes 63 characters, while one of exactly 64 is kept as is.
            x = x.substring(0, 63);
        }
        return x;
    }




    /** Authentication function.  This is used to mark the MCP as being authenticated
        to call other function in the MCP_i remote interface. */
    @Override
    public MCP_i authenticate(String instance, String client_ver, String java_ver)
        throws Exception, RemoteException {

        String client_version = this.clean_version(client_ver);
        String java_version   = this.clean_version(java_ver);

        // Set the session ID on the local class Datastore
        Session_ID id = Session_ID.next();

        // The session id is set before any check, so it stays on this datastore even when one of
        // the checks below throws. The same id goes to the new Datastore and into the log line.
        this.datastore.session_id(id);

        // The client and server must complete a handshake before this function is run
        if (this.handshake_completed == false) {
            // The handshake has to succeed before anything else, since it is what sets
            // authenticated_principal. authenticate() refuses to proceed until then.
            throw new Exception("The client and server have not completed the handshake process.");
        }

        // Detect when a user has done something untrustworthy in the client and attempted to use the MCP for authentication.
        if (this.root_mcp == true) {
            // The instance returned by the initial RMI connection is refused here. Clients must
            // call spawn() first and authenticate on the result.
            throw new Exception(
                "The MCP returned from the RMI server's initial connection "+
                "cannot be used for authentication."
            );
        }

        // Determine the user's principal and make sure they are permitted
        // to log into the system
        String principal = Kerberos.clean_principal(
            this.authenticated_principal, "/root", null
        );

        // Make sure the user's principal is on the ACL
        if (!this.acl.has_access(principal)) {
            throw new Exception(
                 "'" + principal + "' is not permitted access to the RMI server."
            );
        }

        // Authenticated operating user information
        User user = User.load(new NetDB_Datastore(this.datastore), principal);
        // Being on the ACL is not enough; an inactive user is refused here.
        if (!user.active()) {
            throw new Exception("'" + principal + "' is not active.");
        }

        // Enforce root rights and group membership if the server has that defined
        if (Property.fetch_as_Boolean("rmi.kerberos.require_root", "false")) {
            // When the group name is empty, require_root stays false and no root instance is
            // required. The rule applies only to members of the named group.
            String require_root_group_name = Property.fetch_as_String("rmi.kerberos.require_root.group_name", "");
            Boolean require_root = false;
            if ( (require_root_group_name != null) && (!require_root_group_name.equals("")) ) {
                for ( Group g : user.owners() ) {
                    if ( g.name().equals(require_root_group_name) ) {
                        require_root = true;
                        break;
                    }
                }
            }
            // Means someone tried to authenticate using a non-root instance when they should have been using a root instance.
            if ((require_root) && ((this.authenticated_principal == null) || (this.authenticated_principal.contains("/root") == false))) {
                // The "/root" test is made on the raw handshake principal, not on the cleaned one
                // used for the ACL and user lookup.
                throw new Exception(
                     "'" + principal + "' is required to use root instances for authentication."
                );
            }
        }

        // Form a new Datastore with all the right credentials and return the new object
        Datastore ds = new Datastore(
            this.datastore.service_name(),
            this.datastore.schema(),
            this.datastore.user_name(),
            this.datastore.user_password(),
            this.datastore.search_user_name(),
            this.datastore.search_user_password()
        );
        // A separate Datastore carries this session's id and operating user. Without it, those
        // per-session values would be written into the datastore shared by every spawned instance.
        ds.session_id(id);

        // set the logger and operating user on this Datastore
        ds.logger(this.datastore.logger());
        ds.operating_user(user);

        // Remove client information of dead threads before we return
        thread_info_cache_purge();

        // This uses the private constructor, so root_mcp keeps its default of true and acl stays
        // null. The returned instance therefore cannot itself call authenticate().
        MCP mcp = new MCP(this.port, ds, this.dir, this.backup_dir);
        mcp.authenticated = true;
        mcp.authenticated_principal = this.authenticated_principal;
        mcp.has_authenticated = true;

        // Add thread-safe user session caching
        synchronized (auth_lock) {
            // The key is the new instance's hashCode(), and check_authentication() looks up the
            // same key. Once the purge removes this entry, that instance stops being
            // authenticated. The purge thread is started from under this lock if none is running.
            authenticated_at.put(mcp.hashCode(), Instant.now());

            // Used to purge expired authentications.
            if (!auth_purging) { (new Thread(this)).start(); }
        }

        // Log clients and versions
        this.datastore.logger().info(
            id.toString() + " " + mcp.client_address + " authenticated as " +
            this.authenticated_principal +
            " using versions (client, java): " + client_version + " :: " + java_version
        );

        // Return an MCP instance that can actually be used
        return mcp;
    }

    // evaluate if the MCP is still authenticated.  Clean up the authentication
    // cache if needed.
    @Override
    public void check_authentication() throws Exception {
        check_authentication(false);
    }

    // evaluate if the MCP is still authenticated.  Clean up the authentication
    // cache if needed.
    public void check_authentication(Boolean allowed_root_instance) throws Exception {

        // Detect when an authenticated cache entry has gone missing and correct
        if (authenticated_at.get(hashCode()) == null) {
            this.authenticated = false;
        }

        // Allow a pass if this instance has authenticated at some point and the caller permits it
        if ((has_authenticated) && allowed_root_instance) {
            return;
        }

        // Deny rights violation
        if (!this.authenticated) {
            throw new Authentication_Required("You must authenticate before you can interact with the database.");
        }
    }


    /**
       @return access
       @see Access
    */
    @Override
    public Access_i access() throws Exception {
        check_authentication();
        // Every accessor checks authentication before building anything. Each queued object is
        // created once per MCP instance and bound to that instance's datastore, and so to its
        // session and operating user.
        if (this.access == null) { this.access = new Queued_Access(this.datastore); }
        return this.access;
    }

    @Override
    public AdminTeam_i admin_team() throws Exception {
        check_authentication();
        if (this.admin_team == null) { this.admin_team = new Queued_AdminTeam(this.datastore); }
        return this.admin_team;
    }

    @Override
    public Default_i global_default() throws Exception, RemoteException {
        check_authentication();
        if (this.global_default == null) { this.global_default = new Queued_Default(this.datastore); }
        return this.global_default;
    }

    @Override
    public DHCPoption_i dhcp_option() throws Exception {
        check_authentication();
        if (this.dhcp_option == null) { this.dhcp_option = new Queued_DHCPoption(this.datastore); }
        return this.dhcp_option;
    }

    @Override
    public DHCPservice_i dhcp_service() throws Exception {
        check_authentication();
        if (this.dhcp_service == null) { this.dhcp_service = new Queued_DHCPservice(this.datastore); }
        return this.dhcp_service;
    }

    @Override
    public Domain_i domain() throws Exception {
        check_authentication();
        if (this.domain == null) { this.domain = new Queued_Domain(this.datastore); }
        return this.domain;
    }

    /**
       @return ip_address IP Address
       @see IPaddress
    */
    @Override
    public IPaddress_i ip_address() throws Exception {
        check_authentication();
        if (this.ip_address == null) { this.ip_address = new Queued_IPaddress(this.datastore); }
        return this.ip_address;
    }

    /** Address Space
        @return ip_address_space
        @see stanford.netdb.objects.instances.IP.Address_Space */
    @Override
    public Address_Space_i ip_address_space() throws Exception {
        check_authentication();
        if (this.ip_address_space == null) { this.ip_address_space = new Queued_Address_Space(this.datastore); }
        return this.ip_address_space;
    }

    @Override
    public Interface_i iface() throws Exception {
        check_authentication();
        if (this.iface == null) { this.iface = new Queued_Interface(this.datastore); }
        return this.iface;
    }

    @Override
    public InterfaceType_i interface_type() throws Exception {
        check_authentication();
        if (this.interface_type == null) { this.interface_type = new Queued_InterfaceType(this.datastore); }
        return this.interface_type;
    }

	/** <p>Method for getting a queued_location object.</p>
        <p>This method adds the event to the server queue for processing and blocks until the
        result of the event can be returned.</p>
        <p>This method will be used for providing access to location objects.</p>
    <p>Often, the use of this method will be like this:<br>
    <code>Datastore ds = ... ;<br>
    Location_i li = ds.mcp().location();<br>
    Location location = li.info(id).build(Location.class);</code></p>
    @return location Queued_Location object.
    @see Queued_Location
    @see Queued_Location_Info
    @see Location
	*/
    @Override
    public Location_i location() throws Exception {
        check_authentication();
        if (location == null) { location = new Queued_Location(datastore); }
        return location;
    }

	/*
		@return log
		@see Queued_Log
	*/
    @Override
    public Log_i log() throws Exception {
        check_authentication();
        if (this.log == null) { this.log = new Queued_Log(this.datastore); }
        return this.log;
    }

	/*
		@return mx_record
		@see Queued_MXrecord
	*/
	@Override
	public MXrecord_i mx_record() throws Exception {
		check_authentication();
		if (this.mx_record == null) { this.mx_record = new Queued_MXrecord(this.datastore); }
		return this.mx_record;
	}

    /**
       @return make
       @see Make*/
    @Override
    public Make_i make() throws Exception {
        check_authentication();
        if (this.make == null) { this.make = new Queued_Make(this.datastore); }
        return this.make;
    }

    /**
       @return model
       @see Model */
    @Override
    public Model_i model() throws Exception {
        check_authentication();
        if (this.model == null) { this.model = new Queued_Model(this.datastore); }
        return this.model;
    }
    /**
       @return model type
       @see ModelType*/
    @Override
    public ModelType_i model_type() throws Exception {
        check_authentication();
        if (this.model_type == null) { this.model_type = new Queued_ModelType(this.datastore); }
        return this.model_type;
    }

    /**
       @return name
       @see Name */
    @Override
    public Name_i name() throws Exception {
        check_authentication();
        if (this.name == null) { this.name = new Queued_Name(this.datastore); }
        return this.name;
    }

    @Override
    public Network_i network() throws Exception {
        check_authentication();
        if (this.network == null) { this.network = new Queued_Network(this.datastore); }
        return this.network;
    }

    /** @see stanford.netdb.objects.instances.network_interface.Node*/
    @Override
    public Node_i node() throws Exception {
        check_authentication();
        if (this.node == null) { this.node = new Queued_Node(this.datastore); }
        return this.node;
    }
    @Override
    public NodeType_i node_type() throws Exception {
        check_authentication();
        if (this.node_type == null) { this.node_type = new Queued_NodeType(this.datastore); }
        return this.node_type;
    }

    /*
        @return operating system
        @see OS */
    @Override
    public OS_i os() throws Exception {
        check_authentication();
        if (this.os == null) { this.os = new Queued_OS(this.datastore); }
        return this.os;
    }

    /**
       @return organization
       @see Organization_i */
    @Override
    public Organization_i organization() throws Exception {
        check_authentication();
        if (this.organization == null) { this.organization = new Queued_Organization(this.datastore); }
        return this.organization;
    }

    /**
       @return owner
       @see Owner_i */
    @Override
    public Owner_i owner() throws Exception {
        check_authentication();
        if (this.owner == null) { this.owner = new Queued_Owner(this.datastore); }
        return this.owner;
    }

    /**
       @return person
       @see Person_i */
    @Override
    public Person_i person() throws Exception {
        check_authentication();
        if (this.person == null) { this.person = new Queued_Person(this.datastore); }
        return this.person;
    }

    @Override
    public State_i state() throws Exception {
        check_authentication();
        if (this.state == null) { this.state = new Queued_State(this.datastore); }
        return this.state;
    }

    /**
       @return TXT record
       @see TXT_Record_i */
    @Override
    public TXT_Record_i txt_record() throws Exception {
        check_authentication();
        if (this.txt_record == null) { this.txt_record = new Queued_TXT_Record(this.datastore); }
        return this.txt_record;
    }

    public TXT_Value_i txt_value() throws Exception {
        check_authentication();
        if (this.txt_value == null) { this.txt_value = new Queued_TXT_Value(this.datastore); }
        return this.txt_value;
    }

    /** User_i
        @return user
        @see User_i */
    @Override
    public User_i user() throws Exception {
        check_authentication();
        if (this.user == null) { this.user = new Queued_User(this.datastore); }
        return this.user;
    }

    /** vlan.Info() */
    @Override
    public VLANarea_i vlan_area() throws Exception {
        check_authentication();
        if (this.vlan_area == null) { this.vlan_area = new Queued_VLANarea(this.datastore); }
        return this.vlan_area;
    }

    /** Directory_i is a wrapper for the Directory class. */
    @Override
    public Directory_i directory() throws Exception {
        check_authentication();
        // The directory wrapper also gets both directories. backup_dir is passed as the source
        // copy of dir.
        if (this.directory == null) { this.directory = new Queued_Directory(this.datastore, dir, backup_dir); }
        return this.directory;
    }

    @Override
    public SS_i simple_search() throws Exception {
        check_authentication();
        if (this.simple_search == null) { this.simple_search = new Queued_SS(this.datastore); }
        return this.simple_search;
    }

    @Override
    public Full_Search_i full_search() throws Exception, RemoteException {
        // Passing true keeps full search reachable by an instance that authenticated once, even
        // after its cache entry has expired.
        check_authentication(true);
        if (this.full_search == null) { this.full_search = new Queued_Full_Search(this.datastore); }
        return this.full_search;
    }


    // cache for client RMI information
    public static void save_client_info(Client_Info client) {
        if (client != null) {
            synchronized (client_info_lock) {
                // Entries are keyed by thread. A later call on the same RMI thread replaces the
                // entry, and entries for dead threads are removed by thread_info_cache_purge(). A
                // null client is not stored.
                active_client_info.put(Thread.currentThread(), client);
            }
        }
    }


    // Return the client information stored in the cache for the RMI call
    public static Client_Info connected_client_info() {
        Client_Info result = null;
        synchronized(client_info_lock) {
            result = active_client_info.get(Thread.currentThread());
            // When nothing was saved for this thread, a client named "unknown" at version "0.0.0"
            // is returned instead of null.
            if (result == null) { result = new Client_Info("unknown", "0.0.0"); }
        }
        return result;
    }

    public static Version connected_client_version() {
        return connected_client_info().version();
    }

    public static int version_compare(String version) {
        // Any failure, such as an unparsable version, yields -1. That is the same result as the
        // connected client being older.
        int result = -1;
        try {
            result = connected_client_version().compareTo(new Version(version));
        } catch (Exception e) { e.printStackTrace(); }
        return result;
    }


    /**
     * Called both from authenticate() and from the purge loop. Any exception is swallowed, so a
     * failed purge never blocks authentication.
     */
    private static void thread_info_cache_purge() {
        // Purge the cache for expired entries
        if (active_client_info.size() > 0) {
            // Purge the client_info cache of any dead Threads periodically.
            synchronized(client_info_lock) {
                try {
                    // The keys are copied to an array first so entries can be removed while
                    // looping. Iterating the live key set while removing would fail.
                    for (Object o : active_client_info.keySet().toArray()) {
                        if (!((Thread) o).isAlive()) {
                                active_client_info.remove(o);
                        }
                    }
                } catch (Exception e) { } // This is best effort.  There is nothing to do about exceptions.
            }
        }
    }

    // Thread which purges expired authentications from authenticated_at
    // and dead threads from active_client_info
    @Override
    public void run () {

        // Only one purge loop is meant to run. authenticate() starts a new thread whenever the
        // flag is false, and this check makes any extra thread return at once.
        if (auth_purging) { return; }
        auth_purging = true;

        try {
            for (;;) {
                    synchronized(auth_lock) {
                        try {
                            // Entries older than auth_lifetime seconds are dropped. For example,
                            // at 10:15:00 with a lifetime of 600, purge_before is 10:05:00, so a
                            // session recorded at 10:04:59 is removed.
                            Instant purge_before = Instant.now().minusSeconds(auth_lifetime);
                            // The keys are copied to an array first so expired entries can be
                            // removed while looping.
                            for (Object o : authenticated_at.keySet().toArray()) {
                                if (authenticated_at.get(o).compareTo(purge_before) < 0) {
                                        authenticated_at.remove(o);
                                }
                            }
                        } catch (Exception e) { e.printStackTrace(); } // this doesn't need to happen on the console but might be good to have in a log somewhere
                    }
                    thread_info_cache_purge();
                    // The wait is auth_purge_frequency * 1000 ms, which is 3,600,000 ms at the
                    // default. A session can therefore stay valid for up to about 600 + 3600
                    // seconds before this loop removes it.
                    Thread.sleep(auth_purge_frequency * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace(); // same story as the inner e.printStackTrace
            // The loop ends only by an exception, including an interrupt during sleep. Clearing
            // the flag lets the next authenticate() start a fresh purge thread.
            auth_purging = false;
        }
    }


}
