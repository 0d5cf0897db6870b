package stanford.netdb;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Not_Implemented;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.util.NetDB_Boolean;



/**
 * A state record, keyed by name and ordered by rank then name. Unread fields hold NetDB "unset"
 * markers until loaded. Each datastore operation runs either locally in a transaction or through
 * the remote service when the connection type is RMI.
 */
public
class           State
extends         Record<State>
{





    /**
    *   A string to specify the location in the CLASSPATH at which the methods 
    *   will find the template supporting the <code>toString</code> method
    *   in this class. The name of the template file is "state.tmpl".
    */

    public static String                template_name = "templates/toString/state.tmpl";



    /**
    *   A string to specify the location in the CLASSPATH at which the methods 
    *   will find the template supporting the <code>toJSON</code> method
    *   in this class. The name of the template file is "state.tmpl".
    */

    public static String                json_template_name = "templates/JSON/state.tmpl";




    /**
    *   A constant string to specify the name of the temaplate picker associated
    *   with the outer object of this class.
    *
    *   @see stanford.netdb.template.Picker
    *   @see stanford.netdb.template.Template
    */

    protected static final String       PICKER_STATE = "state";




    /**
    *   A constant string to specify the name of the template picker for the
    *   <b>name</b> field.
    *
    *   @see stanford.netdb.template.Picker
    *   @see stanford.netdb.template.Template
    */

    protected static final String       PICKER_NAME = "name";



    /**
    *   A constant string to specify the name of the template picker for the
    *   <b>rank</b> field.
    *
    *   @see stanford.netdb.template.Picker
    *   @see stanford.netdb.template.Template
    */

    protected static final String       PICKER_RANK = "rank";



    /**
    *   A constant string to specify the name of the template picker for the
    *   <b>comment</b> field.
    *
    *   @see stanford.netdb.template.Picker
    *   @see stanford.netdb.template.Template
    */

    protected static final String       PICKER_COMMENT = "description";



    /**
    *   A constant string to specify the name of the template picker for the
    *   <b>deny_dns</b> field.
    *
    *   @see stanford.netdb.template.Picker
    *   @see stanford.netdb.template.Template
    */

    protected static final String       PICKER_DENY_DNS = "denyDNS";

    /**
    *   A constant string to specify the name of the template picker for the
    *   <b>deny_dhcp</b> field.
    *
    *   @see stanford.netdb.template.Picker
    *   @see stanford.netdb.template.Template
    */

    protected static final String       PICKER_DENY_DHCP = "denyDHCP";



    /**
    *   A constant string to specify the name of the template picker for the
    *  <b> access_group</b> field.
    *
    *   @see stanford.netdb.template.Picker
    *   @see stanford.netdb.template.Template
    */

    protected static final String       PICKER_ACCESS_GROUP = "access";




    /**
    *   A constant string to specify the name of the JSON attribute
    *   <b>name</b> field.
    */

    public static final String          JSON_NAME = "name";



    /**
    *   A constant string to specify the name of the JSON attribute
    *   <b>rank</b> field.
    */

    public static final String          JSON_RANK = "rank";



    /**
    *   A constant string to specify the name of the JSON attribute
    *   <b>comment</b> field.
    */

    public static final String          JSON_COMMENT = "comment";



    /**
    *   A constant string to specify the name of the JSON attribute
    *   <b>deny_dns</b> field.
    */

    public static final String          JSON_DENY_DNS = "deny DNS flag";

    /**
    *   A constant string to specify the name of the JSON attribute
    *   <b>deny_dhcp</b> field.
    */

    public static final String          JSON_DENY_DHCP = "deny DHCP flag";


    /**
    *   A constant string to specify the name of the JSON attribute
    *   application access group field.
    */

    public static final String          JSON_ACCESS_GROUP = "privilege";




    /**
     *  The object serialization version- used to record the post-release
     *  changes to the object format; used internally to validate that a
     *  serialized object is compatible.
     *
     *  @hidden
     */

    private static final long serialVersionUID = 1L;




    /**
    *   Each record class can only do caching of one query type. This string
    *   specifies the record type for this class' caching.
    *
    *
    *   @see stanford.netdb.NetDB_Entry
    */

    private static String               CACHE_NAME = "State";






    /**
    *   The name under which this record is currently stored in the database.
    *   It is used to identify the record when it is updated.
    *
    *   @see stanford.netdb.NetDB_Entry
    */
    
    private String                      id = null;




    /**
    *   The state name.
    */

    private String                          name = null;




    /**
    *   The rank used to order states.
    */

    private Long                        rank = null;




    /**
    *   The free-text comment for this state.
    */

    private String                      comment = null;


    /**
    *   A flag requesting that the DHCP services for addresses allocated in
    *   this state be blocked.
    */

    private NetDB_Boolean               deny_dhcp = null;




    /**
    *   A flag requesting that the DNS services for addresses allocated in
    *   this state be blocked.
    */

    private NetDB_Boolean               deny_dns = null;




    /**
    *   The access group within which users must work in order to modify the
    *   entry in this table.
    */

    private Privilege                 access_group  = null;




    /**
     *  Default constructor. This constructor is always needed.
     *
     *  @see stanford.netdb.NetDB
     */

    public
    State()
        {
        init();
        }




    /**
     *  Simple constructor. This initializes an object for the NetDB
     *  default datastore.
     *
     *  @param name the recorded state name.
     *  @param rank the recorded state rank.
     *  @param deny_dhcp the recorded dbcp denial request.
     *  @param deny_dns the recorded dns denial request.
     *
     *  @see stanford.netdb.NetDB
     */

    public
    State(String name, Integer rank, Boolean deny_dhcp, Boolean deny_dns)
        {
        init(name, rank, deny_dhcp, deny_dns);
        }




    /**
     *  Complex constructor. This initializes an object for the NetDB
     *  default datastore.
     *
     *  @param name the recorded state name.
     *  @param rank the recorded state rank.
     *  @param comment the free-text comment assocated with this state.
     *  @param deny_dhcp the recorded dbcp denial request.
     *  @param deny_dns the recorded dns denial request.
     *  @param access_group the privilege group with which this state is associated.
     *
     *  @see stanford.netdb.NetDB
     */

    public
    State(String name, Integer rank, String comment,
                                Boolean deny_dhcp, Boolean deny_dns, Privilege access_group)
        {
        init(name, rank, comment, deny_dhcp, deny_dns, access_group);
        }





    /**
     *  Default constructor. This constructor is always needed.
     *
     *  @param datastore the datastore object for this instance.
     *
     *  @see stanford.netdb.NetDB
     *  @see stanford.netdb.NetDB_Datastore
     */

    public
    State(NetDB_Datastore datastore)
        {
        // The datastore is handed to the superclass before any field is set.
        super(datastore);
        init();
        }





    /**
     *  Simple constructor. This constructor allows the datastore for this
     *  instance to be declared.
     *
     *  @param datastore the datastore for this object.
     *  @param name the recorded state name.
     *  @param rank the recorded state rank.
     *  @param deny_dhcp the recorded dbcp denial request.
     *  @param deny_dns the recorded dns denial request.
     *
     *  @see stanford.netdb.NetDB_Datastore
     */

    public
    State(NetDB_Datastore datastore, String name, Integer rank, Boolean deny_dhcp, Boolean deny_dns)
        {
        super(datastore);
        init(name, rank, deny_dhcp, deny_dns);
        }




    /**
     *  Complex constructor. This constructor allows the datastore for this
     *  instance to be declared.
     *
     *  @param datastore the datastore for this object.
     *  @param name the recorded state name.
     *  @param rank the recorded state rank.
     *  @param comment the free-text comment assocated with this state.
     *  @param deny_dhcp the recorded dbcp denial request.
     *  @param deny_dns the recorded dns denial request.
     *  @param access_group the privilege group with which this state is associated.
     *
     *  @see stanford.netdb.NetDB_Datastore
     */

    public
    State(NetDB_Datastore datastore, String name, Integer rank, String comment, 
                        Boolean deny_dhcp, Boolean deny_dns, Privilege access_group)
        {
        super(datastore);
        init(name, rank, comment, deny_dhcp, deny_dns, access_group);
        }



    /**
    * Initialize this object.
    */

    private void init()
        {
        init(null, null, null, 
                        null, null, null);
        }


    private void init(String name, Integer rank, Boolean deny_dhcp, Boolean deny_dns)
        {
        // The short form leaves comment and access group unset.
        init(name, rank, null, 
                        deny_dhcp, deny_dns, null);
        }




    /**
    * Initialize this object.
    *
    *   @param name the recorded state name.
    *  @param rank the recorded state rank.
    *  @param comment the free-text comment assocated with this state.
    *  @param deny_dhcp the recorded dbcp denial request.
    *  @param deny_dns the recorded dns denial request.
    *  @param access_group the privilege group with which this state is associated.
    */

    private void init(String name, Integer rank, String comment, 
                        Boolean deny_dhcp, Boolean deny_dns, Privilege access_group)
        {

        // Only non-null arguments are applied, so a null argument leaves that field null rather
        // than clearing an existing value.
        if(name!= null) name(name);
        if(rank!= null) rank(rank);
        if(comment!= null) comment(comment);
        if(deny_dhcp!= null) deny_dhcp(deny_dhcp);
        if(deny_dns!= null) deny_dns(deny_dns);
        if(access_group != null) privilege(access_group);

        }




    /////////////
    //  This section contains the getter methods for this instance. Each of
    //  the methods invokes and internal check to determine if the record
    //  contains the attribute being retrieved. If the attribute is not set, 
    // then an attempt
    //  will be made to load the attribute from the database.
    //


    /**
     *  Get the recorded state name.
     *
     *  @return the recorded state name.
     *
     *  @exception Exception
     *  @exception No_Datastore_Defined
     *  @exception Insufficient_Information
     */

    public
    String name()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        internal_complete(name, NetDB.unset_string, "State.name");
        return(name);
        }






    /**
     *  Get the recorded state rank.
     *
     *  @return the recorded state rank.
     *
     *  @exception Exception
     *  @exception No_Datastore_Defined
     *  @exception Insufficient_Information
     */

    public
    Integer rank()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        // rank is stored as a Long and narrowed through long_to_integer on the way out.
        internal_complete(rank, NetDB.unset_long, "State.rank");
        return(long_to_integer(rank));
        }








    /**
     *  Get the recorded state comment.
     *
     *  @return the recorded state comment.
     *
     *  @exception Exception
     *  @exception No_Datastore_Defined
     *  @exception Insufficient_Information
     */

    public
    String comment()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        internal_complete(comment, NetDB.unset_string, "State.comment");
        return(comment);
        }







    /**
     *  Get the recorded deny_dhcp request for this state. An unset flag
     *  is reported as <b>false</b>.
     *
     *  @return the recorded dbcp denial request.
     *
     *  @exception Exception
     *  @exception No_Datastore_Defined
     *  @exception Insufficient_Information
     *
     *  @see stanford.netdb.util.NetDB_Boolean
     */

    public
    Boolean denyDHCP()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(deny_dhcp());
        }


    public
    Boolean deny_dhcp()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        internal_complete(deny_dhcp, NetDB.unset_boolean, "State.deny_dhcp");
        // An unset flag reads as false, so callers cannot tell unset from false through this
        // getter.
        return(NetDB.to_boolean(deny_dhcp, false));
        }




    /**
     *  Get the recorded deny_dns request for this state. An unset flag
     *  is reported as <b>false</b>.
     *
     *  @return the recorded dns denial request.
     *
     *  @exception Exception
     *  @exception No_Datastore_Defined
     *  @exception Insufficient_Information
     *
     *  @see stanford.netdb.util.NetDB_Boolean
     */

    public
    Boolean denyDNS()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(deny_dns());
        }


    public
    Boolean deny_dns()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        internal_complete(deny_dns, NetDB.unset_boolean, "State.deny_dns");
        return(NetDB.to_boolean(deny_dns, false));
        }






    /**
     *  Get the associated privilege group for this state.
     *  The result may be <b>null</b>.
     *
     *  @exception Exception
     *  @exception No_Datastore_Defined
     *  @exception Insufficient_Information
     *
     *  @see stanford.netdb.Privilege
     */

    public
    Privilege privilege()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        internal_complete(access_group, NetDB.unset_privilege, "State.access_group");
        return(access_group);
        }








    /**
    *   Return the name associated with this entity.
    *
    *
    *   @return the name of this entity.
    */

    public 
    String handle(){ return name;}


    /** 
     * create a new instance of the current class
     *
     * @return the current class
     *
     *@exception  Exception
     */

    public
    State new_instance()
        throws  Exception
        {
            return(new State());
        }


    ////////////////
    //  This section contains the setter methods. Each of the field types
    //  has an assoicated set method, though with different parameter types.
    //  The set methods are designed to allow one-line construction of the
    //  object, so they all return this object. The set methods make no
    //  attempt to set items in a datastore; they only update the internal
    //  fields.
    //


    /**
     *  Set the state name for this record.
     *
     *  @param name the recorded state name.
     *
     *  @return  An @link {State} object
     *  @see stanford.netdb.NetDB_Entry
     */

    public
    State name(String name)
        {
        this.name = name;
        return(this);
        }




    /**
     *  Set the state rank for this record.
     *
     *  @param rank the recorded state rank.
     *
     *  @return  An @link {State} object
     *  @see stanford.netdb.NetDB_Entry
     */

    public
    State rank(Number rank)
        {
        // Any Number is accepted and stored as a Long, so Integer and Long ranks end up the same
        // type.
        this.rank = number_to_long(rank);
        return(this);
        }





    /**
     *  Set the state comment for this record.
     *
     *  @param comment the recorded comment.
     *
     *  @return  An @link {State} object
     *  @see stanford.netdb.NetDB_Entry
     */

    public
    State comment(String comment)
        {
        this.comment = comment;
        return(this);
        }






    /**
     *  Set the state dhcp denial flag. The flag may be unset by
     *  specifing the Java <b>null</b> for the <i>deny</i> parameter.
     *
     *  @param deny The state of the dhcp denial request.
     *
     *  @return  An @link {State} object
     *  @see stanford.netdb.NetDB_Entry
     */

    public
    State denyDHCP (Boolean deny)
        {
        return(deny_dhcp(deny));
        }


    public
    State deny_dhcp (Boolean deny)
        {
        // Null clears the flag. Any other value is wrapped in a new NetDB_Boolean.
        if(deny == null)
            this.deny_dhcp = null;
        else
            this.deny_dhcp = new NetDB_Boolean(deny);
        return(this);
        }











    /**
     *  Set the state dns denial flag. The flag may be unset by
     *  specifing the Java <b>null</b> for the <i>deny</i> parameter.
     *
     *  @param deny The state of the dns denial request.
     *
     *  @return  An @link {State} object
     *  @see stanford.netdb.NetDB_Entry
     */

    public
    State denyDNS(Boolean deny)
        {
        return(deny_dns(deny));
        }




    public
    State deny_dns(Boolean deny)
        {
        // Null clears the flag. Any other value is wrapped in a new NetDB_Boolean.
        if(deny == null)
            this.deny_dns = null;
        else
            this.deny_dns = new NetDB_Boolean(deny);
        return(this);
        }






    /**
     *  Set the state access group. This establishes the privilege group
     *  that a user must have in order to modify this state.
     *
     *  @param priv The new access group.
     *
     *  @return  An @link {State} object
     *  @see stanford.netdb.NetDB_Entry
     */

    public
    State privilege(Privilege priv)
        {
        this.access_group = priv;
        return(this);
        }








    @Override
    public 
    State unlink()
        {
            super.unlink();
            // Dropping id detaches the object from its stored row, so a later commit no longer
            // addresses that row by its old name.
            id = null;
            return this;
        }
    



    /**
    *   This method recursively updates the internal structures of the current 
    *   object based on another object. It
    *   can be used and overridden by subclasses for specific functionality.
    *
    *
    *   @param ndb the datastore associated with this entity.
    *   @param rhs the object that contains the data elements of interest.
    *
    *   @exception Exception
    *
    *   @see stanford.netdb.NetDB_Entry
    */

    protected 
    void perform_deep_update(NetDB_Datastore ndb, NetDB rhs)
        throws Exception
        {
            super.perform_deep_update(ndb,rhs);
            // The cast requires rhs to be a State. Field references are copied as they are, so
            // both objects share the same Privilege and NetDB_Boolean instances afterwards.
            id = ((State) rhs).id;
            name = ((State) rhs).name;
            rank = ((State) rhs).rank;
            comment = ((State) rhs).comment;
            deny_dhcp = ((State) rhs).deny_dhcp;
            deny_dns = ((State) rhs).deny_dns;
            access_group = ((State) rhs).access_group;
        }






    /**
     *  Create an ordered list of single-value object attributes. This method is
     *  used as part of the implementation of the equals method.
     *
     *  @return The key attributes of this objects as a string.
     */

    public
    String single_value_attributes()
        {
        String access_attributes = "";
        // The privilege contributes its own single_value_attributes text, not just its handle.
        if(access_group != null) access_attributes = access_group.single_value_attributes();
        String comment_value = "";
        if(comment != null) comment_value =  comment;
        String deny_dhcp_text = "";
        // Only the flag's value is written, not the NetDB_Boolean object.
        if(deny_dhcp != null) deny_dhcp_text = deny_dhcp_text + this.deny_dhcp.value();
        String deny_dns_text = "";
        if(deny_dns != null) deny_dns_text = deny_dns_text + this.deny_dns.value();


        // Fields are joined by single spaces in a fixed order. Null name or rank prints as "null",
        // while an absent comment, flag or privilege prints as an empty string. For example
        // "Active 3  1 0 " has an empty comment and no privilege.
        return(name + " " + 
               this.rank + " " + 
               comment_value + " " + 
               deny_dhcp_text + " " +
               deny_dns_text + " " + 
               access_attributes);
        }






    /**
     *  Fill every unset member with its "unset" marker value.
     */

    protected
    void initialize_member_data()
        {
        super.initialize_member_data();
        // Markers tell a field not yet loaded apart from one known to be null. internal_complete
        // is given the same marker for each field.
        if(name == null) name = NetDB.unset_string;
        if(rank == null) rank = NetDB.unset_long;
        if(comment == null) comment = NetDB.unset_string;
        if(deny_dhcp == null) deny_dhcp = NetDB.unset_boolean;
        if(deny_dns == null) deny_dns = NetDB.unset_boolean;
        if(access_group == null) access_group = NetDB.unset_privilege;
        }






    /**
     *  Clear the "unset" marker of a single field so that it counts as defined.
     *
     *  @param field the field being flagged.
     */

    protected
    void flag_field_as_defined(Field field)
        {
        super.flag_field_as_defined(field);
        if(field == Field.NAME)
            {
            // Only a field still holding its marker is cleared. A real value set earlier is kept.
            if(NetDB.unset_string.equals(name)) name = null;
            }
        else if(field == Field.RANK)
            {
            // This is an identity test. initialize_member_data stores the marker object itself, so
            // only that exact object counts as unset. A Long that is merely equal in value is
            // kept.
            if(rank == NetDB.unset_long) rank = null;
            }
        else if(field == Field.COMMENT)
            {
            if(NetDB.unset_string.equals(comment)) comment = null;
            }
        else if(field == Field.DENY_DHCP)
            {
            if(deny_dhcp == NetDB.unset_boolean) deny_dhcp = null;
            }
        else if(field == Field.DENY_DNS)
            {
            if(deny_dns == NetDB.unset_boolean) deny_dns = null;
            }
        else if(field == Field.ACCESS_GROUP && access_group == NetDB.unset_privilege)
            {
            access_group = null;
            }
        }






    /**
     *  Replace every "unset" marker value with <b>null</b>.
     */

    protected
    void clear_default_member_data()
        {
        super.clear_default_member_data();
        if(NetDB.unset_string.equals(name)) name = null;
        // As in flag_field_as_defined, the Long and NetDB_Boolean markers are matched by
        // reference, not by value.
        if(rank == NetDB.unset_long) rank = null;
        if(NetDB.unset_string.equals(comment)) comment = null;
        if(deny_dhcp == NetDB.unset_boolean) deny_dhcp = null;
        if(deny_dns == NetDB.unset_boolean) deny_dns = null;
        if(access_group == NetDB.unset_privilege) access_group = null;
        }






    /**
     *  Render this object through the toString template.
     *
     *  @param format the output format.
     *  @param verbose passed on to the template renderer.
     *
     *  @return the rendered text.
     *
     *  @exception Exception
     */

    public
    String toString(NetDB.FORMAT format, Boolean verbose)
        throws  Exception
        {
        // The toString template path and the "state" picker are fixed here. template_name is
        // static and not final, so changing it affects every instance.
        return(Record.toString(format, template_name, PICKER_STATE, this, verbose));
        }






    /**
     *  Render this object through the JSON template.
     *
     *  @param verbose passed on to the template renderer.
     *  @param nested passed on to the template renderer.
     *
     *  @return the rendered JSON text.
     *
     *  @exception Exception
     */

    public
    String toJSON(Boolean verbose, Boolean nested)
        throws  Exception
        {
        return(Record.toJSON(json_template_name, PICKER_STATE, this, verbose, nested));
        }






    /**
     *  Convert a JSON attribute map into a template picker hashtable.
     *
     *  @param json the JSON attributes of a state.
     *
     *  @return the picker hashtable.
     *
     *  @exception Exception
     */

    protected static
    Hashtable json_to_picker(Map json)
        throws  Exception
        {
        Hashtable picker = new Hashtable<>();
        // Each picker key is "state." followed by the picker name, for example "state.rank".
        single_value_json_picker(PICKER_STATE + ".", JSON_NAME, PICKER_NAME, json, picker);
        single_value_json_picker(PICKER_STATE + ".", JSON_RANK, PICKER_RANK, json, picker);
        single_value_json_picker(PICKER_STATE + ".", JSON_COMMENT, PICKER_COMMENT, json, picker);
        single_value_json_picker(PICKER_STATE + ".", JSON_DENY_DNS, PICKER_DENY_DNS, json, picker);
        single_value_json_picker(PICKER_STATE + ".", JSON_DENY_DHCP, PICKER_DENY_DHCP, json, picker);
        single_value_json_picker(PICKER_STATE + ".", JSON_ACCESS_GROUP, PICKER_ACCESS_GROUP, json, picker);
        // This is called after all six known keys are handled, so it sees only what the mappings
        // above did not consume.
        NetDB.unhandled_keys(json, "State.json_to_picker");
        return(picker);
        }












    ////////////////
    //  This section implements the extraction of the object from an internal
    //  hashtable representation- typically for conversion from the XML-RPC
    //  formatting in the data transport layer.
    //
    //  extract - this updates this object using the attribute values in
    //      the hashtable. Any value found in the hashtable will be used to
    //      update the corresponding entry in the current object. Only
    //      recognized keys are used and any keys processed are removed from
    //      the hashtable (allowing a detection of unknown keys).
    //


    /**
     *  Create a new system-created object from the incoming hashtable.
     *
     *  @param datastore the datastore for the new object.
     *  @param rhs the hash reference containing this state.
     *
     *  @return the extracted object.
     */

    protected static
    State extract(NetDB_Datastore datastore, Hashtable rhs)
        {
        State state = new State(datastore);
        // This is flagged system-created before the fields are filled, so a commit of the result
        // updates rather than inserts.
        state.flag_as_system_created();
        state.extract(rhs);
        return(state);
        }




    /**
     *  Update the current object with state changes in the incoming hashref.
     *  Any remaining element may contain fields that are not recognized, so
     *  its existence may be treated as an exception (if it contains remaining)
     *  elements.
     *
     *  @param rhs the hash reference containing this state.
     *
     *  @return A reference to this extracted object.
     *
     *  @see stanford.netdb.NetDB#extract(NetDB_Datastore, Hashref)
     */


    protected
    State extract(Hashtable rhs)
        {
        // A null table leaves the object unchanged.
        if (rhs == null) return(this);


        // A table describing a node carries the state name under "state". In that case only the
        // name is taken and every other key is left in place.
        if("node".equals((String)rhs.get("object"))) {
            // acting as node
            name((String)rhs.get("state"));
            rhs.remove("state");
        } else {
            // Every key read below is removed from rhs, so whatever remains afterwards is a key
            // this class does not recognise.
            if(rhs.containsKey("name"))
                {
                name((String)rhs.get("name"));
                rhs.remove("name");
                }

            if(rhs.containsKey("rank"))
                {
                // The rank value must be a Long. Any other type fails the cast.
                rank((Long)rhs.get("rank"));
                rhs.remove("rank");
                }

            if (rhs.containsKey("description"))
                {
                comment((String)rhs.get("description"));
                rhs.remove("description");
                }


            // Both denial flags are set whether or not their key is present. NetDB.to_boolean
            // decides what an absent key becomes, and a null result clears the flag.
            deny_dhcp(NetDB.to_boolean(rhs.get("denyDHCP")));
            rhs.remove("denyDHCP");

            deny_dns(NetDB.to_boolean(rhs.get("denyDNS")));
            rhs.remove("denyDNS");




            String priv_name = (String)rhs.get("access");
            // A Privilege is built from the name on this object's datastore only when an access
            // name is present.
            if(priv_name != null)
                privilege(new Privilege(datastore, priv_name));
            rhs.remove("access");
        }

        return(this);
        }





    ///////////////
    //  This section implements the sorting (org.lang.Comparable) interfaces
    //  for collections of objects of this type. A primary sort is done after
    //  the key field(s) for the database table. Secondary sorts may be done
    //  by other fields.
    //

    /**
     *  Compare the current object to a provided object. This is a lexical
     *  comparison that is typically customized for each class. The returned
     *  integer must be a negative value if the 'lhs' is less than the 'rhs',
     *  a value of 0 if the 'lhs' is equivalent to the 'rhs' and a positive
     *  value if the 'lhs' is greater than the 'rhs'. The general contract
     *  calls for the comparison methods to be symmetric (so if A > B, then
     *  B < A). The most common rule is that the comparison technique matches
     *  the intent of using the "sortBy(smallest first))".
     *
     *  @param rhs The object to be compared to this object.
     *
     *  @return A negative, 0 or positive value to provide a primary comparison.
     *
     *  @see java.util.Collections
     */


    public
    int compareTo(State rhs)
    {
            // Ranks compare as numbers, a null rank last; equal ranks compare the names as
            // strings, a null name as "null".
            int order = Comparator.nullsLast(Comparator.<Long>naturalOrder()).compare(this.rank, rhs.rank);
            return(order != 0 ? order : String.valueOf(this.name).compareTo(String.valueOf(rhs.name)));
    }









    ///////////////////
    //// ACCESS HANDLER FUNCTIONS

    /**
    *   This method determines (on the local default datastore) if
    *   the current operating user has the ability to perform some actions on
    *   records of this type. More specific access determinations are
    *   made on a record-specific basis.
    *
    *   @return true if the operating user has access to records of this type.
    *
    *   @exception Exception
    *   @exception No_Datastore_Defined
    *   @exception Insufficient_Information
    */

    public static
    Boolean has_access()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(Privilege.has_access(Record_Type.STATE));
        }






    /**
    *   This method determines if a user has the ability to perform some actions on
    *   records of this type. More specific access determinations are
    *   made on a record-specific basis.
    *
    *   @param user the User whose access is in question.
    *
    *   @return true if the User has access to records of this type.
    *
    *   @exception Exception
    *   @exception No_Datastore_Defined
    *   @exception Insufficient_Information
    *
    *   @see stanford.netdb.User
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    Boolean has_access(User user)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(Privilege.has_access(user, Record_Type.STATE));
        }






    /**
    *   This method determines if the operating user has the ability to perform 
    *   some actions on records of this type. More specific access
    *   determinations are made on a record-specific basis.
    *
    *   @param datastore the datastore where the access is tested.
    *
    *   @return true if the current user has access to records of this type.
    *
    *   @exception Exception
    *   @exception No_Datastore_Defined
    *   @exception Insufficient_Information
    *
    *   @see stanford.netdb.User
    *   @see stanford.netdb.Privilege
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    Boolean has_access(NetDB_Datastore datastore)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(Privilege.has_access(datastore, Record_Type.STATE));
        }






    /**
    *   This method determines if a user has the ability to perform some actions on
    *   records of this type. More specific access determinations are
    *   made on a record-specific basis.
    *
    *   @param datastore the datastore where access is being tested.
    *   @param user the User whose access is in question.
    *
    *   @return true if the User has access to records of this type.
    *
    *   @exception Exception
    *   @exception No_Datastore_Defined
    *   @exception Insufficient_Information
    *
    *   @see stanford.netdb.User
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    Boolean has_access(NetDB_Datastore datastore, User user)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(Privilege.has_access(datastore, user, Record_Type.STATE));
        }






    /////////////
    //  This section contains the methods for handling the normal base
    //  object actions associated with records in the database. 
    //  @see stanford.netdb.NetDB_Datastore

    //
    //  Warning:  These methods must be 'static' and take a pointer to the
    //  back-end datastore as part of the interface.
    //


    /**
    *   Load the referenced record from the global default datastore.
    *
    *  @param handle the string identifying the specific record
    *                for which action is being taken.
    *
    *   @return the loaded object.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *  @exception Record_Not_Found
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    State load(String handle)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information,
                Record_Not_Found
        {
        return(load(NetDB.default_datastore(), handle)); 
        }






    /**
    *   Load the referenced record from a datastore.
    *
    *  @param datastore where the record should be loaded.
    *  @param handle the string identifying the specific record
    *                for which action is being taken.
    *
    *   @return the loaded object.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *  @exception Record_Not_Found
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    State load(NetDB_Datastore datastore, String handle)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information,
                Record_Not_Found
        {
        // The empty transaction makes _load_object open and roll back its own transaction.
        return(load("", datastore, handle));
        }




    private static
    State load(String transaction, NetDB_Datastore datastore, String handle)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information,
                Record_Not_Found
        {
        State state = new State(datastore);
        state.load_object(transaction, handle);
        return(state);
        }






    /**
    *   Load the referenced record into this object, either through RMI or
    *   from the local datastore.
    *
    *   @param transaction an optional enclosing transaction.
    *   @param handle the name of the record to be loaded.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *  @exception Record_Not_Found
    */

    protected
    void load_object(String transaction, String handle)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information,
                Record_Not_Found
        {
                
        // A missing datastore falls back to the global default before the defined check.
        if(datastore == null)
            datastore = NetDB.default_datastore();

        NetDB_Datastore.defined_or_die(datastore);

        State stored_state = null;
        if(datastore.connection_type() == Datastore.TYPE.RMI)
            {
            try {
                stored_state = datastore.remote_state().info(datastore.client_info(), handle);
                }

            catch(Exception e)
                {
                String clean_message = 
                    Exception_Formatter.clean_remote_exception(e, logger(), 
                        "database");

                // Remote failures whose cleaned text mentions "does not exist" become
                // Record_Not_Found. Every other remote failure becomes a plain Exception carrying
                // the cleaned message.
                if(clean_message.contains("does not exist"))
                    throw(new Record_Not_Found(clean_message, e));
                else
                    throw(new Exception(clean_message, e));
                }

            finally
                {
                // The remote connection is closed whether the call succeeded or threw.
                datastore.close_remote_connection();
                }

            }

        else
            {
            stored_state = _load_object(transaction, datastore, handle);

            }





        // The loaded name is also recorded as id, so a later commit updates the row under that
        // name even if name() is changed first.
        this.id = stored_state.name();
        name(stored_state.name());
        rank(stored_state.rank());
        comment(stored_state.comment());
        deny_dhcp(stored_state.deny_dhcp());
        deny_dns(stored_state.deny_dns());
        privilege(stored_state.privilege());

        // A loaded object is system-created and loaded, so commit will update rather than insert
        // it.
        flag_as_system_created().flag_as_loaded();
        }






    /**
    *   Load the referenced (usually by table key) record from a datastore.
    * Because of the manner in which these objects are intended to be used,
    *  THIS METHOD SHOULD ALWAYS RAISE AN EXCEPTION. This is intended to make
    *  engineers aware that they should not be calling this method except from
    *  within the special cases of other methods, such as the attribute
    *  verification step that occurs for other classes.
    *
    *   @param id the id of the record to be loaded (the value of the
    *        primary key).
    *
    *  @exception Not_Implemented
    *
    *   @see stanford.netdb.NetDB_Datastore#entry_id
    */

    protected
    void load_object(String transaction, Long id)
        throws  Not_Implemented
        {
            // This always throws. Records of this class are addressed by name, not by numeric id.
            throw(new Not_Implemented("This class cannot currently be loaded."));
        }





    public static
    State _load_object(String transaction, NetDB_Datastore datastore,
                                String handle)
        throws  Exception
        {
        // This is the local path. load_object sends RMI datastores to the remote service instead.
        NetDB.rmi_exception(datastore);


        // A null, empty or all-whitespace handle is rejected before any transaction is opened.
        if(handle == null || handle.trim().equals(""))
            throw(Insufficient_Information.missing_handle());
                
        Hashtable record_sets = null;

            /*
            Because of abstraction, this may be called directly with a 
            nested transaction but not signaled. Detect when this occurs.
            */

        Boolean own_transaction = false;
        try
            {
            // A transaction is opened here only when the caller passed none, and only a
            // transaction opened here is closed below.
            if(transaction == null || transaction.equals(""))
                {
                transaction = datastore.start_transaction(NetDB.current_method_name());
                own_transaction = true;
                }

            if(datastore.state().verify_or_die(transaction, handle) == null)
                throw(new Record_Not_Found("'" + handle + 
                             "' was not found in the database."));

            // The handle is passed on as the listing filter, with the user-level query skipped.
            record_sets = _list(transaction, datastore, handle, true);
            }

        finally
            {
            // This path only reads, so its own transaction is always rolled back, never ended. A
            // caller's transaction is left open for the caller.
            if(own_transaction)
                datastore.rollback_transaction(transaction);
            }


        Collection states = list_to_states(datastore, record_sets);
        // The listing comes back sorted by compareTo, so if the filter matches more than one
        // record, the first one in that order is returned.
        return((State)states.iterator().next());
        }




















    /**
    *   Get a list of all of the records of this type from the datastore
    *   identified as the global default datastore.
    *
    *   @return An iterator over the results.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    Collection <State> list()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(State.list(NetDB.default_datastore()));
        }






    /**
    *   Get a list of all of the records of this type from the datastore
    *   identified as the global default datastore.
    *
    *   @param  filter   The filter property
    *
    *   @return An iterator over the results.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    Collection <State> list(String filter)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(State.list(NetDB.default_datastore(), filter));
        }






    /**
    *   Get a list of all of the records of this type from the datastore
    *   identified as the global default datastore.
    *   
    *   @param  skip_user I may disable the query to set user privileges
    *
    *   @return An iterator over the results.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    Collection <State> list(Boolean skip_user)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(State.list(NetDB.default_datastore(), skip_user));
        }






    /**
    *   Get a list of all of the records of this type from the datastore
    *   identified as the global default datastore.
    *
    *   @param  filter   The filter property
    *   @param  skip_user I may disable the query to set user privileges
    *
    *   @return An iterator over the results.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    Collection <State> list(String filter, Boolean skip_user)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(State.list(NetDB.default_datastore(), filter, skip_user));
        }









    /**
    *   Get a list of all of the records of this type from the specified
    *   datastore.
    *
    *   @param datastore the datastore that you want records from.
    *
    *   @return An iterator over the results.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    Collection <State> list(NetDB_Datastore datastore)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(list(datastore, null, false));
        }






    /**
    *   Get a list of all of the records of this type from the specified
    *   datastore.
    *
    *   @param datastore the datastore that you want records from.
    *   @param  filter   The filter property
    *
    *   @return An iterator over the results.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    Collection <State> list(NetDB_Datastore datastore, String filter)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(list(datastore, filter, false));
        }







    /**
    *   Get a list of all of the records of this type from the specified
    *   datastore.
    *
    *   @param datastore the datastore that you want records from.
    *   @param  skip_user I may disable the query to set user privileges
    *
    *   @return An iterator over the results.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    Collection <State> list(NetDB_Datastore datastore, Boolean skip_user)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        return(list(datastore, null, skip_user));
        }







    /**
    *   Get a list of all of the records of this type from the specified
    *   datastore.
    *
    *   @param datastore the connection to the repository.
    *   @param  filter   The filter property
    *   @param  skip_user  Should we check for uesr level ?
    *
    *   @return An iterator over the results.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public
    static Collection <State> list(NetDB_Datastore datastore, String filter, Boolean skip_user)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        Hashtable state_listing = null;


        NetDB_Datastore.defined_or_die(datastore);

        /*
          Records need information about the user to model the
          record lock/edit/save cylce.
        */
        if(!skip_user)
            if(datastore.operating_user() != null)
                datastore.operating_user().id();

        if(datastore.connection_type() == Datastore.TYPE.RMI)
            {

            try {
                // Over RMI the server does the filtering. The connection is closed whether the
                // call succeeded or threw.
                state_listing = datastore.remote_state().list(datastore.client_info(), filter, skip_user);
            } catch (Exception e) {
                throw(new Exception(
                    Exception_Formatter.clean_remote_exception(e, 
                        datastore.logger(), "database" ), e ));
            } finally {
                datastore.close_remote_connection();
            }
            }

        else
            {
            // The empty transaction makes _list open and roll back its own transaction.
            state_listing = State._list("", 
                                                    datastore, 
                                                    filter, 
                                                    skip_user);
            }




        return(list_to_states(datastore, state_listing));
        }







    /**
    *   Convert a listing hashtable into a sorted collection of loaded states.
    */


    private static
    Collection <State> list_to_states(NetDB_Datastore datastore,
                                    Hashtable state_listing)
        throws  Exception
        {
        Vector<State> states = new Vector<State>();
        
        // A null listing yields an empty collection. The listing's keys are used only to reach
        // each record hashtable.
        if(state_listing != null)
            {
            Enumeration keys = state_listing.keys();
            while(keys.hasMoreElements())
                {
                // Each record is extracted, which removes the keys it consumes from that inner
                // hashtable.
                State loaded_state = State.extract(datastore,
                            (Hashtable)state_listing.get((String)keys.nextElement()));

                loaded_state.flag_as_system_created().flag_as_loaded();
                states.add(loaded_state);
                }
            }
        // Sorting uses compareTo, by rank, then name.
        Collections.sort(states);
        return(states);
        }






    /**
    *   Get a listing of all of the records of this type from the local
    *   datastore.
    *
    *   @param transaction An optional initial transaction/
    *   @param datastore the connection to the repository.
    *   @param  filter   The filter property
    *   @param  skip_user  Should we check for uesr level ?
    *   @return An iterator over the results.
    *
    *   @exception Exception
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public
    static Hashtable _list(String transaction, NetDB_Datastore datastore, String filter, Boolean skip_user)
        throws  Exception
        {
        Hashtable state_listing = null;


        NetDB.rmi_exception(datastore);

        /*
          Records need information about the user to model the
          record lock/edit/save cylce.
        */

        Long userid = null;

        if(!skip_user)
            if(datastore.operating_user() != null)
                userid = datastore.operating_user().id();


        // The unset string marker given as a filter means no filter. This test uses equals, so any
        // equal string matches.
        if(filter != null && filter.equals(NetDB.unset_string))
            filter = null;

        // This compares by reference, so only the marker object itself is treated as "no user".
        if(userid != null && userid == NetDB.unset_long)
            userid = null;

        Boolean own_transaction = false;
        try
            {
            if(transaction == null || transaction.equals(""))
                {
                transaction = datastore.start_transaction(NetDB.current_method_name());
                own_transaction = true;
                }

            // Four cases are handled: filter and user, filter only, user only, or neither. Each
            // picks the matching datastore list call.
            if(filter == null || userid == null)
                {
                if(filter == null && userid != null)
                    state_listing = datastore.state().list(transaction, userid);
                else if(filter != null && userid == null)
                    state_listing = datastore.state().list(transaction, filter);
                else
                    state_listing = datastore.state().list(transaction);

                }

            else
                {
                state_listing = datastore.state().list(transaction, filter, userid);
                }

            }

        finally
            {
            // A listing never writes, so a transaction opened here is rolled back. A transaction
            // passed in by the caller stays open.
            if(own_transaction)
                datastore.rollback_transaction(transaction);
            }


        return(state_listing);
        }








    /**
    *   Delete this record from the global default datastore.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *  @see stanford.netdb.NetDB_Datastore
    */

    public
    void delete()
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        // This uses the datastore this record is bound to.
        delete(get_datastore());
        }






    /**
    *   Delete this record from the specified datastore.
    *
    *   @param datastore the datastore from which this reocrd should be deleted.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public
    void delete(NetDB_Datastore datastore)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        NetDB_Datastore.defined_or_die(datastore);

        // The delete is addressed by the current name, not by id, so a rename that has not been
        // committed deletes by the new name.
        State.delete(datastore, handle());

        id = null;

        // After deletion the object counts as new and modified, so a later commit inserts it
        // again.
        flag_as_modified().flag_as_user_created();
        }







    /**
    *   Delete a record from the global default datastore.
    *
    *   @param handle A string identifying the record in the database.
    *
    *  @exception Exception
    *  @exception No_Datastore_Defined
    *  @exception Insufficient_Information
    *
    *   @see stanford.netdb.NetDB_Datastore
    */

    public static
    void delete(String handle)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        State.delete(NetDB.default_datastore(), handle);
        }







    /**
     *  Delete a record with the referenced handle from the specified
     *  datastore.
     *
     *  @param datastore the datastore from which the record is to be removed.
     *
     *  @param  handle the string identifying the record for deletion.
     *  @exception Exception
     *  @exception No_Datastore_Defined
     *  @exception Insufficient_Information
     *
     *  @see stanford.netdb.NetDB_Datastore
     */

    public static
    void delete(NetDB_Datastore datastore, String handle)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        NetDB_Datastore.defined_or_die(datastore);

        /*
        If in an RMI context, address the underlying object on the server.
        */

        if(datastore.connection_type() == Datastore.TYPE.RMI)
            {
            // Over RMI the server performs the delete. The connection is closed whether the call
            // succeeded or threw.
            try {
                        datastore.remote_state().delete(datastore.client_info(), handle);
                    }
                catch (Exception e)
                    {
                    throw(new Exception(
                        Exception_Formatter.clean_remote_exception(e, 
                            datastore.logger(), "database" ), e ));
                    }
                finally
                    {
                    datastore.close_remote_connection();
                    }
            }



        else
            {
            State._delete(datastore, handle);
            }

        }





    public static
    void _delete(NetDB_Datastore datastore, String handle)
        throws  Exception
        {   
        NetDB.rmi_exception(datastore);
        Boolean committed = null;
        String transaction_id = "";

        try {
                // Deletion always opens and closes its own transaction. It never joins a caller's
                // transaction.
                transaction_id = datastore.start_transaction(NetDB.current_method_name());
                committed = false;

                datastore.state().delete(transaction_id, handle);

                committed = true;
                }


            finally
                {
                // Same three-way rule as _commit: null means no transaction was opened, false
                // means roll back, true means end the transaction.
                if(committed != null)
                    {

                    if(! committed)
                        datastore.rollback_transaction(transaction_id);
                    else
                        datastore.end_transaction(transaction_id);
                    }
                }
        }
    





    /**
     *  Commit any pending changes to the specified datastore.
     *  Because the database was planed with a view of 'one record at a time',
     *  this method may not enforce global structures.
     *
     *  @param datastore the datastore to commit to.
     *
     *  @exception No_Datastore_Defined  A connection to a defined datastore was not found.
     *  @exception Exception
     *
     *   @see stanford.netdb.Host
     *   @see stanford.netdb.Domain
     *   @see stanford.netdb.Staff
     *   @see stanford.netdb.User
     */

    public
    State commit(NetDB_Datastore datastore)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information
        {
        NetDB_Datastore.defined_or_die(datastore);
        // Both rank and name must be set before any datastore work starts. The insert and update
        // calls pass them directly.
        NetDB.defined_or_die("rank",rank);
        NetDB.defined_or_die("name",name);

        State updated_state = null;

        if(datastore.connection_type() == Datastore.TYPE.RMI)
            {

            try {
                    updated_state = 
                        datastore.remote_state().commit(datastore.client_info(), this);

                    }


                catch(Exception e)
                    {
                    String clean_message =
                        Exception_Formatter.clean_remote_exception(e, logger(), 
                            "database");

                    if(clean_message.contains("does not exist"))
                        throw(new Record_Not_Found(clean_message, e));
                    else
                        throw(new Exception(clean_message, e));
                    }


                finally
                    {
                    datastore.close_remote_connection();
                    }

            }

        else
            {
            updated_state = _commit(datastore);
            }











        // On the local path _commit returns this object, so this copies the fields onto
        // themselves. Over RMI it takes in the server's copy, including its id.
        if(updated_state != null)
            deep_update(datastore, updated_state);

        return(this);
        }







    /**
     *  Commit any pending changes to the underlying database. Because the
     *  database was planed with a view of 'one record at a time', this
     *  method may not enforce global structures. A record created by the
     *  user is inserted; any other record is updated.
     *
     *  @param datastore the datastore to commit to.
     *
     *  @exception No_Datastore_Defined  A connection to a defined datastore was not found.
     *  @exception Record_Not_Found If the committed record could not be found
     *  @exception Insufficient_Information if some data was not available
     *  @exception Exception
     *
     *   @see stanford.netdb.State
     *   @see stanford.netdb.Host
     *   @see stanford.netdb.Domain
     *   @see stanford.netdb.Staff
     *   @see stanford.netdb.User
     */



    public 
    State _commit(NetDB_Datastore datastore)
        throws  Exception,
                No_Datastore_Defined,
                Insufficient_Information,
                Record_Not_Found
        {

        NetDB.rmi_exception(datastore);
        
        Boolean committed = null;
        String transaction_id = "";
 
 
        try {
            transaction_id =  datastore.start_transaction(NetDB.current_method_name());
            committed = false;   

            String access_group_name = "";
            // A missing access group is sent as an empty name.
            if(access_group != null) access_group_name = access_group.handle();

            // Objects made by a constructor are user-created and inserted. Objects that came from
            // load or extract are flagged system-created and updated instead.
            if(this.created_by_user())
                {
                datastore.state().insert(transaction_id, 
                                                        name,
                                                        rank,
                                                        NetDB.boolean_to_long(deny_dhcp),
                                                        NetDB.boolean_to_long(deny_dns),
                                                        comment,
                                                        access_group_name);
                                                
                }

        else
                {
                // An update is keyed by id, the name the record had when it was last loaded or
                // committed, so the name argument can differ from it and rename the row.
                datastore.state().update(transaction_id, 
                                                        id,
                                                        name,
                                                        rank,
                                                        NetDB.boolean_to_long(deny_dhcp),
                                                        NetDB.boolean_to_long(deny_dns),
                                                        comment,
                                                        access_group_name);
                                                
                }

            // After a successful insert or update the stored key becomes the current name. A later
            // update is then addressed by the new name, including after a rename.
            id = name;
            flag_as_system_created().flag_as_loaded();
 
            committed = true;
 
           }
      finally
        {
        // committed stays null when start_transaction throws, so there is no transaction to close.
        // It is false when the insert or update threw, which rolls back, and true only when both
        // steps ran.
        if(committed != null)
            {
               if (! committed)
                  datastore.rollback_transaction(transaction_id);
               else 
                  {
                  datastore.end_transaction(transaction_id);
                  // The recovery log is written only after the transaction has ended successfully,
                  // never on rollback.
                  json_recovery_log(datastore, transaction_id);
                  }
            }
       }

     return(this);
    }






    /////////////////
    //  This section implements custom Java serialization of the member
    //  fields. Unset fields are left out of the stream and the denial flags
    //  are written as plain values.
    //
    // @hidden

    private void
    readObject(ObjectInputStream ois)
      throws Exception
    {
        ObjectInputStream.GetField fields = ois.readFields();

        // The second argument of get is used only when the stream's class has no such field.
        this.id = (String)fields.get("id", id);

        this.name = (String)fields.get("name", name);
        this.rank = (Long)fields.get("rank", rank);

        this.comment = (String)fields.get("comment", comment);
        this.access_group = (Privilege)fields.get("access_group", access_group);

        // Both flags are always rebuilt as NetDB_Boolean objects, so after deserialization neither
        // flag is null, even if it was absent.
        this.deny_dhcp = new NetDB_Boolean(fields.get("deny_dhcp", null), false);
        this.deny_dns = new NetDB_Boolean(fields.get("deny_dns", null), false);

        return;
    }





    // @hidden

    private void
    writeObject(ObjectOutputStream oos)
        throws Exception
    {
        ObjectOutputStream.PutField fields = oos.putFields();


        // Null fields are not put, so they are written with their default of null.
        if(id != null) fields.put("id", id);

        if(name != null) fields.put("name", name);
        if(rank != null) fields.put("rank", rank);

        if(comment != null) fields.put("comment", comment);
        // The denial flags are written as their plain value rather than as NetDB_Boolean objects.
        // readObject wraps them again.
        if(deny_dhcp != null) fields.put("deny_dhcp", this.deny_dhcp.value());
        if(deny_dns != null) fields.put("deny_dns", this.deny_dns.value());
        if(access_group != null) fields.put("access_group", access_group);

        oos.writeFields();
        return;
    }
}
