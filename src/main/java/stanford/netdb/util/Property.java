package stanford.netdb.util;

/**
 * The <i>Property</i> class is used internally by NetDB to fetch values stored in <b>config</b> files.
 */
public class Property {

/**
 * Default suffix for NetDB <b>config</b> files
 */
public static final String DEFAULT_CONFIG_SUFFIX = ".config";

/**
 * Default CSS to tag around the data in HTML pages
 */
public static final String DEFAULT_CSS_DATA_TAG = "netdb_data";

/**
 * Default CSS to tag around the &lt;title&gt; value in HTML pages
 */
public static final String DEFAULT_CSS_TITLE_TAG = "netdb_title";

/**
 * Default database fetch size used for procedures
 */
public static final String DEFAULT_DATABASE_FETCH_SIZE_PROCEDURE = "100";

/**
 * Default database fetch size used for select statements
 */
public static final String DEFAULT_DATABASE_FETCH_SIZE_SELECT = "500";

/**
 * Default value for the maximum number of tasks in the database proxy server
 */
public static final String DEFAULT_DATABASE_MAX_CONCURRENT_TASKS = "0";

/**
 * Default limit for the maximum number of tasks in the database proxy server
 */
public static final String DEFAULT_DATABASE_MAX_CONCURRENT_LIMIT = "0";

/**
 * Default maximum number of database attempts for a read task
 */
public static final String DEFAULT_DATABASE_READ_MAX_TRIES = "3";

/**
 * Default timeout before throwing an exception for a read task
 */
public static final String DEFAULT_DATABASE_READ_TIMEOUT = "300";

/**
 * Default schema used by database queries
 */
public static final String DEFAULT_DATABASE_SCHEMA = "netdb";

/**
 * Default database type to connect to (Oracle_JDBC)
 */
public static final String DEFAULT_DATABASE_TYPE = "oracle";

/**
 * Default maximum number of database attempts for a read/write task
 */
public static final String DEFAULT_DATABASE_WRITE_MAX_TRIES = "5";

/**
 * Default timeout before throwing an exception for a read/write task
 */
public static final String DEFAULT_DATABASE_WRITE_TIMEOUT = "3";

/**
 * Default timeout before idling out database connection pool (in minutes)
 */
public static final String DEFAULT_DATABASE_POOL_IDLE_TIME = "5m";

/**
 * Default frequency to clean database connection pool (in minutes)
 */
public static final String DEFAULT_DATABASE_POOL_CLEAN_FREQUENCY = "1m";

/**
 * Default option to display NetDB_NE interface custom fields on NetDB_NE status pages
 */
public static final String DEFAULT_DISPLAY_NODE_CUSTOM_FIELDS = "false";

/**
 * Default option to display NetDB room identifier for interfaces on NetDB_NE status pages
 */
public static final String DEFAULT_DISPLAY_NODE_ROOM = "false";

/**
 * Default option to display device status for when interfaces on NetDB_NE status pages
 */
public static final String DEFAULT_DISPLAY_NODE_STATE = "true";

/**
 * Default option to display the assigned users for a NetDB_Node on NetDB_NE status pages
 */
public static final String DEFAULT_DISPLAY_NODE_USERS = "false";

/**
 * Default key used when authenticating users in HttpServletRequest
 */
public static final String DEFAULT_HTTP_AUTH_USER_KEY = "Webauthproxy";

/**
 * Default web URL to directory records for people
 */
public static final String DEFAULT_HTTP_DIRECTORY_URL = "http://no.url.defined/";

/**
 * Default port used for the NetDB web server
 */
public static final String DEFAULT_HTTP_PORT = "8080";

/**
 * Default root directory where the templates subdirectory is maintained
 */
public static final String DEFAULT_HTTP_TEMPLATE_ROOT = "templates/";

/**
 * Default option to limit the NetDB web server to the domain defined in the CAS_realm value
 */
public static final String DEFAULT_HTTP_DOMAIN_LIMITED = "false";

/**
 * Default prefix used for DNS SRV lookups of NetDB RMI servers
 */
public static final String DEFAULT_RMI_SRV_PREFIX = "_rmi._tcp.";

/**
 * Default number of times the {@link RMI_Cursor} client will recalculate the preferred host to query
 */
public static final String DEFAULT_RMI_SERVER_DISCOVERY_MAX_TRIES = "3";

/**
 * Default timeout to establish a connection to a specific remote host
 */
public static final String DEFAULT_RMI_SERVER_DISCOVERY_TIMEOUT = "500";

/**
 * Default implementor class for all {@link Logger} functions
 */
public static final String DEFAULT_LOGGING_CLASS = "stanford.netdb.logging.Silent_Logger";

/**
 * Default implementor class for logging formatting functions
 */
public static final String DEFAULT_LOGGING_FORMATTER_CLASS = "stanford.netdb.logging.NetDB_Formatter";

/**
 * Default logging level
 */
public static final String DEFAULT_LOGGING_LEVEL = "INFO";

/**
 * Default implementor class to handle error logging when the main class is down
 */
public static final String DEFAULT_BACKUP_LOGGING_CLASS = "stanford.netdb.logging.Silent_Logger";

/**
 * Default {@link Resource_Pool} key for the client version (as implemented by the NetDB client)
 */
public static final String DEFAULT_RESOURCE_CLIENT_VERSION = "client_version";

/**
 * Default {@link Resource_Pool} key for the server version compatible with the client
 */
public static final String DEFAULT_RESOURCE_SERVER_VERSIONS = "compatible_versions";

/**
 * Default {@link Resource_Pool} key for RMI Kerberos authentication principal
 */
public static final String DEFAULT_RESOURCE_RMI_KERBEROS_PRINCIPAL = "rmi_kerberos_principal";

/**
 * Default implementor class for REST authentication
 */
public static final String DEFAULT_REST_AUTH_CLASS = "stanford.netdb.rest.OAuth";

/**
* Name of the <b>config</b> file to suffix to each tier
*/
public static final String CONFIG_SUFFIX = "config.suffix";

/**
* The default configuration file
*/
public static final String CONFIG = "config";

/**
* An "overflow" configuration file
*/
public static final String CONFIG_01 = "config.1";

/**
* An "overflow" configuration file
*/
public static final String CONFIG_02 = "config.2";

/**
* An "overflow" configuration file
*/
public static final String CONFIG_03 = "config.3";

/**
* An "overflow" configuration file
*/
public static final String CONFIG_04 = "config.4";

/**
* An "overflow" configuration file
*/
public static final String CONFIG_05 = "config.5";

/**
* An "overflow" configuration file
*/
public static final String CONFIG_06 = "config.6";

/**
* An "overflow" configuration file
*/
public static final String CONFIG_07 = "config.7";

/**
* An "overflow" configuration file
*/
public static final String CONFIG_08 = "config.8";

/**
* An "overflow" configuration file
*/
public static final String CONFIG_09 = "config.9";

/**
* Type of database to attach to.  Currently only JDBC / Oracle is supported.
*/
public static final String DATABASE_TYPE = "database.type";

/**
* Service name for the database connection
*/
public static final String DATABASE_SERVICE_NAME = "database.service_name";

/**
* Schema for the database connection
*/
public static final String DATABASE_SCHEMA = "database.schema";

/**
* Username / login for the database connection
*/
public static final String DATABASE_USER = "database.user";

/**
* Password for the database connection
*/
public static final String DATABASE_PASSWORD = "database.password";

/**
 * userame for the database connection used in search
 */
public static final String DATABASE_SEARCH_USER = "database.search_user";

/**
 * password for the database connection used in search
 */
public static final String DATABASE_SEARCH_PASSWORD = "database.search_password";

/**
* The maximum number of tasks in the database proxy.  &lt;= 0 means that there is not limit.
*/
public static final String DATABASE_MAX_CONCURRENT_TASKS = "database.max_concurrent_tasks";

/**
* The maximum number of tasks allowed for the database.  &lt;= 0 means that there is not limit.
*/
public static final String DATABASE_MAX_CONCURRENT_LIMIT = "database.max_concurrent_limit";

/**
* The number of rows to attempt to return in a stored procedure fetch.
*/
public static final String DATABASE_FETCH_SIZE_PROCEDURE = "database.fetch_size.procedure";

/**
* The number of rows to attempt to return in a select statement fetch.
*/
public static final String DATABASE_FETCH_SIZE_SELECT = "database.fetch_size.select";

/**
* Whether or not that database should be considered offline for maintenance
*/
public static final String DATABASE_OFFLINE = "database.offline";

/**
* If the database is offline, the string reason should be stored here
*/
public static final String DATABASE_OFFLINE_REASON = "database.offline_reason";

/**
* Timeout value for a database read request
*/
public static final String DATABASE_READ_TIMEOUT = "database.read_timeout";

/**
* Number of times to retry a read request on a timeout/dropped connection
*/
public static final String DATABASE_READ_MAX_TRIES = "database.read_max_tries";

/**
* Timeout value for a database read or write request
*/
public static final String DATABASE_WRITE_TIMEOUT = "database.write_timeout";

/**
* Number of times to retry a write request on a timeout/dropped connection
*/
public static final String DATABASE_WRITE_MAX_TRIES = "database.write_max_tries";

/**
* Specifies logging and timing of all SQL request needed to fulfill an API request
*/
public static final String DATABASE_SQL_TIMING = "database.sql.timing";

/**
* Amount of time to allow a database connection to stay idle before forcing a new connect when recycled.
*/
public static final String DATABASE_POOL_IDLE_TIME = "database.pool.idle_time";

/**
* How often to clean the database connection pool
*/
public static final String DATABASE_POOL_CLEAN_FREQUENCY = "database.pool.clean_frequency";

/**
* The time zone set in the {@link NetDB} database (if a different locale then the server hosting the API)
*/
public static final String DATABASE_TIMEZONE = "database.timezone";

/**
 * Whether or not the server should still start even if there are database connection errors
 */
public static final String DATABASE_IGNORE_CONNECTION_ERRORS = "database.ignore_connection_errors";

/**
* The current RMI host for the MCP class
*/
public static final String RMI_HOST = "rmi.host";

/**
* The RMI port of the MCP class
*/
public static final String RMI_PORT = "rmi.port";

/**
* The designated port for the MCP rmi port.
*/
public static final String RMI_MCP_PORT = "rmi.mcp_port";

/**
* The designated port for the data rmi port.
*/
public static final String RMI_DATA_PORT = "rmi.data_port";

/**
* Whether to print detailed logging info about each RMI transaction: time to serialize, size, time to connect, time to disconnect, client version, etc.
*/
public static final String RMI_DEBUG_TRANSACTIONS = "rmi.debug_transactions";

/**
* Essentially a kill switch for old clients.  If the NetDB client version is older than that defined by the RMI server, the client will be prompted to update on every command.
*/
public static final String RMI_ALERT_CLIENTS_TO_UPDATE = "rmi.alert_clients_to_update";

/**
* Boolean to control whether or not the server should only use TCP or UDP/TCP on client transactions.
*/
public static final String RMI_KERBEROS_FORCE_TCP = "rmi.kerberos.force_tcp";

/**
* The Kerberos Keytab file required for authenticated RMI on this server.
*/
public static final String RMI_KERBEROS_KEYTAB = "rmi.kerberos.keytab";

/**
* The available Kerberos principal required for authenticated RMI on this server.
*/
public static final String RMI_KERBEROS_PRINCIPAL = "rmi.kerberos.principal";

/**
* Boolean to control whether or not the user must have sudo permissions before the connection is accepted.
*/
public static final String RMI_KERBEROS_REQUIRE_ROOT = "rmi.kerberos.require_root";

/**
* The full name of a group who can be accepted for authenticated RMI on this server.  If this name is null but the require_root value is true, a user must have sudo permissions to proceed.
*/
public static final String RMI_KERBEROS_REQUIRE_ROOT_GROUP_NAME = "rmi.kerberos.require_root.group_name";

/**
* Prefix used for DNS SRV lookups of NetDB RMI servers
*/
public static final String RMI_SRV_PREFIX = "rmi.srv_prefix";

/**
* Number of times the {@link RMI_Cursor} should retry finding the preferred host to query.
*/
public static final String RMI_SERVER_DISCOVERY_MAX_TRIES = "rmi.server.discovery.max_tries";

/**
* Length of time (milliseconds) for the {@link RMI_Cursor} to discover the preferred host to query.
*/
public static final String RMI_SERVER_DISCOVERY_TIMEOUT = "rmi.server.discovery.timeout";

/**
* Whether or not an RMI exceptions thrown should be logged (per exception) or only count against a profile
*/
public static final String RMI_LOG_ALL_EXCEPTIONS = "rmi.log_all_exceptions";

/**
* Folder location of the keystore definitions used for RMI connections
*/
public static final String RMI_KEYSTORE = "rmi.keystore";

/**
* Password for the keystore
*/
public static final String RMI_KEYSTORE_PASSWORD = "rmi.keystore.password";

/**
* The current hostname for the HTTP class
*/
public static final String HTTP_HOST = "http.host";

/**
* The HTTP port of the HTTP class
*/
public static final String HTTP_PORT = "http.port";

/**
* The maximum HTTP GET header size.
*/
public static final String HTTP_HEADER_SIZE = "http.header_size";

/**
* Only for devs!  Option to bypass auth directives to serve page content without regard to authenticated user
*/
public static final String HTTP_BYPASS_USER_AUTH = "http.bypass_user_authentication";

/**
* The default NetID to use for servlets when the authentication parsing fails
*/
public static final String HTTP_DEFAULT_NETID = "http.default_netid";

/**
* Key used when authenticating users in HttpServletRequest
*/
public static final String HTTP_AUTH_USER_KEY = "http.authenticated_user_key";

/**
* Web URL to directory records for people
*/
public static final String HTTP_DIRECTORY_URL = "http.directory.url";

/**
* Directory containing templates used for custom node rendering
*/
public static final String HTTP_CUSTOM_NODE_VIEW_DIRECTORY = "http.custom_node_view_directory";

/**
* Comma separated list of classes implementing {@link Custom_Node} and {@link stanford.netdb.NetDB_NE_Status} to use when rendering custom node views
*/
public static final String HTTP_CUSTOM_NODE_VIEWS = "http.custom_node_views";

/**
* Whether this is a local copy for development testing (true) or a deployment environment
*/
public static final String HTTP_DEV_MODE = "http.dev_mode";

/**
* Whether this environment is for demos or end-user training (true) or a general purpose server
*/
public static final String HTTP_DEMO_MODE = "http.demo_mode";

/**
* Whether to enable feedback mechanisms on the interface
*/
public static final String HTTP_FEEDBACK = "http.feedback";

/**
* The URL used for sending feedback via the interface
*/
public static final String HTTP_FEEDBACK_URL = "http.feedback.url";

/**
* The URL root for NetDB help or wiki files
*/
public static final String HTTP_HELP_ROOT = "http.help.root";

/**
* The name of the network administration unit using the tool
*/
public static final String HTTP_DEPARTMENT = "http.department";

/**
* The URL for the network administration unit using the tool used to generate a link to their help documentation
*/
public static final String HTTP_DEPARTMENT_URL = "http.department.url";

/**
* The name of the organization that both manages the tool and allocates the resources managed using the tool
*/
public static final String HTTP_ORGANIZATION = "http.organization";

/**
* The URL for the organization that both manages the tool and allocates the resources managed using the tool
*/
public static final String HTTP_ORGANIZATION_URL = "http.organization.url";

/**
* The v-number (major/minor/bugfix format) version for this release
*/
public static final String HTTP_RELEASE_VERSION = "http.release.version";

/**
* The URL for the release notes detailing the v-number
*/
public static final String HTTP_RELEASE_VERSION_URL = "http.release.version.url";

/**
* The letter (semi-memorable) name for this release
*/
public static final String HTTP_RELEASE_NAME = "http.release.name";

/**
* The URL for the release notes detailing the letter name of the release
*/
public static final String HTTP_RELEASE_NAME_URL = "http.release.name.url";

/**
* How long to keep a search cache on the server
*/
public static final String HTTP_SEARCH_CACHE_AGE = "http.search_cache_age";

/**
* Where to store search caches on the server
*/
public static final String HTTP_SEARCH_CACHE_PATH = "http.search_cache_path";

/**
* How often to check templates for updates
*/
public static final String HTTP_TEMPLATE_CHECK_INTERVAL = "http.template_check_interval";

/**
* Root directory where the templates subdirectory is maintained
*/
public static final String HTTP_TEMPLATE_ROOT = "http.template_root";

/**
 * Read like every other key. For example, the environment variable
 * "netdb_http_move_interface_types" overrides the "http.move_interface_types" system property.
 */
public static final String HTTP_MOVE_INTERFACE_TYPES = "http.move_interface_types";

/**
* The name for the link to the about page
*/
public static final String HTTP_ABOUT_NAME = "http.about.name";

/**
* The URL for the location where the about.html directive file lives
*/
public static final String HTTP_ABOUT_URL = "http.about.url";

/**
* The name of a common place to find updates about NetDB scheduled outages
*/
public static final String HTTP_UPDATE_SCHEDULE_NAME = "http.update_schedule.name";

/**
* The URL for a common place to find updates form NetDB scheduled outages
*/
public static final String HTTP_UPDATE_SCHEDULE_URL = "http.update_schedule.url";

/**
* The name for the link to the NetDB API reference (like Swagger, etc.)
*/
public static final String HTTP_API_NAME = "http.api.name";

/**
* The URL for the NetDB API reference page (like Swagger, etc.)
*/
public static final String HTTP_API_URL = "http.api.url";

/**
* The name of the main link (like Confluence wiki, etc.) for "how to" information about the RMI interface
*/
public static final String HTTP_RMI_NAME = "http.rmi.name";

/**
* The URL for the main link for "how to" information about the RMI interface
*/
public static final String HTTP_RMI_URL = "http.rmi.url";

/**
* The name for the link to the NetDB CLI reference
*/
public static final String HTTP_CLI_NAME = "http.cli.name";

/**
* The URL for the CLI reference
*/
public static final String HTTP_CLI_URL = "http.cli.url";

/**
* Whether or not NetDB filters unknown fully qualified domain names out of the results for a search / index
*/
public static final String HTTP_DOMAIN_LIMITED = "http.domain.limited";

/**
* Whether or not NetDB search mechanism will load DNS hosts first or present DHCP hosts ahead of DNS records
*/
public static final String HTTP_GENERATION_DNS_FIRST = "http.generation.dns.first";

/**
* Integer value that attempts to weigh particular variables to change the overall order that results generated from the NetDB search mechanism.
*/
public static final String HTTP_GENERATION_DNS_INTERVAL = "http.generation.dns.interval";

/**
* Whether or not NetDB search mechanism will load DHCP hosts first or present DNS records ahead of DHCP records
*/
public static final String HTTP_GENERATION_DHCP_FIRST = "http.generation.dhcp.first";

/**
* Integer value that attempts to weigh particular variables to change the overall order that results generated from the NetDB search mechanism.
*/
public static final String HTTP_GENERATION_DHCP_INTERVAL = "http.generation.dhcp.interval";

/**
* The server identifier to display in the web interface
*/
public static final String HTTP_SERVER_IDENTIFIER = "http.server_identifier";

/**
* Whether or not to log support.[txt|html] path requests in the audit log table
*/
public static final String HTTP_LOG_SUPPORT_FILES = "http.log.support_files";

/**
* Whether or not to keep web interface caches up to date
*/
public static final String HTTP_CACHES_KEEP_UPDATED = "http.caches.keep_updated";

/**
* The HTTP host of the REST class
*/
public static final String REST_HOST = "rest.host";

/**
* The HTTP port of the REST class
*/
public static final String REST_PORT = "rest.port";

/**
* Location of the keystore for the SSL socket
*/
public static final String REST_KEYSTORE = "rest.keystore";

/**
* Password for the keystore
*/
public static final String REST_KEYSTORE_PASSWORD = "rest.keystore_password";

/**
* Class implementation for authentication
*/
public static final String REST_AUTH_CLASS = "rest.auth_class";

/**
* The URL root for NetDB REST help and documention (i.e. swagger, etc)
*/
public static final String REST_HELP_ROOT = "rest.help.root";

/**
* Whether to include the full stack trace in REST responses where exceptions were raise
*/
public static final String REST_STACK_TRACE = "rest.stack_trace";

/**
* NetID to use if the _NO_AUTH class is used by the database (debugging only)
*/
public static final String NO_AUTH_NETID = "no_auth.netid";

/**
* Boolean value to trigger parsing the Authorization header value for the auth credentials
*/
public static final String NO_AUTH_USE_HEADER = "no_auth.use_header";

/**
* OAuth issuer URL for the relying party
*/
public static final String OAUTH_ISSUER_URL = "oauth.issuer_url";

/**
* OAuth introspection URL for attempting to validate OAuth tokens
*/
public static final String OAUTH_INTROSPECTION_URL = "oauth.introspection_url";

/**
* OAuth unique client ID for the relying party
*/
public static final String OAUTH_CLIENT_ID = "oauth.client_id";

/**
* OAuth secret for the relying party
*/
public static final String OAUTH_CLIENT_SECRET = "oauth.client_secret";

/**
* Whois lookup URL endpoint
*/
public static final String WHOIS_LOOKUP_URL = "whois.lookup_url";

/**
* Implementor class used to grab values from a directory instance (Active Directory or LDAP)
*/
public static final String DIRECTORY_CLASS = "directory.class";

/**
* File to pull directory information from for directory instances
*/
public static final String DIRECTORY_FILE = "directory.file";

/**
* URL to pull directory information from for directory instances
*/
public static final String DIRECTORY_URL = "directory.url";

/**
* Kerberos Keytab file required for automated login on the directory instance
*/
public static final String DIRECTORY_KERBEROS_KEYTAB = "directory.kerberos.keytab";

/**
* Kerberos principal required for automated login on the directory instance
*/
public static final String DIRECTORY_KERBEROS_PRINCIPAL = "directory.kerberos.principal";

/**
* Implementor class used to grab values from a backup lookup directory instance (Active Directory or LDAP)
*/
public static final String DIRECTORY_BACKUP_CLASS = "directory.backup.class";

/**
* Implementor class for all {@link Logger} functions
*/
public static final String LOGGING_CLASS = "logging.class";

/**
* Implementor class for logging formatting functions
*/
public static final String LOGGING_FORMATTER_CLASS = "logging.formatter.class";

/**
* Whether to include the process thread in log entries
*/
public static final String LOGGING_INCLUDE_THREAD = "logging.include_thread";

/**
* Whether to include the date info in log entries
*/
public static final String LOGGING_INCLUDE_DATE = "logging.include_date";

/**
* Whether to include the port number info in log entries
*/
public static final String LOGGING_INCLUDE_PORT = "logging.include_port";

/**
* Whether to include the version info in log entries
*/
public static final String LOGGING_INCLUDE_VERSION = "logging.include_version";

/**
* Log level (INFO, WARNING, SEVERE, etc.)
*/
public static final String LOGGING_LEVEL = "logging.level";

/**
* Comma separated list of exceptions that should be ignored (not logged or sent to backup logging)
*/
public static final String LOGGING_IGNORED_EXCEPTIONS = "logging.ignored_exceptions";

/**
* File path for the text file listing exceptions that should be ignored (not logged or sent to backup logging)
*/
public static final String LOGGING_IGNORED_EXCEPTIONS_PATH = "logging.ignored_exceptions.path";

/**
* Implementor class to handle error logging when the main class is down
*/
public static final String BACKUP_LOGGING_CLASS = "backup_logging.class";

/**
* Syslog Facility to deliver backup error logging
*/
public static final String BACKUP_LOGGING_SYSLOG_FACILITY = "backup_logging.syslog.facility";

/**
* Syslog Priority to deliver backup error logging
*/
public static final String BACKUP_LOGGING_SYSLOG_PRIORITY = "backup_logging.syslog.priority";

/**
* Syslog hostname to deliver backup error logging
*/
public static final String BACKUP_LOGGING_SYSLOG_HOST = "backup_logging.syslog.host";

/**
* Syslog port to deliver backup error logging
*/
public static final String BACKUP_LOGGING_SYSLOG_PORT = "backup_logging.syslog.port";

/**
* Syslog container port for backup error logging
*/
public static final String BACKUP_LOGGING_SYSLOG_LOCAL_PORT = "backup_logging.syslog.local_port";

/**
* Length of time until Syslog logging with backup error logging disconnects and reconnects
*/
public static final String BACKUP_LOGGING_SYSLOG_CONNECTION_AGE = "backup_logging.syslog.connection_age";

/**
* String used to identify the server process in Syslog for backup error logging
*/
public static final String BACKUP_LOGGING_SYSLOG_ID_STRING = "backup_logging.syslog.ID_string";

/**
* File path to write error logging information
*/
public static final String BACKUP_LOGGING_FILE_LOGGER_PATH = "backup_logging.file_logger.path";

/**
* Whether standard error logging should be printed to STDERR as well.
*/
public static final String CONSOLE_STDERR = "logging.console.stderr";

/**
* Syslog Facility to deliver error logging
*/
public static final String SYSLOG_FACILITY = "logging.syslog.facility";

/**
* Syslog Priority to deliver error logging
*/
public static final String SYSLOG_PRIORITY = "logging.syslog.priority";

/**
* Syslog hostname to deliver error logging
*/
public static final String SYSLOG_HOST = "logging.syslog.host";

/**
* Syslog port to deliver error logging
*/
public static final String SYSLOG_PORT = "logging.syslog.port";

/**
* Syslog container port for error logging
*/
public static final String SYSLOG_LOCAL_PORT = "logging.syslog.local_port";

/**
* Length of time until Syslog logging disconnects and reconnects
*/
public static final String SYSLOG_CONNECTION_AGE = "logging.syslog.connection_age";

/**
* String used to identify the server process in Syslog
*/
public static final String SYSLOG_ID_STRING = "logging.syslog.ID_string";

/**
* File location to write log entries
*/
public static final String FILE_LOGGER_PATH = "logging.file_logger.path";

/**
* Resource pool tag for the client version (as implemented by the NetDB client)
*/
public static final String RESOURCE_CLIENT_VERSION = "resource.client_version";

/**
* Resource pool tag for the compatible server version for this client
*/
public static final String RESOURCE_SERVER_VERSIONS = "resource.server_versions";

/**
* Resource pool tag for RMI Kerberos authentication principal
*/
public static final String RESOURCE_RMI_KERBEROS_PRINCIPAL = "resource.rmi_kerberos_principal";

/**
 * Whether or not Velocity should cache templates or load them on every use
 */
public static final String VELOCITY_CACHE_TEMPLATES = "velocity.cache_templates";

/**
* Filepath to Access Control List (ACL) management file
*/
public static final String ACL_PATH = "acl.path";

/**
* The length of time a particular ACL is considered valid (no rechecks on a NetDB server DB transaction)
*/
public static final String ACL_AGE = "acl.age";

/**
* CSS directives used on &lt;title&gt; entries in web pages
*/
public static final String CSS_TITLE_TAG = "css.title.tag";

/**
* CSS directives used on spans or divisions highlighting returned data
*/
public static final String CSS_DATA_TAG = "css.data.tag";

/**
* String date format for API data output
*/
public static final String DATE_FORMAT_STRING = "date_format.string";

/**
* String date format used on API JSON method outputs
*/
public static final String DATE_FORMAT_JSON = "date_format.json";

  /**
  * Does the heavy lifting of verifying and fixing Boolean values stored in a Properties collection
  * 
  * @param key The configuration key requested
  * @return Boolean value, false on failure
  */
  public static Boolean fetch_as_Boolean( String key ) {
    // The cast picks the String overload, because a bare null would match both the Boolean and
    // String overloads and fail to compile as ambiguous. With no default, an absent key reads as
    // false.
    return fetch_as_Boolean( key, ( String ) null );
  }

  /**
  * Does the heavy lifting of verifying and fixing Boolean values stored in a Properties collection.  Static inner wrapper to {@link Property#fetch_as_Boolean(String, String)}.
  * 
  * @param key The configuration key requested
  * @param default_value Default value
  * @return Boolean value, false on failure
  */
  public static Boolean fetch_as_Boolean( String key, Boolean default_value ) {
    // A null default is treated as false, so the String overload always receives "true" or "false"
    // and never null from this path.
    if( default_value == null ) {
      default_value = false;
    }

    // The Boolean default goes through its text form so that the String overload parses it back
    // with the same yes/on/true rule as a configured value.
    return fetch_as_Boolean( key, default_value.toString() );
  }

  /**
  * Does the heavy lifting of verifying and fixing Boolean values stored in a Properties collection
  * 
  * @param key The configuration key requested
  * @param default_value Default value
  * @return Boolean value, false on failure
  */
  public static Boolean fetch_as_Boolean( String key, String default_value ) {
    // The default only fills in when the system property is absent. A non-empty "netdb_"
    // environment variable still overrides both.
    String value = fetch_as_String( key, default_value );
    // Anything that is not one of the accepted words yields false. This includes null, "1", "y",
    // "enabled" and padded text such as " true".
    Boolean result = false;
    String lower_case = null; 

    if( value != null ) {
      // The match ignores case, so "TRUE", "Yes" and "ON" all count as true. No trimming is done.
      lower_case = value.toLowerCase();
      if( lower_case.equals( "yes" ) || lower_case.equals( "on" ) || lower_case.equals( "true" ) ) {
        result = true;
      }
    }

    return result;
  }

  /**
  * Does the heavy lifting of verifying and fixing Integer (int) values stored in a Properties collection
  * 
  * @param key The configuration key requested
  * @return int value, 0 on failure
  */
  public static int fetch_as_int( String key ) {
    // With no default, a missing or blank value returns 0.
    return fetch_as_int( key, null );
  }

  /**
  * Does the heavy lifting of verifying and fixing Integer (int) values stored in a Properties collection
  * 
  * @param key The configuration key requested
  * @param default_value Default value if the result fails QC
  * @return int value, 0 on failure
  */
  public static int fetch_as_int( String key, String default_value ) {
    // The default is passed here so it applies when the system property is absent.
    String value = fetch_as_String( key, default_value );

    // A second fallback covers a key that is present but set to "" or only whitespace, which
    // fetch_as_String returns as is. For example, -Dkey= with default "100" yields 100 rather than
    // 0.
    if( value == null || value.trim().equals( "" ) ) {
      value = default_value;
    }

    // Reached only when both the configured value and the default are null or blank. That case
    // maps to 0, which callers such as the concurrency limit treat as "no limit".
    if( value == null || value.trim().equals( "" ) ) {
      return 0;
    } else {
      // Only the emptiness test trims. The string parsed is the untrimmed one, so " 42 " or a
      // suffixed value such as "5m" throws NumberFormatException instead of returning 0. Values
      // above Integer.MAX_VALUE throw the same way.
      return Integer.parseInt( value );
    }
  }

  /**
  * Does the heavy lifting of verifying and fixing Long (long) values stored in a Properties collection
  * 
  * @param key The configuration key requested
  * @return long value, 0 on failure
  */
  public static long fetch_as_long( String key ) {
    // With no default, a missing or blank value returns 0.
    return fetch_as_long( key, null );
  }

  /**
  * Does the heavy lifting of verifying and fixing Long (long) values stored in a Properties collection
  * 
  * @param key The configuration key requested
  * @param default_value Default value if the result fails QC
  * @return long value, 0 on failure
  */
  public static long fetch_as_long( String key, String default_value ) {
    // Same resolution order as fetch_as_int: a non-empty environment value, then the system
    // property, then the default.
    String value = fetch_as_String( key, default_value );

    // Replaces a present but blank value with the default, as fetch_as_int does.
    if( value == null || value.trim().equals( "" ) ) {
      value = default_value;
    }

    // Null or blank after the fallback maps to 0.
    if( value == null || value.trim().equals( "" ) ) {
      return 0;
    } else {
      // The value is parsed untrimmed, so padded or non-numeric text throws NumberFormatException.
      return Long.parseLong( value );
    }
  }

  /**
  * Does the heavy lifting of verifying and fixing Integer (int) values stored in a Properties collection
  * 
  * @param key The configuration key requested
  * @return Integer value, null if no value is found
  */
  public static Integer fetch_as_Integer( String key ) {
    // With no default, an absent key yields null rather than 0. This lets callers tell "unset"
    // apart from zero.
    return fetch_as_Integer( key, null );
  }

  /**
  * Does the heavy lifting of verifying and fixing Integer (int) values stored in a Properties collection
  * 
  * @param key The configuration key requested
  * @param default_value Default value if the result fails QC
  * @return Integer value, null if no value is found
  */
  public static Integer fetch_as_Integer( String key, String default_value ) {
    // Unlike fetch_as_int, there is no fallback for a blank value here.
    String value = fetch_as_String( key, default_value );

    // Only null is screened. An empty or whitespace value reaches Integer.valueOf and throws
    // NumberFormatException.
    if( value != null ) {
      return Integer.valueOf( value );
    }

    return null;
  }

  /**
  * Does the heavy lifting of verifying and fixing Long (long) values stored in a Properties collection
  * 
  * @param key The configuration key requested
  * @return Long value, null if no value is found
  */
  public static Long fetch_as_Long( String key ) {
    // With no default, an absent key yields null rather than 0.
    return fetch_as_Long( key, null );
  }

  /**
  * Does the heavy lifting of verifying and fixing Long (long) values stored in a Properties collection
  * 
  * @param key The configuration key requested
  * @param default_value Default value if the result fails QC
  * @return Long value, null if no value is found
  */
  public static Long fetch_as_Long( String key, String default_value ) {
    // There is no fallback for a blank value, unlike fetch_as_long.
    String value = fetch_as_String( key, default_value );

    // Only null is screened. "" or non-numeric text makes Long.valueOf throw
    // NumberFormatException.
    if( value != null ) {
      return Long.valueOf( value );
    }

    return null;
  }
  
  /**
  * Checks the {@linkplain System#getProperty(String, String) system properties} for the "key" value and the environment variables for a "netdb_key" value where "." are replaced by "_" (underscores).  A non-empty "netdb_" environment variable overrides the system property.
  * 
  * @param key The lookup key to retrieve a value
  * @return The value
  */
  public static String fetch_as_String( String key ) {
    // Returns null when neither the system property nor the environment variable supplies a value.
    return fetch_as_String( key, null );
  }
  
  /**
  * Checks the {@linkplain System#getProperty(String, String) system properties} for the "key" value and the environment variables for a "netdb_key" value where "." are replaced by "_" (underscores).  A non-empty "netdb_" environment variable overrides the system property.
  * 
  * @param key The lookup key to retrieve a value
  * @param default_value The default value to return if the key value can't be found.  Default value may be null.
  * @return The value
  */
  public static String fetch_as_String( String key, String default_value ) {
    // The default is substituted only when the property is absent. A property explicitly set to ""
    // is returned as "". A null key makes System.getProperty throw NullPointerException, and an
    // empty key throws IllegalArgumentException, before the environment is consulted.
    String system_value = System.getProperty( key, default_value );
    String env_value = null;

    try {
      // The dot is escaped because replaceAll takes a regular expression, and an unescaped "."
      // would replace every character. For example, "database.read_timeout" becomes
      // "netdb_database_read_timeout". The variable name keeps the key's case.
      env_value = System.getenv().get( "netdb_" + key.replaceAll( "\\.", "_" ) );
    } catch( Exception ex ) {
      // Do nothing here for missing permissions
    }

    // Resolution order is a non-empty environment variable, then the system property, then the
    // default.
    String result = system_value;

    // An environment variable set to "" is ignored, so it cannot blank out a system property or
    // default. Use the system property for that.
    if( env_value != null && !env_value.equals( "" ) ) {
      result = env_value;
    }

    return result;
  }

}
