package stanford.netdb;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.json.simple.JSONArray;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Idiot_Programmer;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.middleware.Lock_Result;
import stanford.netdb.util.NetDB_Boolean;
import stanford.netdb.util.Version;

/**
 * The Java class that represents a NetDB domain.
 *
 */
public final class Domain
extends Lockable<Domain>
{
    /**
     * The name of the template file that formats this object to a String object. Must be set to <code>templates/toString/domain.tmpl</code>.   
     */
    public static String template_name = "templates/toString/domain.tmpl";
    /**
     * The name of the template file that formats this object to a JSON object. Must be set to <code>templates/JSON/domain.tmpl</code>.
     */
    public static String json_template_name = "templates/JSON/domain.tmpl";
    
    /**
     * The sub-key used for the <code>id</code> field in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_ID = "id";
    /**
     * The sub-key used for the <code>name</code> field in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_NAME = "name";
    /**
     * The sub-key used for the <code>comment</code> field in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_COMMENT = "comment";
    /**
     * The sub-key used for the <code>delegated</code> field in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_DELEGATED = "delegated?";
    /**
     * The sub-key used for the <code>limited</code> field in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_LIMITED = "limited?";
    /**
     * The sub-key used for the groups used to define those granted access to this domain, in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_GROUPS = "groups";
    /**
     * The sub-key used for the groups used to define those who can use the domain for names in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_USE_AS = "useAsName";
    /**
     * The sub-key used for the groups used to define those who can assign names from this domain in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_ASSIGN = "assign";
    /**
     * The sub-key used for the admin records in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_ADMINS = "admins";
    /**
     * The sub-key used for the admin team records in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_ATEAMS = "ateams";
    /**
     * The sub-key used for the nameserver list in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_NAMESERVERS = "nameservers";
    /**
     * The sub-key used for the DS_record list in the user input Hashtable used to create this object.
     */
    protected final static String PICKER_DS_RECORDS = "DSrecords";
    
    /**
     * The key of the JSON field that holds the domain name.
     */
    public final static String JSON_NAME = "name";
    /**
     * The key of the JSON field that holds the comment for the domain.
     */
    public final static String JSON_COMMENT = "comment";
    /**
     * The key of the JSON field that holds the delegated flag for the domain.
     */
    public final static String JSON_DELEGATED = "delegated flag";
    /**
     * The key of the JSON field that holds the limited flag for the domain
     */
    public final static String JSON_LIMITED = "limited flag";
    /**
     * The key of the JSON field that holds the groups that hold the MODIFY_DOMAIN access to the domain.
     * @see #ACCESS_TYPE
     */
    public final static String JSON_GROUPS = "groups";
    /**
     * The key of the JSON field that holds the groups that hold the USE_DOMAIN_AS_NAME access to the domain.
     * @see #ACCESS_TYPE 
     */
    public final static String JSON_USE_AS = "use as name groups";
    /**
     * The key of the JSON field that holds the groups that hold the CREATE_NAMES_IN_DOMAIN access to the domain.
     * @see #ACCESS_TYPE 
     */
    public final static String JSON_ASSIGN = "use domain groups";
    /**
     * The key of the JSON field that holds the JSON Object with the list of administrators for the domain.
     */
    public final static String JSON_ADMINS = "administrators";
    /**
     * The key of the JSON field that holds the JSON array of teams that administrator the domain.
     */
    public final static String JSON_TEAMS = "admin teams";
    /**
     * The key of the JSON field that holds the JSON array of persons that administrator the domain.
     */
    public final static String JSON_PEOPLE = "persons";
    /**
     * The key of the JSON field that holds the JSON Object designating the nameservers to use with the domain.
     */
    public final static String JSON_NAMESERVERS = "nameservers";
    /**
     * The key of the JSON field that holds the JSN array with the DS Records for the domain.
     */
    public final static String JSON_DS_RECORDS = "ds records";
    
    /**
     * Changing this value makes previously serialized Domain objects fail to deserialize.
     */
    private final static long serialVersionUID = 1L;
    
    /**
     * The constants used to define the different types of access.
     * <ul>
     * <li><code>MODIFY_DOMAIN</code> is the "domain" access types used to allow changes to the domain meta-data</li>
     * <li><code>CREATE_NAMES_IN_DOMAIN</code>is the "domain_assign" access types used to allow names to be created
     * in the domain.</li>
     * <li><code>USE_DOMAIN_AS_NAME</code> is the "domain_use" access type used to indicate if people can use the
     * domain or not.</li>
     * </ul>
     * Note that these constants can be passed into the {@link #grant_access} and {@link #revoke_access} methods.
     */
    public static enum ACCESS_TYPE {
        /**
         * These strings are what _commit passes to ds.owner() when adding and removing, so
         * changing one changes which access rows are written.
         */
        MODIFY_DOMAIN("domain"), CREATE_NAMES_IN_DOMAIN("domain_assign"), USE_DOMAIN_AS_NAME("domain_use");

        /**
         * The value for this access type, used by the {@link #toString} method and within the SQL methods for defining the type of access privilege.
         * Will be set to the value passed into the constructor for this enum.
         */
        private String value = null;
        /**
         * The basic constructor that simply sets the value to provide simple values by which to recognize each type.
         * 
         * @param x the value this constant represents
         */
        ACCESS_TYPE(String x) {
            value = x;
            return;
        }
        
        public String toString() {
            return value;
        }
        
    }
    
    /**
     * The database's ID for this object.
     */
    private Long id = null;
    /**
     * The {@link Domain_Name} that represents & holds this domain name and it's related information. 
     */
    private Domain_Name name = null;
    /**
     * Whether the domain is limited to only authorized users. 
     */
    private NetDB_Boolean limited = null;
    /**
     * Whether the domain is delegated or not.
     */
    private NetDB_Boolean delegated = null;
    /**
     * Comment or general one line description provided by user. 
     */
    private String comment = null;
    /**
     * The list of {@link Group}s that determine who can add names into this domain.
     */
    private Multi_Value_Attribute<Group> create_names_in_groups = null;
    /**
     * The list of {@link Group}s that determine who can use this domain as a name.
     */
    private Multi_Value_Attribute<Group> use_as_name_groups = null;
    /**
     * The list of {@link Record}s of either class {@link Person} or {@link Admin_Team}.
     * This is the list of who is administratively responsible for the domain.
     * In particular, they may be the point of contacts for the domain and be granted at
     * least some limited control over the domain.
     * @see #groups
     */
    private Multi_Value_Attribute<Record> admins = null;
    /**
     * The list of {@link Nameserver}s definitions for the DELEGATED domains.
     */
    private Multi_Value_Attribute<Nameserver> nameservers = null;
    /**
     * The list of {@link DS_Record}s definitions for the DELEGATED domains.
     */
    private Multi_Value_Attribute<DS_Record> ds_records = null;
    
    /**
     * The basic constructor that leaves all data fields blank.
     */
    public Domain() {
        super();
        init();
        return;
    }
    
    /**
     * A constructor that allows the domain name to be specified.
     * 
     * @param n the name for this domain
     */
    public Domain(Domain_Name n) {
        super();
        init(n);
        return;
    }
    
    /**
     * A constructor that allows most fields to be set.
     * 
     * @param n the name for this domain
     * @param limited_flag whether the domain is limited or not (null if unknown or not applicable)
     * @param delegated_flag whether the domain is delegated or not (null if unknown or not applicable)
     * @param comment_text the comment or general one line description for this domain (null if unknown or not applicable)
     */
    public Domain(Domain_Name n, Boolean limited_flag, Boolean delegated_flag, String comment_text) {
        super();
        init(n,limited_flag,delegated_flag,comment_text);
        return;
    }
    
    /**
     * The basic constructor that leaves all data fields blank.
     * 
     * @param ds the NetDB datasource to use with this object.
     */
    public Domain(NetDB_Datastore ds) {
        super(ds);
        init();
        return;
    }
    
    /**
     * A constructor that allows the domain name to be specified.
     * 
     * @param ds the NetDB datasource to use with this object.
     * @param n the name for this domain
     */
    public Domain(NetDB_Datastore ds, Domain_Name n) {
        super(ds);
        init(n);
        return;
    }
    
    /**
     * A constructor that allows most fields to be set.
     * 
     * @param ds the NetDB datasource to use with this object.
     * @param n the name for this domain
     * @param limited_flag whether the domain is limited or not (null if unknown or not applicable)
     * @param delegated_flag whether the domain is delegated or not (null if unknown or not applicable)
     * @param comment_text the comment or general one line description for this domain (null if unknown or not applicable)
     */
    public Domain(NetDB_Datastore ds, Domain_Name n, Boolean limited_flag, Boolean delegated_flag, String comment_text) {
        super(ds);
        init(n,limited_flag,delegated_flag,comment_text);
        return;
    }
    
    /**
     * Initializes all data fields to their initial values for a new object of this class.
     */
    private void init() {
        init(null,null,null,null);
        return;
    }
    
    /**
     * Initializes all data fields to their initial values with the name set to the provided value.
     * 
     * @param n the name for this domain
     */
    private void init(Domain_Name n) {
        init(n,null,null,null);
        return;
    }
    
    /**
     * Sets the fields that were provided (non-null).
     * 
     * @param n the name for this domain
     * @param limited_flag whether the domain is limited or not (null if unknown or not applicable)
     * @param delegated_flag whether the domain is delegated or not (null if unknown or not applicable)
     * @param comment_text the comment or general one line description for this domain (null if unknown or not applicable)
     */
    private void init(Domain_Name n, Boolean limited_flag, Boolean delegated_flag, String comment_text) {
        // Only non-null arguments are applied; a null argument leaves its field null.
        if( n != null ) this.name(n);
        if( limited_flag != null ) this.limited(limited_flag);
        if( delegated_flag != null ) this.delegated(delegated_flag);
        if( comment_text != null ) this.comment(comment_text);
        return;
    }

    /**
     * Gets the database's ID for this object.
     * 
     * @return the ID this object as defined in the database
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no handle or ID was provided for this object
     */
    public Long id()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        // When the id is still unset and must be completed, the handle is first resolved to an id,
        // and then the rest of the record is loaded.
        if( complete_required(id,NetDB.unset_long,"Domain.id") ) {
            this.verify_or_die();
            this.complete();
        }
        return id;
    }

    /**
     * Gets the name of this domain.
     * 
     * @return the Domain_Name object that represents the domain name
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     */
    public Domain_Name name()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(name,NetDB.unset_domain_name,"Domain.name");
        return name;
    }

    /**
     * Whether the domain is limited to only authorized users or not. 
     * 
     * @return <code>true</code> if the domain is limited; <code>false</code> otherwise.
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     */
    public Boolean is_limited()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(limited,NetDB.unset_boolean,"Domain.limited");
        // An unset or null flag reads as false.
        return NetDB.to_boolean(limited, false);
    }

    /**
     * Whether the domain is delegated or not. 
     * 
     * @return <code>true</code> if the domain is delegated; <code>false</code> otherwise.
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     */
    public Boolean is_delegated()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(delegated,NetDB.unset_boolean,"Domain.delegated");
        return NetDB.to_boolean(delegated, false);
    }

    /**
     * Calls {@link #is_limited}.
     * 
     * @return Whether the domain is limited to only authorized users or not 
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     * @see #is_limited()
     */
    public Boolean limited()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return is_limited();
    }

    /**
     * Calls {@link #is_delegated}.
     * 
     * @return Whether the domain is delegated or not 
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     * @see #is_delegated()
     */
    public Boolean delegated()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return is_delegated();
    }

    /**
     * Gets the comment for the domain.
     * 
     * @return the comment for the domain
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     */
    public String comment()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(comment,NetDB.unset_string,"Domain.comment");
        return comment;
    }

    /**
     * Gets the list of {@link Group}s that contains either all the groups that can access the
     * requested access type or a <em>copy</em> of the list. This means you cannot change
     * the underline Multi_Value_Attribute and the changes are not sent to the database
     * -- you need to use the methods inside the domain to properly modify the ACLs,
     * such as {@link #grant_access} and {@link #revoke_access}.
     *
     * @param type the type of access to return
     * @return the list of {@link Group} objects
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     * @see #grant_access
     * @see #revoke_access
     * @see #ACCESS_TYPE
     */
    public Collection<Group> get_acl(ACCESS_TYPE type)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        // A list still unset is first completed from the database. A list that is null or unset
        // afterwards gives an empty collection rather than null. A type outside the three
        // constants, including null, returns null.
        if( type == ACCESS_TYPE.MODIFY_DOMAIN ) {
            internal_complete(groups,NetDB.unset_mva_group,"Domain.groups");
            if( groups == null || groups == NetDB.unset_mva_group )
                return new Multi_Value_Attribute<Group>().all_values();
            else
                return groups.all_values();
        } else if( type == ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN ) {
            internal_complete(create_names_in_groups,NetDB.unset_mva_group,"Domain.create_names_in_groups");
            if( create_names_in_groups == null || create_names_in_groups == NetDB.unset_mva_group )
                return new Multi_Value_Attribute<Group>().all_values();
            else
                return create_names_in_groups.all_values();
        } else if( type == ACCESS_TYPE.USE_DOMAIN_AS_NAME ) {
            internal_complete(use_as_name_groups,NetDB.unset_mva_group,"Domain.use_as_name_groups");
            if( use_as_name_groups == null || use_as_name_groups == NetDB.unset_mva_group )
                return new Multi_Value_Attribute<Group>().all_values();
            else
                return use_as_name_groups.all_values();
        } else
            return null;
    }
    
    /**
     * Gets the list of {@link Record}s (Persons and Admin_Teams) that are listed as the
     * administrators of the domain. The list retrieved is a copy.
     * 
     * @return the list of {@link Record}s (Persons and Admin_Teams) that are listed as the administrators for the domain
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     * @see #add_admin
     * @see #remove_admin
     * @see Record
     * @see Person
     * @see Admin_Team
     */
    public Collection<Record> admins()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        internal_complete(admins,NetDB.unset_mva_record,"Domain.admins");
        if( admins == null || admins == NetDB.unset_mva_record )
            return new Multi_Value_Attribute<Record>().all_values();
        else
            return admins.all_values();
    }

    /**
     * Gets the names of the {@link Nameserver}s for the domain's delegation.  The list
     * retrieved is a copy.
     * 
     * @return the list of nameserver names for the delegated domain
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     * @see #add_nameserver
     * @see #remove_nameserver
     * @see Nameserver
     */
    public Collection<String> nameservers()
    throws Exception, No_Datastore_Defined, Insufficient_Information 
    {
        internal_complete(nameservers,NetDB.unset_mva_nameserver,"Domain.nameservers");
        // The returned Vector is built fresh from the names, so changing it does not change the
        // domain.
        Vector<String> l = new Vector<String> ();
        
        if( nameservers == null || nameservers == NetDB.unset_mva_nameserver )
            return l;
        else
          for  (Nameserver n: nameservers.all_values())
          {
            l.add(n.name());
          }
        return l;
    }

    /**
     * Gets the list of {@link DS_Record}s for the delegated domain.
     * The list retrieved is a copy.
     * 
     * @return the list of {@link DS_Record}s for the delegated domain
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     * @see #add_DS_record
     * @see #remove_DS_record
     * @see DS_Record
     */
    public Collection<DS_Record> DS_records()
    throws Exception, No_Datastore_Defined, Insufficient_Information 
    {
        return ds_records();
    }

    /**
     * Gets the list of {@link DS_Record}s for the delegated domain.
     * The list retrieved is a copy.
     * 
     * @return the list of {@link DS_Record}s for the delegated domain
     * @throws Exception unexpected problem occurred
     * @throws No_Datastore_Defined no information on the database to use was provided
     * @throws Insufficient_Information no name of this domain was provided
     * @see #add_DS_record
     * @see #remove_DS_record
     * @see DS_Record
     */
    public Collection<DS_Record> ds_records()
    throws Exception, No_Datastore_Defined, Insufficient_Information 
    {
        internal_complete(ds_records,NetDB.unset_mva_ds_record,"Domain.ds_records");
        if( ds_records == null || ds_records == NetDB.unset_mva_ds_record )
            return new Multi_Value_Attribute<DS_Record>().all_values();
        else
            return ds_records.all_values();
    }

    /**
     * Gets the handle (the domain name) of this domain, loading it by ID if needed.
     * 
     * @return the handle of this domain
     * @throws Exception an unexpected problem occurred
     */
    public String handle()
    throws Exception {
        // With no name, the id is used to look the name up, and the lookup also stores it in name.
        // With neither a name nor an id this throws Insufficient_Information.
        if( name == null || name == NetDB.unset_domain_name ) {
            if( id == null )
                throw new Insufficient_Information("The handle was not found and could not be loaded.");
            else {
                name = handle(id);
                return name.handle();
            }
        }
        return name.handle();
    }
    
    public Domain new_instance()
    throws Exception {
        return new Domain();
    }
    
    protected Domain id(Long x) {
        id = x;
        return this;
    }

    /**
     * Sets the name for this domain.
     * 
     * @param n the name of the domain
     * @return this object for method chaining
     */
    public Domain name(Domain_Name n) {
        name = n;
        return this;
    }

    /**
     * Sets whether the domain is limited or not to only authorized users. 
     * 
     * @param limited_flag <code>true</code> if the domain is limited; <code>false</code> otherwise.
     * @return this object for method chaining
     */
    public Domain limited(Boolean limited_flag) {
        // A null argument clears the flag rather than storing false.
        if (limited_flag == null)
          limited = null;
        else
          limited = new NetDB_Boolean(limited_flag);
        return this;
    }

    /**
     * Sets whether the domain is delegated or not.
     * 
     * @param delegated_flag <code>true</code> if the domain is delegated; <code>false</code> otherwise.
     * @return this object for method chaining
     */
    public Domain delegated(Boolean delegated_flag) {
        if (delegated_flag == null)
          delegated = null;
        else
          delegated = new NetDB_Boolean(delegated_flag);
        return this;
    }

    /**
     * Sets the comment for the domain. 
     * 
     * @param comment the comment and/or general one line description for this domain
     * @return this object for method chaining
     */
    public Domain comment(String comment) {
        this.comment = comment;
        return this;
    }

    /**
     * Grants the {@link Group} the type of access requested.
     * See {@link ACCESS_TYPE}.
     * 
     * @param g the {@link Group} object to grant access
     * @param type the type of access to grant
     * @return this object for method chaining
     * @see #ACCESS_TYPE
     * @see #revoke_access
     */
    public Domain grant_access(Group g, ACCESS_TYPE type) {
        // A null or unset list is replaced by a new one before the group is added. A type outside
        // the three constants is ignored.
        if( type == ACCESS_TYPE.MODIFY_DOMAIN ) {
            if( groups == null || groups == NetDB.unset_mva_group )
                groups = new Multi_Value_Attribute<Group>();
            groups.add(g);
        } else if( type == ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN ) {
            if( create_names_in_groups == null || create_names_in_groups == NetDB.unset_mva_group )
                create_names_in_groups = new Multi_Value_Attribute<Group>();
            create_names_in_groups.add(g);
        } else if( type == ACCESS_TYPE.USE_DOMAIN_AS_NAME ) {
            if( use_as_name_groups == null || use_as_name_groups == NetDB.unset_mva_group )
                use_as_name_groups = new Multi_Value_Attribute<Group>();
            use_as_name_groups.add(g);
        }
        return this;
    }

    /**
     * Grants the {@link Group}s the type of access requested.
     * See {@link ACCESS_TYPE}.
     * <p>
     * Extracts each Group in the list to work with {@link #grant_access(Group,ACCESS_TYPE)}.
     * 
     * @param g the list of {@link Group} objects to grant access
     * @param type the type of access to grant
     * @return this object for method chaining
     * @see ACCESS_TYPE
     * @see #revoke_access
     * @see #grant_access
     */
    public Domain grant_access(Collection<Group> g, ACCESS_TYPE type) {
        for( Group x : g )
            grant_access(x,type);
        return this;
    }

    /**
     * Revokes the {@link Group}'s access of the type requested.
     * See {@link ACCESS_TYPE}.
     * 
     * @param g the {@link Group} object to granted access
     * @param type the type of access to revoke
     * @return this object for method chaining
     * @see ACCESS_TYPE
     * @see #grant_access
     */
    public Domain revoke_access(Group g, ACCESS_TYPE type) {
        // Removal uses exact matching. Nothing happens when the list is null.
        if( type == ACCESS_TYPE.MODIFY_DOMAIN ) {
            if( groups != null ) groups.remove(g,true);
        } else if( type == ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN ) {
            if( create_names_in_groups != null ) create_names_in_groups.remove(g,true);
        } else if( type == ACCESS_TYPE.USE_DOMAIN_AS_NAME ) {
            if( use_as_name_groups != null ) use_as_name_groups.remove(g,true);
        }
        return this;
    }

    /**
     * Revokes the {@link Group}'s access of the type requested.
     * See {@link ACCESS_TYPE}.
     * <p>
     * Extracts each {@link Group} in the list to work with {@link #revoke_access(Group,ACCESS_TYPE)}.
     * 
     * @param g the {@link Group} object to granted access
     * @param type the type of access to revoke
     * @return this object for method chaining
     * @see ACCESS_TYPE
     * @see #grant_access
     * @see #revoke_access
     */
    public Domain revoke_access(Collection<Group> g, ACCESS_TYPE type) {
        for( Group x : g )
            revoke_access(x,type);
        return this;
    }

    /**
     * Adds an administrative point of contact for the domain.
     * 
     * @param admin the {@link Person} object of the admin to add to the list
     * @return this object for method chaining
     * @see #admins
     * @see #add_admin
     * @see #remove_admin
     */
    public Domain add_admin(Person admin) {
        return add_admin_record(admin);
    }
    
    /**
     * Adds a {@link Admin_Team} as an administrative point of contact for the domain.
     * 
     * @param admin the {@link Admin_Team} object of the team to add to the list
     * @return this object for method chaining
     * @see #admins
     * @see #add_admin
     * @see #remove_admin
     */
    public Domain add_admin(Admin_Team admin) {
        return add_admin_record(admin);
    }
    
    /**
     * Adds an admin {@link Record} to the list of admins for the domain.
     * <p>
     * A new {@link Multi_Value_Attribute} will be created if this is the first
     * value to be added to the attribute.
     * 
     * @param admin the admin to designate as an admin for this domain
     * @return this object for method chaining
     * @see #admins
     * @see #add_admins
     * @see #remove_admins
     * @see #remove_admin
     */
    private Domain add_admin_record(Record admin) {
        if( admins == null || admins == NetDB.unset_mva_record )
            admins = new Multi_Value_Attribute<Record>();
        admins.add(admin);
        return this;
    }

    /**
     * Adds a list of admins as point of contacts for the domain.
     * Extracts each of the {@link Record}s and adds it appropriately to the list.
     * 
     * @param a the list of admins (of type {@link Person} or {@link Admin_Team}) to add to the admin list
     * @return this object for method chaining
     * @see #add_admin
     * @see #remove_admin
     * @see Record
     * @see Person
     * @see Admin_Team
     */
    public Domain add_admins(Collection<Record> a) {
        // Records that are neither a Person nor an Admin_Team are skipped without error.
        for( Record x : a ) {
            if( x instanceof Person )
                add_admin((Person) x);
            else if( x instanceof Admin_Team )
                add_admin((Admin_Team) x);
        }
        return this;
    }
    
    /**
     * Removes a {@link Person}'s point of contact for the domain.
     * 
     * @param admin the {@link Person} object of the admin to remove to the list
     * @return this object for method chaining
     * @see #admins
     * @see #add_admin
     * @see #remove_admin
     */
    public Domain remove_admin(Person admin) {
        // Persons are removed with exact_match false, while teams use true.
        return remove_admin_record(admin,false);
    }
    
    /**
     * Removes a {@link Admin_Team} as a point of contact for the domain.
     * 
     * @param admin the {@link Admin_Team} object of the team to remove from the list
     * @return this object for method chaining
     * @see #admins
     * @see #add_admin
     * @see #remove_admin
     */
    public Domain remove_admin(Admin_Team admin) {
        return remove_admin_record(admin,true);
    }
    
    /**
     * Removes an {@link Record} (the {@link Person} or {@link Admin_Team} portion) from the list of admins for the domain.
     * <p>
     * Does nothing if there are no admins.
     * 
     * @param admin the admin to remove as an admin for this domain
     * @param exact_match whether the record must match exactly
     * @return this object for method chaining
     * @see #admins
     * @see #add_admin
     * @see #add_admins
     * @see #remove_admins
     * @see #remove_admin
     */
    private Domain remove_admin_record(Record admin, Boolean exact_match) {
        if( admins != null )
            admins.remove(admin,exact_match);
        return this;
    }

    /**
     * Removes a list of admins as point of contacts for the domain.
     * Extracts each of the {@link Record}s and removes it appropriately from the list.
     * 
     * @param a the list of admins (of type {@link Person} or {@link Admin_Team}) to remove from the admin list
     * @return this object for method chaining
     * @see #admins
     * @see #add_admins
     * @see #remove_admin
     * @see Record
     * @see Person
     * @see Admin_Team
     */
    public Domain remove_admins(Collection<Record> a) {
        for( Record x : a ) {
            if( x instanceof Person )
                remove_admin((Person) x);
            else if( x instanceof Admin_Team )
                remove_admin((Admin_Team) x);
        }
        return this;
    }
    
    /**
     * Adds a nameserver for the domain.
     * <p>
     * A new {@link Multi_Value_Attribute} will be created if this is the first
     * value to be added to the attribute.
     * 
     * @param nameserver the nameserver to designate as an nameserver for this domain
     * @return this object for method chaining
     * @see #nameservers
     * @see #add_nameservers
     * @see #remove_nameserver
     * @see #remove_nameservers
     */
    public Domain add_nameserver(String nameserver) {
        // The list is created even when the name is null or empty. The attribute then no longer
        // reads as unset, although nothing was added.
        if( nameservers == null || nameservers == NetDB.unset_mva_nameserver )
            nameservers = new Multi_Value_Attribute<Nameserver>();
        if (nameserver != null && !nameserver.equals(""))
            nameservers.add(new Nameserver(nameserver));
        return this;
    }
    
    /**
     * Adds a list of nameserver to add to the domain's delegation.
     * 
     * @param a the list of nameserver names to add to the delegation 
     * @return this object for method chaining
     * @see #nameservers
     * @see #add_nameserver
     * @see #remove_nameserver
     * @see #remove_nameservers
     * @see Nameserver
     */
    public Domain add_nameservers(Collection<String> a) {
        for( String x : a )
            add_nameserver(x);
        return this;
    }
    
    /**
     * Removes a nameserver from the domain's delegation.
     * 
     * @param nameserver the name of the nameserver to remove from the delegation 
     * @return this object for method chaining
     * @see #nameservers
     * @see #add_nameserver
     * @see #remove_nameservers
     * @see #add_nameservers
     * @see Nameserver
     */
    public Domain remove_nameserver(String nameserver) {
        // Matching uses a new Nameserver built from the name.
        if( nameservers != null )
            nameservers.remove(new Nameserver(nameserver));
        return this;
    }
    
    /**
     * Removes a list of nameservers from the domain's delegation.
     * 
     * @param a the list of nameserver names to remove from the delegation list
     * @return this object for method chaining
     * @see #nameservers
     * @see #add_nameservers
     * @see #remove_nameserver
     * @see Nameserver
     */
    public Domain remove_nameservers(Collection<String> a) {
        for( String x : a )
            remove_nameserver(x);
        return this;
    }
    
    
    /**
     * Adds a {@link DS_Record} to the domain's delegation.
     * Same as {@link #add_ds_record}.
     * 
     * @param ds_record the DS_Record to designate a DSrecord for this domain
     * @return this object for method chaining
     * @see #DS_records
     * @see #add_ds_records
     * @see #remove_ds_record
     * @see #remove_ds_records
     */
    public Domain add_DS_record(DS_Record ds_record) {
        return add_ds_record(ds_record);
    }
    
    /**
     * Adds a {@link DS_Record} to the domain's delegation.
     * <p>
     * A new {@link Multi_Value_Attribute} will be created if this is the first
     * value to be added to the attribute.
     * 
     * @param ds_record the DS_Record to designate a DSrecord for this domain
     * @return this object for method chaining
     * @see #DS_records
     * @see #add_ds_records
     * @see #remove_ds_record
     * @see #remove_ds_records
     */
    public Domain add_ds_record(DS_Record ds_record) {
        // As with nameservers, the list is created even when the record is null and nothing is
        // added.
        if( ds_records == null || ds_records == NetDB.unset_mva_ds_record )
            ds_records = new Multi_Value_Attribute<DS_Record>();
        if (ds_record != null && !ds_record.equals(""))
            ds_records.add(ds_record);
        return this;
    }
    
    /**
     * Adds a list of {@link DS_Record}s to add the domain's delegation.
     * Same as {@link #add_ds_records}.
     *
     * @param a the list of {@link DS_Record}s to add to the domain's delegation
     * @return this object for method chaining
     * @see #DS_records
     * @see #add_ds_record
     * @see #remove_ds_record
     * @see #remove_ds_records
     * @see stanford.netdb.DS_Record
     */
    public Domain add_DS_records(Collection<DS_Record> a) {
        return add_ds_records(a);
    }
    
    /**
     * Adds a list of {@link DS_Record}s to add the domain's delegation.
     *
     * @param a the list of {@link DS_Record}s to add to the domain's delegation
     * @return this object for method chaining
     * @see #DS_records
     * @see #add_ds_record
     * @see #remove_ds_record
     * @see #remove_ds_records
     * @see stanford.netdb.DS_Record
     */
    public Domain add_ds_records(Collection<DS_Record> a) {
        for( DS_Record x : a )
            add_ds_record(x);
        return this;
    }

    /**
     * Removes a {@link DS_Record} from the domain's delegation.
     * Same as {@link #remove_ds_record}.
     * 
     * @param ds_record the DS_Record to remove from this domain
     * @return this object for method chaining
     * @see #DS_records
     * @see #add_ds_records
     * @see #remove_ds_record
     * @see #remove_ds_records
     */
    public Domain remove_DS_record(DS_Record ds_record) {
        return remove_ds_record(ds_record);
    }

    /**
     * Removes a {@link DS_Record} from the domain's delegation.
     * 
     * @param ds_record the DS_Record to remove from this domain
     * @return this object for method chaining
     * @see #DS_records
     * @see #add_ds_records
     * @see #remove_ds_record
     * @see #remove_ds_records
     */
    public Domain remove_ds_record(DS_Record ds_record) {
        if( ds_records != null )
            ds_records.remove(ds_record);
        return this;
    }

    /**
     * Removes a list of {@link DS_Record}s from the domain's delegation.
     * Same as {@link #remove_ds_records}.
     *
     * @param a the list of {@link DS_Record}s to remove from the domain's delegation
     * @return this object for method chaining
     * @see #DS_records
     * @see #add_ds_record
     * @see #add_ds_records
     * @see #remove_ds_record
     * @see stanford.netdb.DS_Record
     */
    public Domain remove_DS_records(Collection<DS_Record> a) {
        return remove_ds_records(a);
    }

    /**
     * Removes a list of {@link DS_Record}s to remove the domain's delegation.
     *
     * @param a the list of {@link DS_Record}s to remove from the domain's delegation
     * @return this object for method chaining
     * @see #DS_records
     * @see #add_ds_record
     * @see #add_ds_records
     * @see #remove_ds_record
     * @see #remove_ds_records
     * @see stanford.netdb.DS_Record
     */
    public Domain remove_ds_records(Collection<DS_Record> a) {
        for( DS_Record x : a )
            remove_ds_record(x);
        return this;
    }

    /**
     * Binds this object and the child records in the create-names, use-as-name and admins lists to
     * ds.
     */
    public Domain bind(NetDB_Datastore ds)
    throws No_Datastore_Defined {
        super.bind(ds);
        bind_children(create_names_in_groups,ds);
        bind_children(use_as_name_groups,ds);
        bind_children(admins,ds);
        return this;
    }
    
    public Domain unbind() {
        super.unbind();
        unbind_children(create_names_in_groups);
        unbind_children(use_as_name_groups);
        unbind_children(admins);
        return this;
    }
    
    /**
     * Also clears the id, so the object no longer refers to a database row.
     */
    public Domain unlink() {
        super.unlink();
        unlink_children(create_names_in_groups);
        unlink_children(use_as_name_groups);
        unlink_children(admins);
        id = null;
        return this;
    }
    
    /**
     * Copies state from another Domain into this one. For any other type only the superclass
     * update is done. Scalar fields are assigned by reference, so afterwards both objects share
     * the same name and NetDB_Boolean instances.
     */
    @SuppressWarnings("unchecked")
    protected void perform_deep_update(NetDB_Datastore from_datastore, NetDB from_obj)
    throws Exception {
        super.perform_deep_update(from_datastore,from_obj);
        Domain o = null;
        if( from_obj instanceof Domain )
            o = (Domain) from_obj;
        else
            return;
        id = o.id;
        name = o.name;
        limited = o.limited;
        delegated = o.delegated;
        comment = o.comment;
        // Lists still holding the unset sentinel are skipped. Each child in a list receives the
        // whole matching list from the source.
        if( create_names_in_groups != NetDB.unset_mva_group ) {
            for( NetDB obj : get_acl(ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN) )
                obj.deep_update(from_datastore, o.get_acl(ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN));
        }
        if( use_as_name_groups != NetDB.unset_mva_group ) {
            for( NetDB obj : get_acl(ACCESS_TYPE.USE_DOMAIN_AS_NAME) )
                obj.deep_update(from_datastore, o.get_acl(ACCESS_TYPE.USE_DOMAIN_AS_NAME));
        }
        if( admins != NetDB.unset_mva_record ) {
            for( NetDB obj : admins() )
                obj.deep_update(from_datastore,o.admins());
        }
        // Nameservers are replaced rather than merged: every current name is removed, then every
        // name from the source is added. Adding drops empty names.
        if( nameservers != NetDB.unset_mva_nameserver ) {
        	remove_nameservers(nameservers());
            for  (String ns: o.nameservers())
    	      add_nameserver(ns);
        }
        
        return;
    }

    /**
     * Returns the single (non-list) attributes of this NetDB object in
     * a single String Object of space separated values.
     *
     * @return the String object of the space separated values
     */
    public String single_value_attributes()
    {
        // _commit compares this string between the loaded and the current object to decide whether
        // to write the general fields, so every scalar that the update writes needs to appear
        // here. A null field gives empty text while keeping the four space-separated positions.
        // For example, only a comment of "lab" gives "   lab".
        String name_txt = "";
        String comment_txt = "";
        String limited_txt = "";
        String delegated_txt = "";

       if (name != null ) name_txt = name.single_value_attributes();
       if (comment != null ) comment_txt = comment;
       if (limited != null ) limited_txt += limited.value();
       if (delegated != null ) delegated_txt += delegated.value();

       return name_txt + " " + limited_txt + " " + delegated_txt + " " + comment_txt;
    }

    /**
     * Replaces null fields with the shared unset sentinels. Code throughout this class tests for
     * them with ==, so the exact NetDB instances must be used. The comment field alone is tested
     * with equals.
     */
    protected void initialize_member_data()
    {
        super.initialize_member_data();
        if( id == null ) id = NetDB.unset_long;
        if( name == null ) name = NetDB.unset_domain_name;
        if( limited == null ) limited = NetDB.unset_boolean;
        if( delegated == null ) delegated = NetDB.unset_boolean;
        if( comment == null ) comment = NetDB.unset_string;
        if( create_names_in_groups == null ) create_names_in_groups = NetDB.unset_mva_group;
        if( use_as_name_groups == null ) use_as_name_groups = NetDB.unset_mva_group;
        if( admins == null ) admins = NetDB.unset_mva_record;
        if( nameservers == null ) nameservers = NetDB.unset_mva_nameserver;
        return;
    }

    /**
     * Once a field is known to be defined, its unset sentinel is turned back into null, so later
     * checks stop treating the field as not loaded. Only the first matching branch runs, and a
     * field that already holds a real value is left alone.
     */
    protected void flag_field_as_defined(Field field_name) {
        super.flag_field_as_defined(field_name);
        if( (field_name == Field.NAME) && (name == NetDB.unset_domain_name) )
            name = null;
        else if( (field_name == Field.LIMITED) && (limited == NetDB.unset_boolean) )
            limited = null;
        else if( (field_name == Field.DELEGATED) && (delegated == NetDB.unset_boolean) )
            delegated = null;
        else if( (field_name == Field.COMMENT) && NetDB.unset_string.equals(comment) )
            comment = null;
        else if( (field_name == Field.CREATE_NAMES) && (create_names_in_groups == NetDB.unset_mva_group) )
            create_names_in_groups = null;
        else if( (field_name == Field.USE_AS_NAME) && (use_as_name_groups == NetDB.unset_mva_group) )
            use_as_name_groups = null;
        else if( (field_name == Field.ADMIN) && (admins == NetDB.unset_mva_record) )
            admins = null;
        else if( (field_name == Field.NAMESERVER) && (nameservers == NetDB.unset_mva_nameserver) )
            nameservers = null;
        return;
    }
    
    /**
     * Reverses initialize_member_data: every field still holding a sentinel becomes null.
     */
    protected void clear_default_member_data() {
        super.clear_default_member_data();
        if( id == NetDB.unset_long ) id = null;
        if( name == NetDB.unset_domain_name ) name = null;
        if( limited == NetDB.unset_boolean ) limited = null;
        if( delegated == NetDB.unset_boolean ) delegated = null;
        if( NetDB.unset_string.equals(comment) ) comment = null;
        if( create_names_in_groups == NetDB.unset_mva_group ) create_names_in_groups = null;
        if( use_as_name_groups == NetDB.unset_mva_group ) use_as_name_groups = null;
        if( admins == NetDB.unset_mva_record ) admins = null;
        if( nameservers == NetDB.unset_mva_nameserver ) nameservers = null;
        return;
    }
    
    public String toString(FORMAT format, Boolean show_empty_fields)
    throws Exception {
        // Formats through the domain.tmpl template under the "domain" root.
        return toString(format,template_name,"domain",this,show_empty_fields);
    }

    public String toJSON(Boolean include_admin_data, Boolean show_empty_fields)
    throws Exception {
        // The JSON template named here must stay in step with json_to_picker.
        return toJSON(json_template_name,"domain",this,include_admin_data,show_empty_fields);
    }
    
    //IMPORTANT: MAKE CHANGES TO THIS TO THIS PICKER PROCESSOR (json_to_picker) AND THE JSON TEMPLATE 
    //           (templates/JSON/domain.tmpl) ARE SYNCHRONIZED, AS THE JSON TEMPLATE AND 
    //           THIS PROCESSOR MUST BE ABLE TO DO ABIT-FOR-BIT TRANSLATIONS.
    protected static Hashtable json_to_picker(Map<String, Object> json_hash_map)
    throws Exception {
        // Turns the JSON map into the picker layout that extract reads. Each handled key is
        // removed from json_hash_map, and any key left over is reported by unhandled_keys, so
        // every JSON field must be handled here.
        String root = "domain";
        Hashtable h = Lockable.json_to_picker(json_hash_map);
        String node_key = null;
                
        single_value_json_picker(root+'.',JSON_NAME,PICKER_NAME,json_hash_map,h);
        single_value_json_picker(root+'.',JSON_COMMENT,PICKER_COMMENT,json_hash_map,h);
        single_value_json_picker(root+'.',JSON_DELEGATED,PICKER_DELEGATED,json_hash_map,h);
        single_value_json_picker(root+'.',JSON_LIMITED,PICKER_LIMITED,json_hash_map,h);
        
        node_key = JSON_USE_AS;
        if( json_hash_map.containsKey(node_key) ) {
            // Group lists and nameservers become Hashtables through list_to_hashtable. extract
            // reads only the keys of these tables.
            h.put(PICKER_USE_AS,list_to_hashtable(json_hash_map.get(node_key)));
            json_hash_map.remove(node_key);
        }
        
        node_key = JSON_ASSIGN;
        if( json_hash_map.containsKey(node_key) ) {
            h.put(PICKER_ASSIGN,list_to_hashtable(json_hash_map.get(node_key)));
            json_hash_map.remove(node_key);
        }
        
        node_key = JSON_NAMESERVERS;
        if( json_hash_map.containsKey(node_key) ) {
            h.put(PICKER_NAMESERVERS,list_to_hashtable(json_hash_map.get(node_key)));
            json_hash_map.remove(node_key);
        }
        
        node_key = JSON_ADMINS;
        if( json_hash_map.containsKey(node_key) ) {
            // The admins entry is an object holding a teams array and a persons array. The picker
            // nests a persons table under PICKER_ADMINS and a teams table under PICKER_ATEAMS,
            // both inside the PICKER_ADMINS entry, which is the shape extract expects.
            HashMap<String, Object> admin_obj = (HashMap<String, Object>) json_hash_map.get(node_key);
            Hashtable admin_h = new Hashtable();
            Hashtable ateams_h = new Hashtable();
            Hashtable admins_h = new Hashtable();
            Hashtable ateam_h = null;
            int counter = 0;
            
            h.put(PICKER_ADMINS,admin_h);
            admin_h.put(PICKER_ADMINS,admins_h);
            admin_h.put(PICKER_ATEAMS,ateams_h);
            
            node_key = JSON_TEAMS;
            if( admin_obj.containsKey(node_key) ) {
                for( HashMap<String, Object> node : (Collection<HashMap<String, Object>>) admin_obj.get(node_key) ) {
                    ateam_h = Admin_Team.json_to_picker(node);
                    // Teams are keyed by their "name" entry, so of two teams with the same name
                    // only the last is kept.
                    ateams_h.put(ateam_h.get("name"),ateam_h);
                }
            }
            
            counter = 0;
            node_key = JSON_PEOPLE;
            if( admin_obj.containsKey(node_key) ) {
                for( HashMap<String, Object> node : (Collection<HashMap<String, Object>>) admin_obj.get(node_key) ) {
                    // Persons are keyed "0", "1", "2" and so on, in array order. extract uses that
                    // key as the RegID when a person's picker has none.
                    admins_h.put(new Integer(counter++).toString(),Person.json_to_picker(node));
                }
            }
            json_hash_map.remove(JSON_ADMINS);
        }
        
        Hashtable ds_h;
        node_key = JSON_DS_RECORDS;
        if( json_hash_map.containsKey(node_key) ) {
        	ds_h = new Hashtable();
        	h.put(PICKER_DS_RECORDS,ds_h);
            for( Map node : (Iterable<Map>) (JSONArray) json_hash_map.get(node_key) ) {
                Hashtable ds_picker = DS_Record.json_to_picker(node);
                // DS records are keyed by key_tag, algorithm, digest_type and digest joined with
                // no separator. For example, key tag 12345, algorithm 8, digest type 2 and digest
                // "AB12" give "1234582AB12". Records with identical values collapse into one
                // entry.
                ds_h.put(ds_picker.get("key_tag").toString()+
                		 ds_picker.get("algorithm").toString()+
                		 ds_picker.get("digest_type").toString()+
                		 ds_picker.get("digest"),ds_picker);
            }
            json_hash_map.remove(node_key);
        }

        NetDB.unhandled_keys(json_hash_map,"Domain.json_to_picker");
        return h;
    }
    
    /**
     * Builds a new Domain bound to ds, flags it as system created, and fills it from the picker.
     */
    protected static Domain extract(NetDB_Datastore ds, Hashtable picker)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        Domain d = new Domain(ds);
        d.flag_as_system_created();
        d.extract(picker);
        return d;
    }
    
    /**
     * Fills this object from a picker Hashtable and removes every key it consumes, so the caller's
     * table is changed. Keys left over are reported by unhandled_keys. A null picker leaves the
     * object as it is.
     */
    @SuppressWarnings("unchecked")
    protected Domain extract(Hashtable picker)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        Hashtable h = null;
        Enumeration e = null;
        String key = null;
        
        if( picker == null ) return this;
        
        // Lists that already hold real values are reset to empty, so the picker's values replace
        // them rather than merge with them. Lists that are null or unset stay as they are;
        // grant_access and the add methods create them on first use.
        if( (groups != null) && (groups != NetDB.unset_mva_group) ) groups = new Multi_Value_Attribute<Group>();
        if( (create_names_in_groups != null) && (create_names_in_groups != NetDB.unset_mva_group) ) create_names_in_groups = new Multi_Value_Attribute<Group>();
        if( (use_as_name_groups != null) && (use_as_name_groups != NetDB.unset_mva_group) ) use_as_name_groups = new Multi_Value_Attribute<Group>();
        if( (admins != null) && (admins != NetDB.unset_mva_record) ) admins = new Multi_Value_Attribute<Record>();
        if( (nameservers != null) && (nameservers != NetDB.unset_mva_nameserver) ) nameservers = new Multi_Value_Attribute<Nameserver>();
        if( (ds_records != null) && (ds_records != NetDB.unset_mva_ds_record) ) ds_records = new Multi_Value_Attribute<DS_Record>();
        
        // The superclass consumes its own keys first. The domain name is then built from the same
        // table, before the scalar fields.
        super.extract(picker);
        name(Domain_Name.extract(datastore, picker));
        if( picker.containsKey(PICKER_ID) ) {
            // The id arrives as a String; a non-numeric value throws NumberFormatException.
            id(new Long((String) picker.get(PICKER_ID)));
            picker.remove(PICKER_ID);
        }
        if( picker.containsKey(PICKER_COMMENT) ) {
            comment((String) picker.get(PICKER_COMMENT));
            picker.remove(PICKER_COMMENT);
        }
        if( picker.containsKey(PICKER_DELEGATED) ) {
            delegated(NetDB.to_boolean(picker.get(PICKER_DELEGATED)));
            picker.remove(PICKER_DELEGATED);
        }
        if( picker.containsKey(PICKER_LIMITED) ) {
            limited(NetDB.to_boolean(picker.get(PICKER_LIMITED)));
            picker.remove(PICKER_LIMITED);
        }
        
        // Group tables are keyed by group name and only the keys are used; their values are
        // ignored. A missing entry leaves that access list untouched.
        h = (Hashtable) picker.get(PICKER_GROUPS);
        if( h != null ) {
            e = h.keys();
            while( e.hasMoreElements() ) {
                key = (String) e.nextElement();
                Group g = new Group(datastore,key);
                g.flag_as_system_created();
                grant_access(g,ACCESS_TYPE.MODIFY_DOMAIN);
            }
        }
        picker.remove(PICKER_GROUPS);
        
        h = (Hashtable) picker.get(PICKER_USE_AS);
        if( h != null ) {
            e = h.keys();
            while( e.hasMoreElements() ) {
                key = (String) e.nextElement();
                Group g = new Group(datastore,key);
                g.flag_as_system_created();
                grant_access(g,ACCESS_TYPE.USE_DOMAIN_AS_NAME);
            }
        }
        picker.remove(PICKER_USE_AS);
        
        h = (Hashtable) picker.get(PICKER_ASSIGN);
        if( h != null ) {
            e = h.keys();
            while( e.hasMoreElements() ) {
                key = (String) e.nextElement();
                Group g = new Group(datastore,key);
                g.flag_as_system_created();
                grant_access(g,ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN);
            }
        }
        picker.remove(PICKER_ASSIGN);
        
        h = (Hashtable) picker.get(PICKER_ADMINS);
        if( h != null ) {
            Hashtable persons = (Hashtable) h.get(PICKER_ADMINS);
            Hashtable teams = (Hashtable) h.get(PICKER_ATEAMS);
            
            if( persons != null ) {
                e = persons.keys();
                while( e.hasMoreElements() ) {
                    key = (String) e.nextElement();
                    Hashtable person_ht = (Hashtable) persons.get(key);
                    
                    // Use the key as the REGID when the person record has none.
                    if (person_ht.get("RegID") == null)
                     person_ht.put("RegID", key);
                    
                    add_admin(Person.extract(datastore,person_ht));
                }
            }
            if( teams != null ) {
                e = teams.keys();
                while( e.hasMoreElements() ) {
                    key = (String) e.nextElement();
                    Admin_Team a = Admin_Team.extract(datastore,(Hashtable) teams.get(key));
                    // The team's name is forced to its map key, overriding any name inside its own
                    // picker.
                    a.name(key);
                    add_admin(a);
                }
            }
        }
        picker.remove(PICKER_ADMINS);
        
        h = (Hashtable) picker.get(PICKER_NAMESERVERS);
        if( h != null ) {
            e = h.keys();
            while( e.hasMoreElements() ) {
                key = (String) e.nextElement();
                // Empty nameserver names are skipped here, and add_nameserver checks for them
                // again.
                if( (key != null) && (! key.equals("")) )
                    add_nameserver(key);
            }
        }
        picker.remove(PICKER_NAMESERVERS);
        
        h = (Hashtable) picker.get(PICKER_DS_RECORDS);
        if( h != null ) {
        	e = h.keys();
            while( e.hasMoreElements() ) {
                key = (String) e.nextElement();
                // Each DS record is built from its nested table; the key is not used.
                add_ds_record(new DS_Record((Hashtable) h.get(key)));
            }
        }
        picker.remove(PICKER_DS_RECORDS);

        NetDB.unhandled_keys(picker,"Domain.extract");
        return this;
    }
    
    protected Domain_Name handle(Long id)
    throws Exception, No_Datastore_Defined {
        // Falls back to the default datastore. The found handle is stored as a new Domain_Name,
        // replacing any name this object held. The remote connection is closed in every case.
        if( datastore == null )
            datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(datastore);
        
        String handle = null;
        
        if( datastore.connection_type() == Datastore.TYPE.RMI ) {
            try {
                handle = datastore.remote_domain().handle(datastore.client_info(), id);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e,logger(),"database"),e);
            } finally {
                datastore.close_remote_connection();
            }
        } else
            handle = _handle(datastore,id);
        
        name(new Domain_Name(handle));
        return name;
    }
    
    /**
     * Internal implementation of {@link #handle} for server-side calls.
     * 
     * @param ds the server-side datastore to use
     * @param id the ID of the object to retrieve data on
     * @return the handle of the object
     * @throws Exception
     */
    public static String _handle(NetDB_Datastore ds, Long id)
    throws Exception {
    	// A read-only lookup in its own transaction, which is always rolled back.
    	NetDB.rmi_exception(ds);
    	
    	String tid = "";
    	
        try {
            tid = ds.start_transaction(current_method_name());
            return ds.domain().handle(tid,id);
        } finally {
        	ds.rollback_transaction(tid);
        }
    }
    

    private void verify_or_die()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        // Resolves this domain's handle to its id and stores it. The handle itself may first be
        // loaded by id.
        id = verify_or_die(null,this.handle());
        return;
    }

    protected Long verify_or_die(String handle)
    throws Exception {
        return verify_or_die(null,handle);
    }
    
    protected Long verify_or_die(Long id, String handle)
    throws Exception {
        // Falls back to the default datastore. Remote messages containing "does not exist" become
        // Record_Not_Found. Locally the empty tid makes _verify_or_die open and roll back its own
        // transaction.
        if( datastore == null )
            datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(datastore);
        
        String msg = null;
        Long new_id = null;
        
        if( datastore.connection_type() == Datastore.TYPE.RMI ) {
            try {
                new_id = datastore.remote_domain().verify_or_die(datastore.client_info(), id, handle);
            } catch(Exception e) {
                msg = Exception_Formatter.clean_remote_exception(e,logger(),"database");
                if( msg.contains("does not exist") )
                    throw new Record_Not_Found(msg,e);
                else
                    throw new Exception(msg,e);
            } finally {
                datastore.close_remote_connection();
            }
        } else
            new_id = _verify_or_die("",datastore,id,handle);
        return new_id;
    }
    
    /**
     * Internal implementation of {@link #verify_or_die} for server-side calls.
     * 
     * @param tid the transaction ID to use for database calls
     * @param ds the server-side datastore to use
     * @param id the ID of the object to verify
     * @param handle the string handle of the object to verify
     * @return the object ID if verified, or the ID corresponding the provided handle or null if that handle does not correspond to an object 
     * @throws Exception
     */
    public static Long _verify_or_die(String tid, NetDB_Datastore ds, Long id, String handle)
    throws Exception {
    	NetDB.rmi_exception(ds);
    	
    	// new_transaction stays null when the caller supplies a tid, so only a transaction opened
    	// here is rolled back and a caller's transaction stays open. With only a handle, the
    	// handle is resolved to an id. With only an id, the id is checked. With both, they are
    	// checked together.
    	Boolean new_transaction = null;
    	Long new_id = null;
    	
        try {
        	if( (tid == null) || (tid.equals("")) ) {
        		tid = ds.start_transaction(current_method_name());
        		new_transaction = true;
        	}
            if( id == null )
            	new_id = ds.domain().verify_or_die(tid,handle);
            else if( handle == null )
            	new_id = ds.domain().verify_or_die(tid,id);
            else
            	new_id = ds.domain().verify_or_die(tid,id,handle);
        } finally {
            if( new_transaction != null ) ds.rollback_transaction(tid);
        }
        return new_id;
    }
    
    /**
     * Returns whether the operating user can use this domain.
     * 
     * @return <code>true</code> if the operating user can use this domain; <code>false</code> otherwise 
     * @throws Exception an unexpected problem occurred
     * @throws No_Datastore_Defined no database information was defined
     * @throws Insufficient_Information a domain handle or ID was not provided 
     * @throws Record_Not_Found the domain could not be found
     */
    public Boolean usable()
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        // Falls back to the default datastore. Remote "does not exist" messages become
        // Record_Not_Found.
        if( datastore == null ) datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(datastore);

        Boolean good = null;
        
        if( datastore.connection_type() == Datastore.TYPE.RMI ) {
            try {
                good = datastore.remote_domain().can_use(datastore.client_info(), this);
            } catch(Exception e) {
                String msg = Exception_Formatter.clean_remote_exception(e,logger(),"database");
                if( msg.contains("does not exist") )
                    throw new Record_Not_Found(msg,e);
                else
                    throw new Exception(msg,e);
            } finally {
                datastore.close_remote_connection();
            }
        } else
            good = _can_use(datastore); 
        return good;
    }

    /**
     * Internal implementation of {@link #usable} for server-side calls.
     * 
     * @param ds the server-side datastore to use
     * @return <code>true</code> if the operating user can use this domain; <code>false</code> otherwise
     * @throws Exception unexpected problem
     */
    public Boolean _can_use(NetDB_Datastore ds)
    throws Exception {
    	// Requires an operating user. This also stores the verified id on this object. The
    	// transaction only reads and is always rolled back.
    	NetDB.rmi_exception(ds);
    	
        if( ds.operating_user() == null )
            throw new Insufficient_Information("The operating user has not been set.");
        String tid = "";

        try {
            tid = ds.start_transaction(current_method_name());
            id = _verify_or_die(tid,ds,id,this.handle());
            return ds.domain().can_use(tid,ds.operating_user().id(),id);
        }
        finally {
            ds.rollback_transaction(tid);
        }
    }

    /**
     * Returns whether the operating user can use this domain as a name.
     * 
     * @return <code>true</code> if the operating user can use this domain as a name; <code>false</code> otherwise 
     * @throws Exception an unexpected problem occurred
     * @throws No_Datastore_Defined no database information was defined
     * @throws Insufficient_Information a domain handle or ID was not provided 
     * @throws Record_Not_Found the domain could not be found
     */
    public Boolean usable_as_name()
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        if( datastore == null ) datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(datastore);

        Boolean good = null;
        
        if( datastore.connection_type() == Datastore.TYPE.RMI ) {
            try {
                good = datastore.remote_domain().can_use_as_name(datastore.client_info(), this);
            } catch(Exception e) {
                String msg = Exception_Formatter.clean_remote_exception(e,logger(),"database");
                if( msg.contains("does not exist") )
                    throw new Record_Not_Found(msg,e);
                else
                    throw new Exception(msg,e);
            } finally {
                datastore.close_remote_connection();
            }
        } else
            good = _can_use_as_name(datastore); 
        return good;
    }

    /**
     * Internal implementation of {@link #usable_as_name} for server-side calls.
     * 
     * @param ds the server-side datastore to use
     * @return <code>true</code> if the operating user can use this domain as a name; <code>false</code> otherwise
     * @throws Exception unexpected problem
     */
    public Boolean _can_use_as_name(NetDB_Datastore ds)
    throws Exception {
    	// Same rules as _can_use, checking use as a name instead.
    	NetDB.rmi_exception(ds);
    	
        if( ds.operating_user() == null )
            throw new Insufficient_Information("The operating user has not been set.");
        String tid = "";

        try {
            tid = ds.start_transaction(current_method_name());
            id = _verify_or_die(tid,ds,id,this.handle());
            return ds.domain().can_use_as_name(tid,ds.operating_user().id(),id);
        }
        finally {
            ds.rollback_transaction(tid);
        }
    }
    
    /**
     * Tests whether the caller has + access for domain records.
     * Records for this type of object having their own access control
     * lists/administrators / owners to further control access. 
     * 
     * @return <code>true</code> if + access; <code>false</code> otherwise
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     * @see stanford.netdb.middleware.Authorization
     */
    public static Boolean has_access()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return Privilege.has_access(Record_Type.DOMAIN);
    }

    /**
     * Tests whether the specified user has + access for domain records.
     * Records for this type of object having their own access control
     * lists/administrators / owners to further control access. 
     * 
     * @param user the {@link User} instance to lookup
     * @return <code>true</code> if + access; <code>false</code> otherwise
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     * @see stanford.netdb.middleware.Authorization
     */
    public static Boolean has_access(User user)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return Privilege.has_access(user,Record_Type.DOMAIN);
    }

    /**
     * Tests whether the caller has + access for domain records.
     * Records for this type of object having their own access control
     * lists/administrators / owners to further control access. 
     * 
     * @param ds the {@link NetDB_Datastore} to use for database connection information
     * @return <code>true</code> if + access; <code>false</code> otherwise
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     * @see stanford.netdb.middleware.Authorization
     */
    public static Boolean has_access(NetDB_Datastore ds)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return Privilege.has_access(ds,Record_Type.DOMAIN);
    }

    /**
     * Tests whether the specified user has + access for domain records.
     * Records for this type of object having their own access control
     * lists/administrators / owners to further control access. 
     * 
     * @param ds the {@link NetDB_Datastore} to use for database connection information
     * @param user the {@link User} instance to lookup
     * @return <code>true</code> if + access; <code>false</code> otherwise
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     * @see stanford.netdb.middleware.Authorization
     */
    public static Boolean has_access(NetDB_Datastore ds, User user)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return Privilege.has_access(ds,user,Record_Type.DOMAIN);
    }

    /**
     * Tests whether the specified user has + access for domain records.
     * Records for this type of object having their own access control
     * lists/administrators / owners to further control access. 
     * 
     * @param tid the transaction ID to use for database calls
     * @param ds the server-side datastore to use
     * @param user the {@link User} instance to lookup
     * @return <code>true</code> if + access; <code>false</code> otherwise
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     * @see stanford.netdb.middleware.Authorization
     */
    protected static Boolean _has_access(String tid, NetDB_Datastore ds, User user)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        // Checks the privilege for the domain record type without naming a specific record.
        return Privilege._has_access(tid,ds,user.id(),Record_Type.DOMAIN.toString(),null);
    }

    /**
     * Tests whether the caller has access to the specified domain.
     * 
     * @param handle the handle of the domain to determine if the caller can use or not
     * @return <code>true</code> if access; <code>false</code> otherwise
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     * @see stanford.netdb.middleware.Authorization
     */
    public static Boolean has_access(String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return has_access(null,null,handle);
    }

    /**
     * Tests whether the specified user has access to the specified domain.
     * 
     * @param user the {@link User} instance to lookup
     * @param handle the handle of the domain to determine if the caller can use or not
     * @return <code>true</code> if access; <code>false</code> otherwise
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     * @see stanford.netdb.middleware.Authorization
     */
    public static Boolean has_access(User user, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return has_access(null,user,handle);
    }

    /**
     * Tests whether the caller has access to the specified domain.
     * 
     * @param ds the {@link NetDB_Datastore} to use for database connection information
     * @param handle the handle of the domain to determine if the caller can use or not
     * @return <code>true</code> if access; <code>false</code> otherwise
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     * @see stanford.netdb.middleware.Authorization
     */
    public static Boolean has_access(NetDB_Datastore ds, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return has_access(ds,null,handle);
    }
    
    /**
     * Tests whether the specified user has access to the specified domain.
     * If no user is given, the operating user is used.
     * 
     * @param ds the {@link NetDB_Datastore} to use for database connection information
     * @param user the {@link User} instance to lookup
     * @param handle the handle of the domain to determine if the caller can use or not
     * @return <code>true</code> if access; <code>false</code> otherwise
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     * @see stanford.netdb.middleware.Authorization
     */
    public static Boolean has_access(NetDB_Datastore ds, User user, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        // user may be null here; the server side then falls back to the operating user.
        if( ds == null ) ds = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(ds);
        
        Boolean good = null;
        
        if( ds.connection_type() == Datastore.TYPE.RMI ) {
            try {
                good = ds.remote_domain().has_access(ds.client_info(), user, handle);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e,ds.logger(),"database"),e);
            } finally {
                ds.close_remote_connection();
            }
        } else
            good = _has_access("",ds,user,handle);
        return good;
    }
    
    /**
     * Tests whether the specified user has access to the specified domain.
     * Returns <code>true</code> only if the user has + access for domain records
     * and group access to the domain; any error while checking yields <code>false</code>.
     * 
     * @param tid the transaction ID to use for database calls
     * @param ds the {@link NetDB_Datastore} to use for database connection information
     * @param user the {@link User} instance to lookup
     * @param handle the handle of the domain to determine if the caller can use or not
     * @return <code>true</code> if access; <code>false</code> otherwise
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     * @see stanford.netdb.middleware.Authorization
     */
    public static Boolean _has_access(String tid, NetDB_Datastore ds, User user, String handle)
    throws Exception {
    	// A null user with no operating user throws before the try. Inside it, any failure,
    	// including an unknown handle, returns false rather than throwing. Access needs both the
    	// domain-wide privilege and a group grant on this particular domain.
    	NetDB.rmi_exception(ds);
    	
    	if( user == null ) {
    		user = ds.operating_user();
    		if( user == null )
    			throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
    	}
    	
    	Long id = null;
    	Boolean new_tid = false;
    	
    	try {
    		if( (tid == null) || (tid.equals("")) ) {
    			tid = ds.start_transaction(current_method_name());
    			new_tid = true;
    		}
    		
    		id = ds.domain().verify_or_die(tid,handle);
            if( _has_access(tid,ds,user) && 
                Group._has_access(tid,ds,user.id(),Record_Type.DOMAIN.toString(),id) )
                return true;
            else
                return false;
        } catch(Exception e) {
            return false;
        } finally {
            if( new_tid ) ds.rollback_transaction(tid);
        }
    }
    
    /**
     * Locally only the handle is sent, and it is loaded by id if needed; over RMI the whole object
     * is sent. The returned id, lock time and holder are stored on this object.
     */
    protected Timestamp lock_record()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        if( datastore == null ) datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(datastore);
        
        Lock_Result lr = null;

        if( datastore.connection_type() == Datastore.TYPE.RMI ) {
            try {
                lr = datastore.remote_domain().lock_record(datastore.client_info(), this);
            } catch (Exception e) {
                String err = Exception_Formatter.clean_remote_exception(e,logger(),"database");
                if( err.contains("does not exist") )
                    throw new Record_Not_Found(err,e);
                else
                    throw new Exception(err,e);
            } finally {
                datastore.close_remote_connection();
            }
        } else
            lr = _lock_record("",datastore,this.handle());

        id = lr.record_id();
        lock(lr.lock());
        locked_by(lr.locked_by());
        return lr.lock();
    }

    public static Lock_Result _lock_record(String tid, NetDB_Datastore ds, String handle)
    throws Exception {
        return _lock_record(tid,ds,(Long) null,handle);
    }
    
    /**
     * result null means no transaction was started. false rolls back, and true ends the
     * transaction only when it was opened here. With a caller's tid, as in _delete, the lock stays
     * inside that transaction for the caller to finish. Giving neither an id nor a handle throws
     * Insufficient_Information.
     */
    public static Lock_Result _lock_record(String tid, NetDB_Datastore ds, Long id, String handle)
    throws Exception {
    	NetDB.rmi_exception(ds);
    	
    	Lock_Result out = new Lock_Result();
    	Boolean result = null;
    	Hashtable h = null;
    	Boolean new_tid = false;
    	
    	try {
    		if( (tid == null) || (tid.equals("")) ) {
        		tid = ds.start_transaction(current_method_name());
        		new_tid = true;
    		}
    		
    		result = false;
    		if( (id == null) && (handle == null) )
    			throw Insufficient_Information.missing_identifier();
    		else if( id == null )
    			id = ds.domain().verify_or_die(tid,handle);
    		else if( handle == null )
    			ds.domain().handle(tid,id);
    		// The lock time returned under "locked" is the value that _unlock and _delete later
    		// pass back.
    		h = ds.domain().lock_record(tid,id);
    		
    		out.record_id(id);
    		out.lock((Timestamp) h.get("locked"));
    		out.locked_by(ds.operating_user());
    		result = true;
        } finally {
        	if( result != null ) {
        		if( ! result )
        			ds.rollback_transaction(tid);
        		else if( new_tid )
        			ds.end_transaction(tid);
        	}
        }
        return out;
    }

    /**
     * The local lock state is cleared only when the unlock call returns without throwing.
     */
    public Domain unlock()
    throws Exception, No_Datastore_Defined {
        NetDB_Datastore.defined_or_die(datastore);
        
        if( datastore.connection_type() == Datastore.TYPE.RMI ) {
            try {
                datastore.remote_domain().unlock_record(datastore.client_info(), this);
            } catch (Exception e) {
                String err = Exception_Formatter.clean_remote_exception(e,logger(),"database");
                if( err.contains("does not exist") )
                    throw new Record_Not_Found(err,e);
                else
                    throw new Exception(err,e);
            } finally {
                datastore.close_remote_connection();
            }
        } else
            _unlock(datastore);
        clear_lock();
        return this;
    }
    
    public Boolean _unlock(NetDB_Datastore ds)
    throws Exception, No_Datastore_Defined {
    	NetDB.rmi_exception(ds);
    	
    	Boolean result = null;
    	String tid = "";
    	
    	try {
    		// Unlocks with the stored lock time and id, in its own transaction, which is committed
    		// on success.
    		tid = ds.start_transaction(current_method_name());
    		result = false;
    		ds.domain().unlock_record(tid,lock(),id);
    		result = true;
        } finally {
        	if( result != null ) {
            	if( ! result )
            		ds.rollback_transaction(tid);
            	else
            		ds.end_transaction(tid);
            }
        }
        clear_lock();
        return result;
    }

    public static Domain load(Boolean lock_first, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        return load(NetDB.default_datastore(), lock_first, handle);
    }

    public static Domain load(Boolean lock_first, Long id)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        return load(NetDB.default_datastore(), lock_first, id);
    }

    public static Domain load(NetDB_Datastore ds, Boolean lock_first, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        // The name is set before locking because the local lock path needs the handle. Locking
        // comes before the load, so the data is read while the lock is held.
        Domain obj = new Domain(ds);
        Domain_Name dn = new Domain_Name(ds, handle);
        dn.flag_as_system_created();
        obj.name(dn);
        if( lock_first ) obj.lock_record();
        obj.load_object("",handle);
        return obj;
    }
    
    public static Domain load(NetDB_Datastore ds, Boolean lock_first, Long id)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        // When locking first, lock_record finds the handle from this id.
        Domain obj = new Domain(ds);
        obj.id(id);
        if( lock_first ) obj.lock_record();
        obj.load_object("",id);
        return obj;
    }
    
    public static Domain load(String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        return load(NetDB.default_datastore(), handle);
    }
    
    public static Domain load(Long id)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        return load(NetDB.default_datastore(), id);
    }
    
    public static Domain load(NetDB_Datastore ds, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        return load("",ds,handle);
    }
    
    public static Domain load(NetDB_Datastore ds, Long id)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        return load("",ds,id);
    }
    
    /**
     * An empty tid makes the server side open, and then roll back, its own read transaction.
     */
    private static Domain load(String tid, NetDB_Datastore ds, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        Domain obj = new Domain(ds);
        obj.load_object(tid,handle);
        return obj;
    }
    
    private static Domain load(String tid, NetDB_Datastore ds, Long id)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        Domain obj = new Domain(ds);
        obj.load_object(tid,id);
        return obj;
    }
    
    protected void load_object(String tid, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        load_object(tid,(Long) null,handle);
    }
    
    protected void load_object(String tid, Long id)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        load_object(tid,id,(String) null);
    }
    
    protected void load_object(String tid, Long id, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        // At least one of handle and id must hold a real value; unset sentinels count as missing.
        // The result is extracted into this object, which is then flagged as loaded from the
        // system.
        if( datastore == null ) datastore = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(datastore);
        if( ((handle == null) || (NetDB.unset_string.equals(handle))) &&
            ( (id == null) || (NetDB.unset_long == id) ) )
            throw Insufficient_Information.missing_identifier();
        
        Hashtable h = null;
        
        if( datastore.connection_type() == Datastore.TYPE.RMI ) {
            try {
                h = datastore.remote_domain().info(datastore.client_info(), id, handle);
            } catch (Exception e) {
                String msg = Exception_Formatter.clean_remote_exception(e,logger(),"database");
                if( msg.contains("does not exist") )
                    throw new Record_Not_Found(msg,e);
                else
                    throw new Exception(msg,e);
            } finally {
                datastore.close_remote_connection();
            }
        } else
            h = _load_object(tid,datastore,id,handle);
        
        
        extract(h);
        
        flag_as_system_created().flag_as_loaded();
        return;
    }

    public static Hashtable _load_object(String tid, NetDB_Datastore ds, String handle)
    throws Exception {
        return _load_object(tid,ds,(Long) null,handle);
    }
    
    public static Hashtable _load_object(String tid, NetDB_Datastore ds, Long id, String handle)
    throws Exception {
        NetDB.rmi_exception(ds);
        if( ( (handle == null) || (NetDB.unset_string.equals(handle)) ) &&
        	( (id == null) || (NetDB.unset_long == id) ) )
            throw Insufficient_Information.missing_identifier();
        
        Hashtable h = null	;
        Boolean new_tid = false;
        
        try {
        	if( (tid == null) || (tid.equals("")) ) {
        		tid = ds.start_transaction(current_method_name());
        		new_tid = true;
        	}
        	// A missing id is resolved from the handle first, inside the same transaction.
        	if( id == null )
        		id = _verify_or_die(tid,ds,null,handle);
        	h = ds.domain().info(tid,id);
        } finally {
        	if( new_tid ) ds.rollback_transaction(tid);
        }
        return h;
    }
    
    public static Collection<Domain> list()
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return list(NetDB.default_datastore());
    }

    /**
     * Gets a list of all {@link Domain}s the current user has access to, including those <code>limited</code>.
     * <p>
     * If the operating user is a '+' user, it is the equivalent of calling {@link #list(NetDB_Datastore,Boolean)} with default parameters &mdash; all domains in the system.
     * Otherwise, only those domains the operating user can see are provided.
     * 
     * @param include_all whether to include all domains (<code>true</code>) or only those the operating user is allowed to see (<code>false</code>)
     * @return collection of the {@link Domain}s the current user (operating user) has access to
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     */
    public static Collection<Domain> list(Boolean include_all)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return list(NetDB.default_datastore(),include_all);
    }

    /**
     * Gets a list of all {@link Domain}s the current user has access to, including those <code>limited</code>.
     * <p>
     * If the operating user is a '+' user, it is the equivalent of calling {@link #list(NetDB_Datastore)} with default parameters &mdash; all domains in the system.
     * Otherwise, only those domains the operating user can see are provided.
     * 
     * @param ds the {@link NetDB_Datastore} to use for database connection information
     * @return collection of the {@link Domain}s the current user (operating user) has access to
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     * @throws Insufficient_Information not enough information was provided to lookup the user
     */
    public static Collection<Domain> list(NetDB_Datastore ds)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        return list(ds,false);
    }

    /**
     * Gets a list of all {@link Domain}s the current user has access to, including those <code>limited</code>.
     * 
     * @param ds the {@link NetDB_Datastore} to use for database connection information
     * @param include_all whether to include all domains (<code>true</code>) or only those the operating user is allowed to see (<code>false</code>)
     * @return collection of the {@link Domain}s the current user (operating user) has access to
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     */
    public static Collection<Domain> list(NetDB_Datastore ds, Boolean include_all)
    throws Exception, No_Datastore_Defined {
        if( ds == null ) ds = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(ds);

        Hashtable h = null;
        
        if( ds.connection_type() == Datastore.TYPE.RMI ) {
            try {
                h = ds.remote_domain().list(ds.client_info(),include_all);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e,ds.logger(),"database"),e);
            } finally {
                ds.close_remote_connection();
            }
        } else
            h = _list(ds,include_all);
        
        // The result maps each domain name to its id as a String; an entry without an id keeps a
        // null id. Each Domain and its name are flagged as system created, and the list is sorted
        // by Domain's natural order. A null result gives an empty list.
        Vector<Domain> doms = new Vector<Domain> ();
        if( h != null ) {
            Enumeration e = h.keys();
            String domain_name;
            String id_text;
            Domain domain;
            
            while( e.hasMoreElements() ) {
                domain_name = (String) e.nextElement();
                domain = new Domain(ds);
                domain.name(new Domain_Name(ds,domain_name));
                id_text = (String) h.get(domain_name);
                if (id_text != null) domain.id = Long.parseLong(id_text);
                domain.name.flag_as_system_created();
                domain.flag_as_system_created();
                doms.add(domain);
            }
        }
        Collections.sort(doms);
        return doms;
    }
    
    /**
     * Returns the list of domains.
     * 
     * @param ds the server-side datastore to use
     * @param include_all whether to include all domains (<code>true</code>) or only those the operating user is allowed to see (<code>false</code>)
     * @return the list of domains
     * @throws Exception unexpected problem
     */
    public static Hashtable _list(NetDB_Datastore ds, Boolean include_all)
    throws Exception {
    	NetDB.rmi_exception(ds);
    	
    	Long uid = null;
    	Hashtable h = null;
    	String tid = "";
    	
        // The per-user list is used only when include_all is false and an operating user is set;
        // otherwise every domain is listed. A null include_all throws NullPointerException when
        // unboxed.
        if( ! include_all ) {
            if( ds.operating_user() != null )
                uid = ds.operating_user().id();
        }
        try {
            tid = ds.start_transaction(current_method_name());
            if( uid != null )
                h = ds.domain().list(tid,uid);
            else
                h = ds.domain().list(tid);
        } finally {
            ds.rollback_transaction(tid);
        }
        return h;
    }

    public void delete(NetDB_Datastore ds)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        NetDB_Datastore.defined_or_die(ds);
        // After deletion the id is cleared and the object is flagged as modified and user created,
        // so committing it again takes the insert path.
        delete(ds,this.handle());
        id = null;
        flag_as_modified().flag_as_user_created();
        return;
    }

    public static void delete(String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        delete(NetDB.default_datastore(),handle);
    }

    public static void delete(NetDB_Datastore ds, String handle)
    throws Exception, No_Datastore_Defined, Insufficient_Information {
        NetDB_Datastore.defined_or_die(ds);

        if( ds.connection_type() == Datastore.TYPE.RMI ) {
            try {
                ds.remote_domain().delete(ds.client_info(), handle);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e,ds.logger(),"database"),e);
            } finally {
                ds.close_remote_connection();
            }
        } else
            _delete(ds,handle);
        return;
    }

    public static void _delete(NetDB_Datastore ds, String handle)
    throws Exception {
        NetDB.rmi_exception(ds);
        Lock_Result lr = null;
        Boolean result = null;
        String tid = "";
        
        try {
            // The lock is taken inside the delete's own transaction, and the delete uses the lock
            // and id that come back. Both are committed or rolled back together.
            tid = ds.start_transaction(current_method_name());
            result = false;
            lr = _lock_record(tid,ds,handle);
            ds.domain().delete(tid,lr.lock(),lr.record_id());
            result = true;
        } finally {
            if( result != null ) {
                if( ! result )
                    ds.rollback_transaction(tid);
                else
                    ds.end_transaction(tid);
            }
        }
        return;
    }
    
    /**
     * Commits over RMI or locally, then deep-updates this object from the returned one so that its
     * ids and values match what was stored. Remote errors whose message contains "does not exist"
     * become Record_Not_Found.
     */
    public Domain commit(NetDB_Datastore ds, Boolean release_lock)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        NetDB_Datastore.defined_or_die(ds);
        
        Domain obj = null;
        
        if( ds.connection_type() == Datastore.TYPE.RMI ) {
            try {
                obj = ds.remote_domain().commit(ds.client_info(), this, release_lock);
            } catch (Exception e) {
                String err = Exception_Formatter.clean_remote_exception(e,logger(),"database");
                if( err.contains("does not exist") )
                    throw new Record_Not_Found(err,e);
                else
                    throw new Exception(err,e);
            } finally {
                ds.close_remote_connection();
            }
        } else
            obj = _commit(ds,release_lock);
        
        if( obj != null )
            this.deep_update(ds, obj);
        
        return this;
    }
    
    /**
     * Server-side commit of the whole domain in one transaction. A record created by the user is
     * inserted first and then compared with an empty Domain, so every group, admin, nameserver and
     * DS record it holds counts as an addition. An existing record is compared with a fresh load
     * made inside the same transaction. Any exception rolls everything back, including the insert.
     */
    @SuppressWarnings("unchecked")
    public Domain _commit(NetDB_Datastore ds, Boolean release_lock)
    throws Exception, No_Datastore_Defined, Insufficient_Information, Record_Not_Found {
        NetDB.rmi_exception(ds);
        Hashtable h = null;
        Boolean result = null;
        Domain loaded_obj = null;
        String tid = "";
        Boolean touched = false;
        
        if( name == null )
            throw new Insufficient_Information("The domain must have a name.");
        
        try {
            tid = ds.start_transaction(current_method_name());
            
            // result stays null if start_transaction throws, so the finally block neither rolls
            // back nor ends a transaction that never started. From here on, false means roll back.
            result = false;
            
            if( created_by_user() ) {
                // Load an empty (default values) object for records whose
                // diff we want to show, to ease the problem of having
                // a non-existant record.
                
                loaded_obj = new Domain();
                touched = true;
                
                // Create the domain name record.
                name.reserve(tid,ds);
    
                // The domain name is reserved before the insert and committed after it.
                // name.commit needs the new id and the lock that the insert returns.
                h = ds.domain().insert(tid,
                                       name.full_name(),
                                       NetDB.boolean_to_long(limited),
                                       NetDB.boolean_to_long(delegated),
                                       comment);
                // The insert returns the id as a String, together with the lock timestamp. The
                // lock is recorded as held by the operating user, so an operating user must be set
                // here.
                id = new Long((String) h.get("id"));
                super.lock((Timestamp) h.get("locked"));
                super.locked_by(ds.operating_user().id(),ds.operating_user().netid());
                name.commit(tid,ds,Domain_Name.EMPTY,id,lock(),Record_Type.DOMAIN);
                
            } else {
                // The current state is read by handle inside this transaction, so the comparison
                // sees exactly what this transaction will change. This path needs id to be set.
                loaded_obj = load(tid,ds,ds.domain().handle(tid,id));
            }
            
            
            
            
            // Get the domain information and compare what is currently in the record with what we want to commit.
            handle();
            // Every owner, admin, nameserver and DS change below passes this one lock value. For a
            // new record it is the lock set by the insert above.
            Timestamp tlock = this.lock();
            // only_in_set1 holds values present here but not in the loaded copy, which are to be
            // added. only_in_set2 holds the reverse, which are to be removed. Groups and admins
            // are compared by unique identifier; nameservers and DS records use the default
            // comparison.
            Comparison_Result current_groups = Multi_Value_Attribute.compare_for_commit(groups,loaded_obj.groups,Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
            Comparison_Result current_assign = Multi_Value_Attribute.compare_for_commit(create_names_in_groups,loaded_obj.create_names_in_groups,Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
            Comparison_Result current_use_as_name = Multi_Value_Attribute.compare_for_commit(use_as_name_groups,loaded_obj.use_as_name_groups,Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
            Comparison_Result current_admins = Multi_Value_Attribute.compare_for_commit(admins,loaded_obj.admins,Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
            Comparison_Result current_nameservers = Multi_Value_Attribute.compare_for_commit(nameservers,loaded_obj.nameservers);
            Comparison_Result current_ds = Multi_Value_Attribute.compare_for_commit(ds_records,loaded_obj.ds_records);
            
            Vector add_groups = current_groups.only_in_set1();
            Vector del_groups = current_groups.only_in_set2();
            Vector add_assign = current_assign.only_in_set1();
            Vector del_assign = current_assign.only_in_set2();
            Vector add_use_as_name = current_use_as_name.only_in_set1();
            Vector del_use_as_name = current_use_as_name.only_in_set2();
            Vector add_admins = current_admins.only_in_set1();
            Vector del_admins = current_admins.only_in_set2();
            Vector add_nameservers = current_nameservers.only_in_set1();
            Vector del_nameservers = current_nameservers.only_in_set2();
            Vector add_ds = current_ds.only_in_set1();
            Vector del_ds = current_ds.only_in_set2();
            
            // Commit people first to ensure they exist in the database.
            Hashtable ht = new Hashtable();
            Enumeration en = null;
            Record o = null;
            
            // People being added as admins are inserted or updated before any admin link refers to
            // them. Keying by handle collapses duplicates, so each person is written once even
            // when listed twice.
            for( Record x : (Vector<Record>) add_admins ) {
                if( x instanceof Person )
                    ht.put(x.handle(),x);
            }
            en = ht.elements();
            while( en.hasMoreElements() )
                ((Person) en.nextElement())._insert_or_update(tid,ds);
            
            // Continue with all the other stuff.
            
            Group g = null;
            String person_handle = null;
            String team_handle = null;
            DS_Record dsr = null;
            // Detect changes & update groups that can modify the record. 
            if( add_groups.size() > 0 ) touched = true;
            // Groups gaining MODIFY_DOMAIN are added before lost ones are removed; for the other
            // two lists removals run first. The access string written is ACCESS_TYPE.toString(),
            // e.g. "domain" for MODIFY_DOMAIN.
            for( int x = 0; x < add_groups.size(); x++ ) {
                g = (Group) add_groups.get(x);
                ds.owner().add(tid,tlock,g.handle(),this.id,ACCESS_TYPE.MODIFY_DOMAIN.toString());
            }
            if( del_groups.size() > 0 ) touched = true;
            for( int x = 0; x < del_groups.size(); x++ ) {
                g = (Group) del_groups.get(x);
                ds.owner().remove(tid,tlock,g.handle(),this.id,ACCESS_TYPE.MODIFY_DOMAIN.toString());
            }

            // Continue with other access control lists.
            
            if( del_assign.size() > 0 ) touched = true;
            for( int x = 0; x < del_assign.size(); x++ ) {
                g = (Group) del_assign.get(x);
                ds.owner().remove(tid,tlock,g.handle(),this.id,ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN.toString());
            }
            if( add_assign.size() > 0 ) touched = true;
            for( int x = 0; x < add_assign.size(); x++ ) {
                g = (Group) add_assign.get(x);
                ds.owner().add(tid,tlock,g.handle(),this.id,ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN.toString());
            }
            if( del_use_as_name.size() > 0 ) touched = true;
            for( int x = 0; x < del_use_as_name.size(); x++ ) {
                g = (Group) del_use_as_name.get(x);
                ds.owner().remove(tid,tlock,g.handle(),this.id,ACCESS_TYPE.USE_DOMAIN_AS_NAME.toString());
            }
            if( add_use_as_name.size() > 0 ) touched = true;
            for( int x = 0; x < add_use_as_name.size(); x++ ) {
                g = (Group) add_use_as_name.get(x);
                ds.owner().add(tid,tlock,g.handle(),this.id,ACCESS_TYPE.USE_DOMAIN_AS_NAME.toString());
            }

            // Admins
            if( add_admins.size() > 0 ) touched = true;
            // Exactly one of person_handle and team_handle is set for each entry. A null entry
            // sends both as null, and any other record class aborts the whole commit through
            // Idiot_Programmer.
            for( int x = 0; x < add_admins.size(); x++ ) {
                o = (Record) add_admins.get(x);
                person_handle = null;
                team_handle = null;
                if( o instanceof Person )
                    person_handle = o.handle();
                else if( o instanceof Admin_Team )
                    team_handle = o.handle();
                else if( o != null )
                    throw new Idiot_Programmer("Admins cannot be the class '"+o.getClass().getName()+"'.");
                ds.domain().admin(tid,"add",tlock,id,(Long) null,team_handle,(Long) null,person_handle);
            }
            if( del_admins.size() > 0 ) touched = true;
            // Same dispatch as the additions, sent with "remove" instead of "add".
            for( int x = 0; x < del_admins.size(); x++ ) {
                o = (Record) del_admins.get(x);
                person_handle = null;
                team_handle = null;
                if( o instanceof Person )
                    person_handle = o.handle();
                else if( o instanceof Admin_Team )
                    team_handle = o.handle();
                else if( o != null )
                    throw new Idiot_Programmer("Admins cannot be the class '"+o.getClass().getName()+"'.");
                ds.domain().admin(tid,"remove",tlock,id,(Long) null,team_handle,(Long) null,person_handle);
            }

            // Nameservers
            
            if( del_nameservers.size() > 0 ) touched = true;
            // Nameservers are removed before they are added, and are identified by name only.
            for( int x = 0; x < del_nameservers.size(); x++ )
                ds.domain().nameserver(tid,"remove",tlock,this.id,((Nameserver) del_nameservers.get(x)).name());
            if( add_nameservers.size() > 0 ) touched = true;
            for( int x = 0; x < add_nameservers.size(); x++ )
                ds.domain().nameserver(tid,"add",tlock,this.id,((Nameserver) add_nameservers.get(x)).name());
            // DS records are written only when the client reports version 6.2.0 or later. For
            // older clients the DS differences are logged and left out while the rest of the
            // commit proceeds, and they do not set touched.
            Version myv =  new Version(this.client_version());
            if( myv.is_at_least("6.2.0") )
            {
            // DSrecords
            
            if( del_ds.size() > 0 ) touched = true;
            for( int x = 0; x < del_ds.size(); x++ ) {
            	dsr = (DS_Record) del_ds.get(x);
                ds.domain().DSrecord(tid,"remove",tlock,this.id,dsr.key_tag(),dsr.algorithm(),dsr.digest_type(),dsr.digest(),boolean_to_long(dsr.publish()));
            }
            if( add_ds.size() > 0 ) touched = true;
            for( int x = 0; x < add_ds.size(); x++ ) {
            	dsr = (DS_Record) add_ds.get(x);
                ds.domain().DSrecord(tid,"add",tlock,this.id,dsr.key_tag(),dsr.algorithm(),dsr.digest_type(),dsr.digest(),boolean_to_long(dsr.publish()));
            }
            }
            else
              ds.logger().info("skipping ds records. client version: "+this.client_version());
            // General information

            if( ! created_by_user() ) {
                // Only existing records get the general update, and only when a list changed or
                // the space-joined single-value string differs from the loaded one. A new record
                // already had these values written by the insert.
                if( touched || (! loaded_obj.single_value_attributes().equals(this.single_value_attributes())) )
                {
                  // A changed name first renames the existing domain-name record, using the loaded
                  // name's id. After that the domain row takes the new full name.
                  if (! loaded_obj.name.name().equals(name.name()) )
                  {
                    loaded_obj.name._verify_or_die(tid,ds);
                    ds.name().update_domain_name(tid,this.lock(),loaded_obj.name.id(),name.name());
                  }
                  ds.domain().update(tid,
                                     lock(),
                                     id,
                                     name.full_name(),
                                     NetDB.boolean_to_long(limited),
                                     NetDB.boolean_to_long(delegated),
                                     comment);
                }
            }
            
            // verify_and_log runs only when something was written.
            if( created_by_user() || touched )
            	ds.domain().verify_and_log(tid,id);
            // The flags are set before result becomes true, so a failure while setting them still
            // rolls the transaction back.
            flag_as_system_created().flag_as_loaded();
            result = true;
        } finally {
            if( result != null ) {
                if( ! result )
                    ds.rollback_transaction(tid);
                else {
                    // The recovery log is written only after the transaction has ended
                    // successfully.
                    ds.end_transaction(tid);
                    this.json_recovery_log(ds, tid);
                }
            }
        }
        // The lock is released only after the commit's transaction has ended, in a separate
        // transaction. An unlock failure is logged as a warning and does not undo the commit.
        if (result)
          if( release_lock ) {
            try {
                _unlock(ds);
            } catch(Exception e) {
                logger.warning("Unlock exception: "+Exception_Formatter.stack_trace(e));
            }
        }
        return this;
    }

    /**
     * Gets a list of possible domains that match the search text and the current user can see.
     * The list is sorted in a case-insensitive manner.
     * If the operating user is a plus user, all the possible matches are returned,
     * regardless of whether they are restricted or not.
     * 
     * @param   text   the text to search for.
     * @return a sorted list of domains (or an empty list if no domains matched)
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     */
    public static Collection<Domain_SS_Result> search(String text)
    throws Exception, No_Datastore_Defined {
        return search(NetDB.default_datastore(),text);
    }

    /**
     * Gets a list of possible domains that match the search text and the current user can see.
     * The list is sorted in a case-insensitive manner.
     * If the operating user is a plus user, all the possible matches are returned,
     * regardless of whether they are restricted or not.
     * 
     * @param ds the {@link NetDB_Datastore} to use for database connection information
     * @param   text   the text to search for.
     * @return a sorted list of domains (or an empty list if no domains matched)
     * @throws Exception unexpected problem
     * @throws No_Datastore_Defined could not find a Datastore
     */
    public static Collection<Domain_SS_Result> search(NetDB_Datastore ds, String text)
    throws Exception, No_Datastore_Defined {
        if( ds == null ) ds = NetDB.default_datastore();
        NetDB_Datastore.defined_or_die(ds);

        Hashtable h = null;
        
        if( ds.connection_type() == Datastore.TYPE.RMI ) {
            try {
                h = ds.remote_domain().search(ds.client_info(),text);
            } catch(Exception e) {
                throw new Exception(Exception_Formatter.clean_remote_exception(e,ds.logger(),"database"),e);
            } finally {
                ds.close_remote_connection();
            }
        } else
            h = _search(ds,text);

        // Only the keys of the result are used, each becoming a Domain_SS_Result.
        // Domain_SS_Result("") serves as the comparator for the sort.
        Vector<Domain_SS_Result> out = new Vector<Domain_SS_Result>();
        java.util.Iterator<String> iter = h.keySet().iterator();
        String domain_name;
        
        while( iter.hasNext() ) {
            domain_name = iter.next();
            out.add(new Domain_SS_Result(domain_name));
        }
        
        Collections.sort(out,new Domain_SS_Result(""));
        return out;
    }
    
    /**
     * Internal implementation of {@link #search} for server-side calls.
     * 
     * @param ds the server-side datastore to use
     * @param text the text to search for.
     * @return a Java Hashtable of the matching domains for the provided text.
     * @throws Exception unexpected problem
     */
    public static Hashtable _search(NetDB_Datastore ds, String text)
    throws Exception {
    	// A read-only search whose transaction is always rolled back.
    	NetDB.rmi_exception(ds);
    	Hashtable h = null;
    	String tid = "";
    	
    	try {
    		tid = ds.start_transaction(current_method_name(),true);
    		h = ds.simple_search().get_domains(tid,text);
        } finally {
        	ds.rollback_transaction(tid);
        }
        return h;
    }
    
    /**
     * Runs a full search for domains with the given parameters on the default datastore.
     * 
     * @param params the search parameters for the full search
     * @return the matching domains
     * @throws Exception unexpected problem
     */
    public static Collection<Domain> full_search(Domain_FS_Parameters params)
    throws Exception {
        return full_search(NetDB.default_datastore(),params);
    }

    /**
     * Runs a full search for domains with the given parameters.
     * 
     * @param ds the {@link NetDB_Datastore} to use for searching
     * @param params the search parameters for the full search
     * @return the matching domains
     * @throws Exception unexpected problem
     */
    public static Collection<Domain> full_search(NetDB_Datastore ds, Domain_FS_Parameters params)
    throws Exception {
        return params.search(ds);
    }
    
    /**
     * Fields missing from the stream keep their current value, which is null during
     * deserialization. writeObject stores limited and delegated as their raw value, so they are
     * wrapped again here. A missing flag therefore becomes a NetDB_Boolean object rather than
     * null.
     */
    private void readObject(ObjectInputStream in)
    throws Exception {
        ObjectInputStream.GetField fields = in.readFields();
        Object o = null;

        id = (Long) fields.get("id",id);
        name = (Domain_Name) fields.get("name",name);
        comment = (String) fields.get("comment",comment);

        o = fields.get("limited",null);
        limited = new NetDB_Boolean(o,false);

        o = fields.get("delegated",null);
        delegated = new NetDB_Boolean(o,false);

        create_names_in_groups = (Multi_Value_Attribute<Group>) fields.get("create_names_in_groups",create_names_in_groups);
        use_as_name_groups = (Multi_Value_Attribute<Group>) fields.get("use_as_name_groups",use_as_name_groups);
        admins = (Multi_Value_Attribute<Record>) fields.get("admins",admins);
        nameservers = (Multi_Value_Attribute<Nameserver>) fields.get("nameservers",nameservers);
        ds_records = (Multi_Value_Attribute<DS_Record>) fields.get("ds_records",ds_records);
    }
    
    /**
     * Null fields are not written, so readObject sees them as absent. The field names here must
     * match those read in readObject.
     */
    private void writeObject(ObjectOutputStream out)
    throws Exception {
        ObjectOutputStream.PutField fields = out.putFields();
        
        if( id != null ) fields.put("id",id);
        if( name != null ) fields.put("name",name);
        if( limited != null ) fields.put("limited",limited.value());
        if( delegated != null ) fields.put("delegated",delegated.value());
        if( comment != null ) fields.put("comment",comment);
        if( create_names_in_groups != null ) fields.put("create_names_in_groups",create_names_in_groups);
        if( use_as_name_groups != null ) fields.put("use_as_name_groups",use_as_name_groups);
        if( admins != null ) fields.put("admins",admins);
        if( nameservers != null ) fields.put("nameservers",nameservers);
        if( ds_records != null ) fields.put("ds_records",ds_records);
        
        out.writeFields();
    }
    
}
