package stanford.netdb;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.simple.JSONArray;

import stanford.netdb.IP.IPaddress;
import stanford.netdb.exceptions.Exception_Formatter;
import stanford.netdb.exceptions.Insufficient_Information;
import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.exceptions.Record_Not_Found;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.util.NetDB_Boolean;
import stanford.netdb.util.TZ_Timestamp;

/**
 * A handler/data bucket for IP address data.  An IP address is an assignable network
 * resource, which can carry an active flag, reservation data and a set of names.<br>
 * <br>
 * Usage note: for addresses assigned to interfaces, use the Interface_IP_Address class.
 *
 * @see stanford.netdb.Interface_IP_Address
 * 
 */
public class IP_Address extends NetDB<IP_Address> {
   
   //**************************************************************************************************
   //******************************************************************************************* MEMBERS
   //**************************************************************************************************
   
   /**
    * The STR template name.
    */
   public static String template_name = "templates/toString/ip_address.tmpl";

   /**
    * The JSON template name.
    */
   public static String json_template_name = "templates/JSON/ip_address.tmpl";
      
   /**
    * Extra data stored to process for a reservation.
    */
   protected static final String PICKER_NEXT_ADDRESS = "next address";
     
   /**
    * The attribute key names used in the picker.  Key names are defined here, because
    * json_to_picker() and extract() both need to know the correct key names.
    */
   protected static final String PICKER_IP = "ip_address";
   /**
    * The picker keys differ from the JSON keys: "ip_address" against "address", and "active?"
    * against "active flag". json_to_picker maps one set to the other, and extract() reads only the
    * picker keys.
    */
   protected static final String PICKER_ACTIVE = "active?";
   protected static final String PICKER_NAMES = "names";
   
   /**
    * The attribute key names used in the JSON structure.
    */
   public static final String JSON_NEXT_ADDRESS = PICKER_NEXT_ADDRESS;
   /**
    * The next address and the names use the same key in JSON and in the picker.
    */
   public static final String JSON_IP = "address";
   public static final String JSON_ACTIVE = "active flag";
   public static final String JSON_NAMES = "names";

   /**
    * Serialization version id.
    */
   private static final long serialVersionUID = 1L;
   
   /**
    * Used internally to see if an assignment to this object is a reservation or not.
    */
   protected static final IP_Address EMPTY = new IP_Address();
   
   /**
    * The unique identifier for the IP address.
    */
   protected Long id = null;
   
   /**
    * The IP address this IP_Address represents.
    */
   protected IPaddress ip = null;
   
   /**
    * A flag that reflects if the IP address is active, or not.
    */
   protected NetDB_Boolean active = null;
   
   /**
    * Reservation related attributes.
    */
   protected TZ_Timestamp reserved = null;
   protected Long reserved_by = null;
   
   /**
    * The names assigned to this IP address.
    */
   protected Multi_Value_Attribute<A_Name> names = null;
 
   //**************************************************************************************************
   //***************************************************************************************** METHODS
   //**************************************************************************************************
   
   //***********************************************************************************
   //***********************************************************************************
   // CONSTRUCTORS
   //***********************************************************************************
   //***********************************************************************************
   
   /**
    * Default empty constructor, to force you to use set()'s and bind()'s to
    * wire the object up with datastore data.
    */
   protected IP_Address() { init(); }
   
   /**
    * Constructor with string address, uses the default_datastore() pipe.
    * 
    * @param address_text
    * @throws Exception
    */
   public IP_Address(String address_text) throws Exception {
      // The text is parsed before the object exists, so a malformed address throws from the
      // constructor.
      this(new IPaddress(address_text));
   }
   
   /**
    * Constructor with a IPaddress structure, uses default_datastore() pipe.
    * 
    * @param address
    */
   public IP_Address(IPaddress address) { init(address); }
   
   /**
    * Constructor with a IPaddress structure, uses default_datastore() pipe.
    * The created object is marked as active/inactive by setting the active_flag.
    * 
    * @param address
    * @param active_flag
    */
   public IP_Address(IPaddress address, Boolean active_flag) {
      
      // A null active_flag leaves active null, unlike the constructors without a flag, which
      // default it to true.
      init(address, active_flag);
      
   }
   
   /**
    * Protected constructor with a datastore and no address.
    * @param use_datastore
    */
   protected IP_Address(NetDB_Datastore use_datastore) {

      // The superclass binds the datastore first. init() then sets only active to true, with no
      // address.
      super(use_datastore);
      
      init();
      
   }
   
   /**
    * Constructor with string address, uses define datastore pipe.
    * 
    * @param use_datastore
    * @param address_text
    * @throws Exception
    */
   public IP_Address(NetDB_Datastore use_datastore, String address_text) throws Exception {
      this(use_datastore, new IPaddress(address_text));
   }
   
   /**
    * Constructor with a IPaddress structure, uses define datastore pipe.
    * 
    * @param use_datastore
    * @param address
    */
   public IP_Address(NetDB_Datastore use_datastore, IPaddress address) {
      
      super(use_datastore);
      
      init(address);

   }
   
   /**
    * Constructor with a IPaddress structure, uses define datastore pipe.
    * The created object is marked as active/inactive by setting the active_flag.
    * 
    * @param use_datastore
    * @param address
    * @param active_flag
    */
   public IP_Address(NetDB_Datastore use_datastore, IPaddress address, Boolean active_flag) {
      
      super(use_datastore);
      
      init(address, active_flag);
      
   }

   /**
    * Initialize only.
    */
   private void init() { init(null, true); }

   
   /**
    * Initialize only - set address only.
    * @param address
    */
   private void init(IPaddress address) { init(address, true); }
   
   /**
    * Initialize only, set the address and see if the address is active or not.
    * 
    * @param address
    * @param active_flag
    */
   private void init(IPaddress address, Boolean active_flag) {
      
      // Null arguments leave the fields untouched. init() and init(address) therefore set active
      // to true, while a constructor given a null flag leaves active null.
      if (address != null) address(address);
      if (active_flag != null) active(active_flag);
      
   }
   
   //****************************************************************************
   // NEW INSTANCES
   //****************************************************************************
   
   /**
    * Used by new_instance() methods to create an instance of the current object
    * type in the most general case.
    * 
    * @param datastore
    * @param address_text
    * @return
    * @throws Exception
    */
   protected static IP_Address new_instance(NetDB_Datastore datastore, String address_text) throws Exception {
      // Unlike new_instance(String), this binds the new object to the given datastore.
      return new IP_Address(datastore, address_text);
   }
   
   //****************************************************************************
   // MEMBER ACCESS
   //****************************************************************************

   /**
    * Returns the unique identifier for the IP address.
    * @return
    * @throws Exception
    * @throws No_Datastore_Defined
    * @throws Insufficient_Information
    */
   public Long id() throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // The address is verified by handle before completion, so a missing record throws before
      // complete() runs.
      if (complete_required(id, NetDB.unset_long, "IP_Address.id")) {
         id = verify_or_die();
         complete();
      }
      
      return id;
      
   }
   
   /**
    * Returns the IP address as IP address object.
    * @return
    * @throws Exception
    * @throws No_Datastore_Defined 
    * @throws Insufficient_Information 
    */
   public IPaddress address() throws Exception, No_Datastore_Defined, Insufficient_Information {
      internal_complete(ip, NetDB.unset_address, "IP_Address.address");
      return ip;
   }
   
   /**
    * The active flag, is true if the IP address is marked as active in the system.
    * @return
    * @throws Exception
    * @throws No_Datastore_Defined
    * @throws Insufficient_Information
    */
   public Boolean active() throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      internal_complete(active, NetDB.unset_boolean, "IP_Address.active");
      return NetDB.to_boolean(active, false);
      
   }
   
   /**
    * The active flag, is true if the IP address is marked as active in the system.
    * @return
    * @throws Exception
    * @throws No_Datastore_Defined
    * @throws Insufficient_Information
    */
   public Boolean is_active() throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // create a wrapper so the code is self documenting
      return active();
      
   }
   
   /**
    * Returns the active flag, with the active flag being 1 if active, 0 otherwise
    * @return
    */
   protected Long active_long() {
      Long active_long = 0L;
      // A null active flag counts as 0.
      if (active != null && active.value()) active_long = 1L;
      return active_long;
   }
   
   /**
    * Returns the names assigned to this IP address, if any.
    * @return
    * @throws Exception
    * @throws No_Datastore_Defined
    * @throws Insufficient_Information
    */
   public Collection<A_Name> names() throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      internal_complete(names, NetDB.unset_mva_a_name, "IP_Address.names");
      
      // A null or unset collection yields a new, empty collection, so callers never receive null.
      if (names != null && names != NetDB.unset_mva_a_name) return names.all_values();
      else                                                  return new Multi_Value_Attribute<A_Name>().all_values();
      
   }
   
   /**
    * Returns the reserved flag, which is true if the IP address is currently reserved.
    * @return
    */
   public Boolean is_reserved() {
      
      // translate
      Boolean is_reserved = false;
      // Only the reservation time decides the result. reserved_by is not consulted.
      if (reserved != null) is_reserved = true;
      
      return is_reserved;
      
   }
   
   //***********************************************************************************
   //***********************************************************************************
   // INLINE API
   //***********************************************************************************
   //***********************************************************************************    
   /**
    * Return the IP address string used to reference the IP address.
    */
   @Override
   public String handle() {
      
      // return the handle used to reference the object in the datastore
      return handle(0);
   }
   
   /**
    * Return the IP address string used to reference the IP address, formatted with
    * the given group size.
    */
   public String handle(int group_size) {
      
      // return handle used to reference the object in the datastore
      String handle_string = null;
      // Returns null when no address is set.
      if (ip != null) handle_string = ip.toString(group_size);
      
      return handle_string;
   }
   
   /**
    * Creates a new instance of this object type.
    */
   @Override
   public IP_Address new_instance() throws Exception {
      return new_instance("0.0.0.0");
   }
   
   /**
    * Generates a new instance, using the data passed into it instead of ignoring the data.
    * For more details of how this fits into the flow, see new_instance().
    * 
    * @param address_text
    * @return
    * @throws Exception
    */
   public IP_Address new_instance(String address_text) throws Exception {
      // Uses the default-datastore constructor, so the new object is not bound to this object's
      // datastore.
      return new IP_Address(address_text); 
   }
   
   //*********************************************************************************************
   // MEMBER SET --- allows elements of the object to be set and the internal loaded flag to be set
   //*********************************************************************************************
   
   /**
    * Set the unique id.
    * @param id
    * @return
    */
   protected IP_Address id(Long id) {
      
      this.id = id;
      return this;
      
   }

   /**
    * Sets the address from its string form.
    * @param address_text
    * @return IP_Address
    * @throws Exception
    */
   public IP_Address address(String address_text) throws Exception {
      // Malformed text throws before the address is changed.
      return address(new IPaddress(address_text));
   }
   
   /**
    * Sets the address.  Changing an already set address unbinds the object from the datastore.
    * @param address
    * @return
    */
   public IP_Address address(IPaddress address) {
      
      // if changing addresses, unbind from datastore object
      if (this.ip != null && this.ip != NetDB.unset_address && (address == null || 
          (address != null && address.compareTo(this.ip) != 0))) unbind();
      
      // set the field
      ip = address;
      // By this point, replacing a set address with a different one, or with null, has already
      // unbound the object and its names. Setting an equal address, or setting an address where
      // there was none or only the unset marker, keeps the binding.
      return this;
      
   }

   /**
    * Sets the active flag for the object.  You can pass NULL to this function, whereas activate()
    * and deactivate() set a TRUE or FALSE value.
    * @param active_flag
    * @return
    */
   public IP_Address active(Boolean active_flag) {
      
      if (active_flag == null) active = null;
      else                     active = new NetDB_Boolean(active_flag);
      
      return this;
      
   }
   
   /**
    * Activate the IP address object.
    * 
    * @return
    */
   public IP_Address activate() {
      
      return active(true);
      
   }
   
   /**
    * Deactivate the address.
    * 
    * @return
    */
   public IP_Address deactivate() {
      
      return active(false);
      
   }
   
   /**
    * Add name, as a string with no domain value.
    */
   public IP_Address add_name(String short_name) {
      return add_name(new A_Name(short_name));
   }
   
   /**
    * Add name, using both the short name and domain.
    */
   public IP_Address add_name(String short_name, String domain) {
      return add_name(new A_Name(short_name, domain));
   }
   
   /**
    * Adds a name to the address.
    * @param name
    * @return
    */
   public IP_Address add_name(A_Name name) {
      
      // bootstrap
      if (names == null || names == NetDB.unset_mva_a_name) names = new Multi_Value_Attribute<A_Name>();
      
      // add normally
      name.flag_as_user_created();
      // Every added name is flagged user created, including names added during extract().
      names.add(name);
      return this;
      
   }
   
   /**
    * Add a collection of names.
    */
   public IP_Address add_names(Collection<A_Name> name_list) {
      for (A_Name name : name_list) add_name(name);
      return this;
   }
   
   /**
    * Remove name.
    */
   public IP_Address remove_name(String name) {
      return remove_name(new A_Name(name));
   }
   
   /**
    * Remove name with domain.
    */
   public IP_Address remove_name(String name, String domain) {
      return remove_name(new A_Name(name, domain));
   }
   
   /**
    * Remove a name from the address.
    * @param name
    * @return
    */
   public IP_Address remove_name(A_Name name) {
      
      // A null collection is left as it is, with nothing to remove.
      if (names != null) names.remove(name, true);
      return this;
      
   }
   
   /**
    * Remove names.
    */
   public IP_Address remove_names(Collection<A_Name> name_list) {
      for (A_Name name : name_list) remove_name(name);
      return this;
   }
   
   //**************************************************************************************************
   //************************************************************************** NETDB REQUIRED METHODS
   //**************************************************************************************************
   
   /**
    * Binds the object and its children to a datastore.
    */
   @Override
   public IP_Address bind(NetDB_Datastore use_datastore) throws No_Datastore_Defined {
   
      // extend bind..
      super.bind(use_datastore);
      
      // bind children
      bind_children(names, use_datastore);
      
      // return the object
      return this;
      
   }
   
   /**
    * Unbinds this object from a datastore and all of its children, if any.
    * @return
    */
   @Override
   public IP_Address unbind() {
      
      super.unbind();
      // Names are unbound together with the address.
      unbind_children(names);
      return this;
   }
   
   /**
    * The unlink() method removes the binding source from the NetDB.
    */
   @Override
   public IP_Address unlink() {
      
      super.unlink();
      unlink_children(names);
      
      // The stored id is dropped along with the link.
      id = null;
      
      return this;
      
   }
   
   /**
    * Copies the fields of the given object into this one and deep updates the names.
    * @param datastore
    * @param copy_object
    */
   @Override
   protected void perform_deep_update(NetDB_Datastore datastore, NetDB copy_object) 
   throws Exception {
      
      // Objects of any other type are ignored without error. The assignments below share the same
      // field objects with copy_object rather than duplicating them.
      if (copy_object instanceof IP_Address) {
         
         IP_Address object = (IP_Address) copy_object;
         
         // copy non-child fields
         this.id        = object.id;
         this.ip        = object.ip;
         this.active    = object.active;
         this.reserved     = object.reserved;
         this.reserved_by  = object.reserved_by;
         
         // child deep update names
         if (this.names != NetDB.unset_mva_a_name) {
             
            // Skipped while the names are still the unset marker. Each of this object's names is
            // deep-updated against copy_object's names.
            for (NetDB child : this.names()) {
               child.deep_update(datastore, object.names());
             }
         }
         
         return;
      }
      
   }
   
   //**************************************************************************************************
   //************************************************************ NETDB RECOMMENDED EXTENSION METHODS
   //**************************************************************************************************
   
   /**
    * The comparison function is used to sort IP address objects.
    * @param object The object to compare with.
    * @return An integer < 0 if this object is less, 0 if equal, and greater
    * 		  than 0 if this object is greater.
    */
   @Override
   public int compareTo(IP_Address object) {
      
      // set defaults in case object isn't complete
      IPaddress ip     = this.ip;
      IPaddress in_ip  = null;
      if (object != null) {
         in_ip = object.ip;
      }
      
      // do the actual comparision
      if (ip == null && in_ip == null) return 0;
      if (ip == null) return -1;
      if (in_ip == null) return 1;
      
      return ip.compareTo(in_ip);
      
   }
   
   /**
    * The single value attributes of the object: the address and the active flag.
    * 
    * @return
    */
   @Override
   public String single_value_attributes() {
      
      String attributes = "";
      
      String ip_address = "";
      // The result is the address text, a space, and the active value. For example, an active
      // address gives "<address> true", and with neither field set the result is a single space.
      if (ip != null) ip_address = ip.toString(16);
      
      String ip_active = "";
      if (active != null) ip_active += active.value();
      
      attributes = ip_address + " " + ip_active;
      
      // return the attributes
      return attributes;
   }
   
   /**
    * Initializes unset member data to the NetDB.unset_* markers, so fields that were not
    * loaded can be told apart from fields that were loaded as null.
    * 
    * @See flag_field_as_defined()
    * @return
    */
   @Override
   protected void initialize_member_data() {
      
      // The markers are shared instances that are later recognised by reference. Only null fields
      // are replaced, so values that were already loaded survive.
      if (this.id == null) this.id = NetDB.unset_long;
      if (this.ip == null) this.ip = NetDB.unset_address;
      
      // NetDB_Boolean fields, are a wrapper for a Boolean, but as a subobject
      if (this.active == null) this.active = NetDB.unset_boolean;
      
      if (this.reserved == null) this.reserved = NetDB.unset_tz_timestamp;
      if (this.reserved_by == null) this.reserved_by = NetDB.unset_long;
      
      // A single Multi_Value_Attribute object
      if (this.names == null) this.names = NetDB.unset_mva_a_name;
      
   }
   
   /**
    * The flag_field_as_defined() tells the object that the given field holds loaded data,
    * replacing its unset marker with null, so no completion is needed for it.
    */
   @Override
   protected void flag_field_as_defined(Field field) {
      
      // IPaddress field, ip
      if (field == Field.ADDRESS) {

         // Each field flagged as defined has its unset marker turned back into null. Fields
         // holding real values are left alone.
         if (this.ip == NetDB.unset_address) this.ip = null;
      }
      
      // NetDB_Boolean fields, are a wrapper for a Boolean, but as a subobject
      if (field == Field.ACTIVE)    {

         if (this.active == NetDB.unset_boolean) this.active = null;
      }
      
      // TZ_Timestamp fields
      if (field == Field.RESERVED) {

         if (this.reserved == NetDB.unset_tz_timestamp) this.reserved = null;
         
      }
      if (field == Field.RESERVED_BY) {

         if (this.reserved_by == NetDB.unset_long) this.reserved_by = null;
         
      }
      
      // A single Multi_Value_Attribute object
      if (field == Field.NAME) {

         if (this.names == NetDB.unset_mva_a_name) this.names = null;
         
      }
      
   }
   
   /**
    * Cleans up any default values that are left behind by the initialize_member_data() method.
    */
   @Override
   protected void clear_default_member_data() {
      
      // Any marker still left after loading is turned back into null, so later null checks behave
      // normally.
      if (id == NetDB.unset_long) id = null;
      if (this.ip == NetDB.unset_address) this.ip = null;
      if (this.active == NetDB.unset_boolean) this.active = null;
      if (this.reserved == NetDB.unset_tz_timestamp) this.reserved = null;
      if (this.reserved_by == NetDB.unset_long) this.reserved_by = null;
      if (this.names == NetDB.unset_mva_a_name) this.names = null;
      
   }
   
   /**
    * The flag_as_user_created() function is used to mark the object and its names as having
    * been created by the user.
    * @return
    */
   @Override
   protected NetDB flag_as_user_created() {
      
      super.flag_as_user_created();
      
      // handle children
      if (names != null) {
         
         // Names are flagged together with the address.
         Collection<A_Name> new_names = names.all_values(true);
         
         for (NetDB child: new_names) child.flag_as_user_created();
      }
      
      return this;
      
   }

   /**
    * The flag_as_modified() function is used to mark the object and its names as having
    * been modified.
    * @return
    */
   @Override
   protected NetDB flag_as_modified() {
      
      super.flag_as_modified();
      
      // handle children
      if (this.names != null) {
         
         Collection<A_Name> new_names = names.all_values(true);
         
         for (NetDB child: new_names) child.flag_as_modified();
      }
      
      return this;
      
   }

   /**
    * The flag_as_system_created() function is used to mark the object and its names as having
    * been created by the system.
    * 
    * @return
    */
   @Override
   protected IP_Address flag_as_system_created() {
      
      super.flag_as_system_created();
      
      // handle children
      if (this.names != null) {
         
         Collection<A_Name> new_names = names.all_values(true);
         
         for (NetDB child: new_names) child.flag_as_system_created();
      }
      
      return this;
      
   }

   /**
    * Called to mark the current record and its names as being loaded completely.
    * @return
    */
   @Override
   protected IP_Address flag_as_loaded() {
      
      super.flag_as_loaded();

      // mark the names as being loaded
      flag_field_as_defined(Field.NAME);
         
         // flag_field_as_defined(NAME) has already turned an unset name collection into null, so
         // this loop only runs for names that are actually present.
         if (this.names != null) {
            
            Collection<A_Name> new_names = names.all_values(true);
            
            for (NetDB child: new_names) child.flag_as_loaded();
         }
         
         return this;
      }
   
   //*********************************************************************************************
   // TOSTRING - TOJSON --- for generating output
   //*********************************************************************************************
   
   /**
    * toString() function with an option for processing tags.
    */
   @Override
   public String toString(FORMAT format, Boolean verbose) throws Exception {
      
      // return the formatted string
      return NetDB.toString(format, template_name, "ip_address", this, verbose);
   }
   
   /**
    * Generate JSON data for the IP address.
    * @param verbose
    * @return
    */
   @Override
   public String toJSON(Boolean verbose, Boolean nested) throws Exception {
      
      // generate the data
      return NetDB.toJSON(json_template_name, "ip_address", this, 
                          verbose, nested);
   }
   
   //**************************************************************************************************
   //************************************************************* JSON TO DATASTORE/VISE VERSA METHODS
   //**************************************************************************************************
   
   /**
    * Method converts JSON to a picker, which is an intermediate structure used between
    * the JSON data and the datastore to hold a single object.  Handled keys are removed
    * from the JSON map, and any keys left behind are reported.
    * @param json Source json that is being converted.
    * @return The converted JSON hashtable.
    * @throws Exception
    */
   protected static Hashtable json_to_picker(Map json) throws Exception {
      
      // output picker
      Hashtable picker = new Hashtable();
      
      // if IP address has a "+" on it, convert it into the next address, which
      // is used for the reservation data
      if (json.get(IP_Address.JSON_IP) != null) {
         
         // check the address field for a plus
         String ip_address = (String) json.get(IP_Address.JSON_IP);
         if (ip_address.endsWith("+")) {
            
            // strip the trailing "+" from the address
            ip_address = ip_address.substring(0, ip_address.length()-1);
            
            // both notations at once are not allowed
            if (json.get(IP_Address.JSON_NEXT_ADDRESS) != null) {
               // Only the "+" form and an explicit next-address key collide here. A plain address
               // given next to a next-address key passes through to extract().
               throw new Exception("'" + IP_Address.JSON_NEXT_ADDRESS + 
                                   "' and 'address' with the '" +
                                   IP_Address.JSON_NEXT_ADDRESS + "' notation (+) cannot both"+
                                   " defined on the same interface.");
            }
            
            // add back into object
            json.put(IP_Address.JSON_NEXT_ADDRESS, ip_address);
            
            // get rid of existing address field, it's not needed anymore
            json.remove(IP_Address.JSON_IP);
         }
      }
      
      // basic fields
      single_value_json_picker("ip_address.", JSON_IP, PICKER_IP, json, picker);
      single_value_json_picker("ip_address.", JSON_ACTIVE, PICKER_ACTIVE, json, picker);
      single_value_json_picker("ip_address.", JSON_NEXT_ADDRESS, PICKER_NEXT_ADDRESS, json, picker);
      
      // active? gets default value of true
      if (picker.get(PICKER_ACTIVE) == null) picker.put(PICKER_ACTIVE, true);
      
      // names.  The name table is keyed by the name's full value.
      String key_prefix = "ip_address.names";
      Hashtable names = new Hashtable();
      // The names table goes into the picker even when the JSON has no names. extract() treats an
      // empty table as an empty name set and clears the collection, so leaving names out of the
      // JSON removes them rather than keeping them.
      picker.put(PICKER_NAMES, names);
      
      if (json.containsKey(JSON_NAMES)) {
          
         // get the names into a JSON handler and process each of them
         JSONArray names_json = (JSONArray) json.get(JSON_NAMES);
         Iterator iterator = names_json.iterator();
         
         // loop over each name in the array, and get the fully qualified 
         // name, which becomes the key name
         while(iterator.hasNext())
         {
            // Every array element must be a JSON object. Anything else fails this cast with a
            // ClassCastException.
            Map name_json = (Map) iterator.next();
            Hashtable name_picker = A_Name.json_to_picker(name_json);
            
            // generate the key name and update the hash
            String name = (String) name_picker.get("name");
            String name_domain = (String)name_picker.get("domain");
            name = Name.generate_full_name(name, name_domain);
            
            // The table is keyed by full name, so two entries with the same name and domain
            // collapse into one, and the later entry wins.
            names.put(name, name_picker);
         }
         
         // remove the data that was handled
         json.remove(JSON_NAMES);
      }

      // test for unhandled stuff, it can be ignored, but there might be
      // typo's in there
      unhandled_keys(json, "IP_Address.json_to_picker");
      
      // returned the picker
      return picker;
      
   }
   
   /**
    * Creates an object bound to the datastore and extracts the picker data into it.
    * 
    * @param datastore
    * @param picker
    * @return
    */
   protected static IP_Address extract(NetDB_Datastore datastore, Hashtable picker) {
      
      // create the object and extract the object data directly into the object
      IP_Address object = new IP_Address(datastore);
      // The object is flagged system created before extraction. Names added during extract() are
      // still flagged user created by add_name.
      object.flag_as_system_created();
      object.extract(picker);
      
      // return the object
      return object;
      
   }

   /**
    * Extracts from a picker and inserts data directly into the object.  Handled keys are
    * removed from the picker, and any keys left behind are reported.
    * 
    * @param picker
    * @return
    */
   @Override
   protected IP_Address extract(Hashtable picker) {
      
	  // verify the picker
      if (picker == null) return this;
      
      // verify collection data
      if (names != null && names != NetDB.unset_mva_a_name) names = new Multi_Value_Attribute<A_Name>();
      
      // extract single values
      // rules for populating the ip address
      IPaddress address = null;
      
      // A next address takes precedence over a plain address. In that case the address key is
      // neither read nor removed, so if both were supplied, the address appears in the
      // unhandled-key report.
      if (picker.get(PICKER_NEXT_ADDRESS) != null) {
         
         // next address is set, keep it as extra data for the reservation
         extra_data(PICKER_NEXT_ADDRESS, (String) picker.get(PICKER_NEXT_ADDRESS));
         picker.remove(PICKER_NEXT_ADDRESS);
         
      // otherwise, if we have an address, load it
      } else {
         
         // The address key is removed only after a successful parse. On failure the error is
         // logged at fine level, the address stays as it was, and the key is left behind for the
         // unhandled-key report.
         try {
            
            // create address object from input
            address = new IPaddress((String) picker.get(PICKER_IP));
            picker.remove(PICKER_IP);
            
         } catch (Exception e) {
            
            // something went wrong.. log it and go on
            logger().fine(Exception_Formatter.stack_trace(e));
         }
      }
      
      // set the address, if there was one
      if (address != null) address(address);
      
      // active? set from picker
      active(NetDB.to_boolean(picker.get(PICKER_ACTIVE)));
      picker.remove(PICKER_ACTIVE);
      
      // names
      Hashtable extracted_names = null;
      
      extracted_names = (Hashtable) picker.get(PICKER_NAMES);
      
      if (extracted_names != null) {
         
         // add and remove a placeholder name to reset the name collection
         A_Name name = new A_Name("this name probably won't exist because it's long and has bad character.com");
         add_name(name);
         remove_name(name);
         
         Enumeration i = extracted_names.keys();
         while (i.hasMoreElements()) {
         
            String key = (String) i.nextElement();
            Hashtable extracted_name = (Hashtable) extracted_names.get(key);
            
            // Each name is extracted against this object's datastore.
            add_name(A_Name.extract(datastore, extracted_name));
            
         }
      }
      
      // remove keys explicitly, handled by .remove(key)
      picker.remove(PICKER_NAMES);
      
      
      // if there are any unhandled objects left behind, complain.. it could be bad
      unhandled_keys(picker, "IP_Address.extract");
      
      return this;
      
   }

   //*********************************************************************************************
   // HARD DELETE --- for removing objects from the system
   //*********************************************************************************************

   /**
    * Deletes the names that are only present in the given object.  The method operates inside
    * of a transaction, as defined by the transaction_id parameter.
    * @param transaction_id - An implicit transaction id that this operation occurs within.
    */
   protected Boolean delete_children(String transaction_id, IP_Address new_object, Timestamp timestamp)
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // should data need to be written
      Boolean needs_save = false;
      
      // internal comparison result objects, for child structures
      Comparison_Result comparison_result;
      Vector only_in_old_node;
      
      
      // compare nodes
      comparison_result = Multi_Value_Attribute.compare_for_commit(names, new_object.names, Attribute.COMPARISON_TYPE.SINGLE_VALUES);
      // Names that are present only in new_object are deleted within the caller's transaction. Any
      // such name marks the data as changed.
      only_in_old_node = comparison_result.only_in_set2();
      
      if (only_in_old_node.size() > 0) needs_save = true;
      
      // loop over changes
      A_Name name;
      int name_iterator;
      for (name_iterator=0; name_iterator < only_in_old_node.size(); name_iterator++) {
         
         // Each name is deleted individually with the shared delete timestamp.
         name = (A_Name) only_in_old_node.get(name_iterator);
         
         // delete the object in the datastore
         name.delete(transaction_id, timestamp);
      }
      
      
      // return if the data was changed
      return needs_save;
      
   }

   /**
    * Verifies that the address exists in the datastore, using the handle.
    */
   private Long verify_or_die() throws Exception, No_Datastore_Defined, Insufficient_Information {
      // The handle is rendered with group size 8 here, whereas handle() uses 0.
      return verify_or_die(handle(8));
   }
   
   /**
    * Verifies the string handle.  If the RMI protocol is in use, it is used
    * for verification.
    * @param handle_string
    * @return the verified id.
    * @throws Exception
    */
   private Long verify_or_die(String handle_string) throws Exception {
      // No known id is passed, so verification always goes by handle.
      return verify_or_die(null, handle_string);
   }
   
   /**
    * Check id first, then the string handle.  If the RMI protocol is in use, it is used
    * for verification.
    * @param known_id 
    * @param handle_string
    * @return the known id if given, otherwise the verified id.
    * @throws Exception
    */
   private Long verify_or_die(Long known_id, String handle_string) throws Exception {
      
      // set the datastore if it isn't set
      if (datastore == null) datastore = NetDB.default_datastore();
      // A missing datastore is replaced by the default one and stored on this object before the
      // check, so the object stays bound to it afterwards.
      NetDB_Datastore.defined_or_die(datastore);
      
      Long verified_id = null;
      
      // known_id takes precedence over handle
      if (known_id != null && known_id != unset_long) {
         // A usable known id is returned without consulting the datastore, but only after the
         // datastore check above has passed.
         return known_id;
      }

      // An empty transaction id makes the local worker start, and then roll back, its own
      // transaction.
      String transaction_id = "";
      
      if (datastore.connection_type() == Datastore.TYPE.RMI) {
         
         try {

            // work handed off to remote, get the results and done
            verified_id = datastore.remote_ip_address().verify_or_die(datastore.client_info(), known_id, handle_string);

         } catch (Exception e) {
            
            // strip out the exception text
            String error_message = Exception_Formatter.clean_remote_exception(e,logger(), "database");

            // missing record
            if (error_message.contains("does not exist")) throw new Record_Not_Found(error_message, e);
            
            // whatever it was, just throw it up the chain
            else throw new Exception(error_message, e);

         // mandatory after transaction block so it operates under all mechanisms
         } finally {
            
            // Closed on every path, including after a Record_Not_Found is thrown.
            datastore.close_remote_connection();
            
         }

      } else {
         
         verified_id = _verify_or_die(transaction_id, datastore, known_id, handle_string);

      }
      
      // return
      return verified_id;
      
   }

   /**
    * Worker method used to execute the actual verification against the local datastore.
    * A transaction is started and rolled back if none was passed in.
    * @param transaction_id
    * @param datastore
    * @param known_id
    * @param handle_string
    * @return
    * @throws Exception
    */
   public static Long _verify_or_die(String transaction_id, NetDB_Datastore datastore, 
                                       Long known_id, String handle_string)
   throws Exception {
      
      // remote - make sure the remote database doesn't get a token
      rmi_exception(datastore);
      
      // return value
      Long verified_id = null;

      // Verification only reads, so a transaction started here is always rolled back, never
      // committed. A transaction passed in by the caller is left untouched.
      Boolean local_transaction = false;
      try {
         
         // check incoming transaction
         if (transaction_id == null || transaction_id.equals("")) {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
            local_transaction = true;
         }

         // treat the unset markers as null
         if (known_id == NetDB.unset_long) known_id = null;
         // The unset id marker (compared by reference just above) and the unset string marker both
         // count as missing. Calling equals on the marker keeps a null handle_string from
         // throwing.
         if (NetDB.unset_string.equals(handle_string)) handle_string = null;
         
         // verify by handle, by id, or by both
         if (known_id == null) {
            // Without an id the handle alone is used. Without a handle the id alone is used. With
            // both, both are passed to the datastore.
            verified_id = datastore.ip_address().verify_or_die(transaction_id, handle_string);
         }
         else if (handle_string == null) {
            verified_id = datastore.ip_address().verify_or_die(transaction_id, known_id);
         }
         else {
            verified_id = datastore.ip_address().verify_or_die(transaction_id, known_id, handle_string);
         }
         
      // mandatory after transaction block so it operates under all mechanisms
      } finally {
         
         // rollback the local transaction instead of committing it
         if (local_transaction) {
            datastore.rollback_transaction(transaction_id);
         }
      }
      
      return verified_id;
      
   }
      
   /**
    * Determines if the operating user has access to the IP address.
    * @param ip_address
    * @return has_access
    * @throws No_Datastore_Defined
    * @throws Insufficient_Information
    */
   public static Boolean has_access(String ip_address)
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      return has_access(null, null, ip_address);
   }
   
   /**
    * Determines if the user has access to the IP address, using the default datastore.
    * @param for_user
    * @param ip_address
    * @return
    * @throws No_Datastore_Defined
    * @throws Insufficient_Information 
    */
   public static Boolean has_access(User for_user, String ip_address)
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      return has_access(null, for_user, ip_address);
   }
   
   /**
    * Determines if the operating user has access to the IP address.
    * @param datastore
    * @param ip_address
    * @return has_access
    * @throws No_Datastore_Defined
    * @throws Insufficient_Information
    */
   public static Boolean has_access(NetDB_Datastore datastore, String ip_address)
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      return has_access(datastore, null, ip_address);
   }
   
   /**
    * Determines if the user has acccess to a given IP address in the datastore.
    * @param datastore
    * @param for_user
    * @param ip_address
    */
   public static Boolean has_access(NetDB_Datastore datastore, User for_user, String ip_address) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // return value
      Boolean has_access = null;
      
      // defaults
      if (datastore == null) datastore = NetDB.default_datastore();
      // A null datastore means the default datastore, and a null user means the operating user
      // further down.
      NetDB_Datastore.defined_or_die(datastore);

      // remote
      if (datastore.connection_type() == Datastore.TYPE.RMI) {
         
         try {
            
            // get result
            has_access = datastore.remote_ip_address().has_access(datastore.client_info(), for_user, ip_address);
            
         } catch (Exception e) {
            
            // strip out exception text
            String stripped_text = Exception_Formatter.clean_remote_exception(e,datastore.logger(), "database");

            // move error message up
            throw new Exception(stripped_text, e);
            
         } finally {
            
            // unlock client
            datastore.close_remote_connection();
            
         }
         
      // local
      } else {
         
         // get result
         has_access = _has_access("", datastore, for_user, ip_address);
         
      }
      
      return has_access;
      
   }
   
   /**
    * The static access instance works to do the actual work of figuring out if a user
    * has access to an IP address or not.<br />
    * <br />
    * The user has access if the address exists, has a closest name, the user has access to
    * the related node (or network, if the name has no node), and the user's groups give
    * access to the address record.
    * @param transaction_id
    * @param datastore
    * @param for_user
    * @param ip_address
    * @return
    * @throws Exception
    */
   public static Boolean _has_access(String transaction_id, NetDB_Datastore datastore, 
                                            User for_user, String ip_address) 
   throws Exception {

      // remote - make sure the remote database doesn't get a token
      rmi_exception(datastore);
      
      // check user temporary
      if (for_user == null) {
         for_user = datastore.operating_user();
         // Without an explicit user, the datastore's operating user is used. With neither, the
         // check throws Insufficient_Information instead of returning false.
         if (for_user == null) throw new Insufficient_Information("A user must be specified, or an operating user must be set.");
      }
      
      // begin transaction
      Boolean local_transaction = false;
      try {
         
         // check incoming transaction
         if (transaction_id == null || transaction_id.equals("")) {
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
            local_transaction = true;
         }
         
         // check that the IP address exists, no need to do the rest if it doesn't.
         Long address_id = null;
         try {
            address_id = datastore.ip_address().verify_or_die(transaction_id, ip_address);
         } catch (Exception e) {
            // Any failure to verify the address, not only a missing record, is reported as no
            // access.
            return false;
         }

         // get the name for this IP address. If there is no name returned, access is denied.
         String name = datastore.ip_address().closest_name(transaction_id, ip_address);

         // An address that has no name is denied.
         if (name == null) return false;
         
         // get the id of the name
         Long name_id = datastore.name().verify_or_die(transaction_id, name, "%");

         // check relation to node
         Long node_id = datastore.name().related_node(transaction_id, name_id);
         Long network_id = null;
         
         // store the name type, since node/network checks use the result of this call
         Boolean node_type = true;
         
         // A name with no related node is checked against its network instead of a node.
         if (node_id == null) {
            
            // name is not a host
            node_type = false;
            
            // query for network associated with the name
            network_id = datastore.name().related_network(transaction_id, name_id);
         }

         // the user's groups need access to the node, or to the network if there is no node
         if ((node_type && !Group._has_access(transaction_id, datastore, for_user.id(), "node", node_id)) ||
             (!node_type && !Group._has_access(transaction_id, datastore, for_user.id(), "network", network_id))) return false;
         
         // get the rights for this address record.
         if (!Group._has_access(transaction_id, datastore, for_user.id(), 
                                Record_Type.ADDRESS.toString(), address_id)) {
            
            // Group rights are checked on the address record, using its verified id.
            return false;
            
         }
         
         return true;

      // rollback the transaction
      } finally {
         // Access checks only read, so a transaction started here is rolled back on every return
         // path, including the early false returns.
         if (local_transaction) datastore.rollback_transaction(transaction_id);
      }
   }
   
   /**
    * Implements the complete_object() method.  This object loads nothing from the datastore.
    * @return
    * @throws Exception
    * @throws No_Datastore_Defined
    * @throws Insufficient_Information
    */
   @Override
   protected IP_Address complete_object()
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // done - don't need to do anything
      return this;
      
   }
   
   //**************************************************************************************************
   //**************************************************************************************** RESERVE()
   //**************************************************************************************************
   
   /**
    * Used to reserve the specified amount of addresses, starting from the given address.<br />
    * <br />
    * The reserve flag and the extra flag are passed on to the datastore as 1 or 0.  The
    * returned collection holds the addresses sorted, each with its reservation time and
    * the id of the operating user.  Omitted arguments default to one address, and to
    * false for both flags.
    * @param starting_address
    * @return
    * @throws Exception 
    */
   public static Collection reserve(IPaddress starting_address) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {

      // starting_address must not be null, because its toString() is called before anything else.
      return reserve(NetDB.default_datastore(), starting_address.toString(), 1, false, false);
      
   }
   
   public static Collection reserve(IPaddress starting_address, int number_of_addresses) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {

      return reserve(NetDB.default_datastore(), starting_address.toString(), number_of_addresses, false, false);
      
   }
   
   public static Collection reserve(IPaddress starting_address, Boolean reserve_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {

      return reserve(NetDB.default_datastore(), starting_address.toString(), 1, reserve_flag, false);
      
   }
   
   public static Collection reserve(IPaddress starting_address, int number_of_addresses, Boolean reserve_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {

      return reserve(NetDB.default_datastore(), starting_address.toString(), number_of_addresses, reserve_flag, false);
      
   }
   
   public static Collection reserve(IPaddress starting_address, int number_of_addresses, 
                                    Boolean reserve_flag, Boolean extra_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {

      return reserve(NetDB.default_datastore(), starting_address.toString(), number_of_addresses, reserve_flag, extra_flag);
      
   }
   
   public static Collection reserve(NetDB_Datastore datastore, IPaddress starting_address) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // Passes the IPaddress on to the full overload, which converts it to text.
      return reserve(datastore, starting_address, 1, false, false);
      
   }
   
   public static Collection reserve(NetDB_Datastore datastore, IPaddress starting_address, int number_of_addresses) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      return reserve(datastore, starting_address, number_of_addresses, false, false);
      
   }
   
   public static Collection reserve(NetDB_Datastore datastore, IPaddress starting_address, 
                                    Boolean reserve_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      return reserve(datastore, starting_address.toString(), 1, reserve_flag, false);
      
   }
   
   public static Collection reserve(NetDB_Datastore datastore, IPaddress starting_address, int number_of_addresses, 
                                    Boolean reserve_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      return reserve(datastore, starting_address.toString(), number_of_addresses, reserve_flag, false);
      
   }
   
   public static Collection reserve(NetDB_Datastore datastore, IPaddress starting_address, int number_of_addresses,
                                    Boolean reserve_flag, Boolean extra_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      return reserve(datastore, starting_address.toString(), number_of_addresses, reserve_flag, extra_flag);
      
   }
   
   public static Collection reserve(String starting_address_text) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {

      return reserve(NetDB.default_datastore(), starting_address_text, 1, false, false);
      
   }
   
   public static Collection reserve(String starting_address_text, int number_of_addresses) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      return reserve(NetDB.default_datastore(), starting_address_text, number_of_addresses, false, false);
      
   }
   
   public static Collection reserve(String starting_address_text, Boolean reserve_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {

      return reserve(NetDB.default_datastore(), starting_address_text, 1, reserve_flag, false);
      
   }
   
   public static Collection reserve(String starting_address_text, int number_of_addresses, Boolean reserve_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {

      return reserve(NetDB.default_datastore(), starting_address_text, number_of_addresses, reserve_flag, false);
      
   }
   
   public static Collection reserve(String starting_address_text, int number_of_addresses, 
                                    Boolean reserve_flag, Boolean extra_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {

      return reserve(NetDB.default_datastore(), starting_address_text, number_of_addresses, reserve_flag, extra_flag);
      
   }
   
   
   public static Collection reserve(NetDB_Datastore datastore, String starting_address_text) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      return reserve(datastore, starting_address_text, 1, false, false);
      
   }
   
   public static Collection reserve(NetDB_Datastore datastore, String starting_address_text, int number_of_addresses) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      return reserve(datastore, starting_address_text, number_of_addresses, false, false);
      
   }
   
   public static Collection reserve(NetDB_Datastore datastore, String starting_address_text, 
                                    Boolean reserve_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      return reserve(datastore, starting_address_text, 1, reserve_flag, false);
      
   }
   
   public static Collection reserve(NetDB_Datastore datastore, String starting_address_text, int number_of_addresses, 
                                    Boolean reserve_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      return reserve(datastore, starting_address_text, number_of_addresses, reserve_flag, false);
      
   }
   
   /**
    * All reserve() overloads end here. A fresh, unbound instance runs the reservation with an
    * empty transaction id, so a local datastore starts and ends its own transaction. The shorter
    * overloads default to one address with both flags false.
    */
   public static Collection reserve(NetDB_Datastore datastore, String starting_address_text, int number_of_addresses,
                                    Boolean reserve_flag, Boolean extra_flag) 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // use the instance method
      return (new IP_Address()).reserve_addresses("", datastore, 
                                                  Record_Type.ADDRESS, starting_address_text, number_of_addresses, 
                                                  reserve_flag, extra_flag);
      
   }
   
   /**
    * Reserves the address of this object, using the default datastore if none is bound.
    * @return
    * @throws Exception
    * @throws No_Datastore_Defined 
    * @throws Insufficient_Information 
    */
   public IP_Address reserve() 
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // Falls back to the default datastore and keeps it on this object, so later calls use the
      // same one.
      if (datastore == null) datastore = NetDB.default_datastore();
      return reserve(datastore);
      
   }
   
   /**
    * Reserves the address of this object in the given datastore.
    * @return
    * @throws Exception
    * @throws No_Datastore_Defined 
    * @throws Insufficient_Information 
    */
   public IP_Address reserve(NetDB_Datastore datastore)
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      return reserve("", datastore);
            
   }
   
   /**
    * Reserves the address of this object and copies the reservation data into it.
    * @return
    * @throws Exception
    * @throws No_Datastore_Defined 
    * @throws Insufficient_Information 
    */
   protected IP_Address reserve(String transaction_id, NetDB_Datastore datastore)
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // if IP hasn't been set, we don't have a valid object to do a reservation on
      if (ip == null) throw Insufficient_Information.missing_information("IP");
      
      // use the address or interface reservation method depending upon 
      // object type
      Record_Type reservation_type = Record_Type.ADDRESS;
      
      // Interface_IP_Address objects reserve as INTERFACE records, and everything else reserves as
      // ADDRESS.
      if (this instanceof Interface_IP_Address) {
         reservation_type = Record_Type.INTERFACE;
      }
      
      // only get the first object that's returned
      IP_Address reserved_address = (IP_Address) reserve_addresses(transaction_id, datastore, reservation_type, ip.toString(), 1, true, 
                                               false).iterator().next();
      
      // copy the reservation data into this object
      if (reserved_address.reserved != null) reserved = new TZ_Timestamp(reserved_address.reserved);
      else                                   reserved = null;
      
      // A single address is reserved with the reserve flag set, and the first element of the
      // sorted result is used. An empty result would make next() throw NoSuchElementException.
      reserved_by = reserved_address.reserved_by;

      return this;
      
   }

   protected Collection reserve_addresses(NetDB_Datastore datastore, Record_Type type, 
                                          String starting_address, int address_count, Boolean reserve_flag, 
                                          Boolean extra_flag)
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      return reserve_addresses("", datastore, type, starting_address, address_count, reserve_flag, extra_flag);
   }
   
   protected Collection reserve_addresses(String transaction_id, NetDB_Datastore datastore, 
                                Record_Type type, String starting_address, int address_count, 
                                Boolean reserve_flag, Boolean extra_flag)
   throws Exception, No_Datastore_Defined, Insufficient_Information {

      // verify that we are working with a useable datastore pipe
      NetDB_Datastore.defined_or_die(datastore);
      
      // return object
      Collection reserved_pool = null;

      // remote
      if (datastore.connection_type() == Datastore.TYPE.RMI) {
         
         try {
            
            // get result
            reserved_pool = datastore.remote_ip_address().reserve(datastore.client_info(), type, 
                                                                  starting_address, address_count, reserve_flag, 
                                                                  extra_flag);
         } catch (Exception e) {
            
            // strip out exception text
            String stripped_text = Exception_Formatter.clean_remote_exception(e,logger(),"database");

            // move error message up
            throw new Exception(stripped_text, e);
            
         // mandatory after transaction block so it operates under all mechanisms
         } finally {
            
            // The remote connection is closed whether the call succeeds or fails.
            datastore.close_remote_connection();
            
         }
         
      // local
      } else {
         
         // get result
         reserved_pool = _reserve_addresses(transaction_id, datastore, type, 
                                            starting_address, address_count, reserve_flag, extra_flag);
         
      }
      
      // bind the returned items to the datastore
      for (Object object : reserved_pool) {
         // Every returned object is bound to the datastore that was used, on the remote path as
         // well as the local one.
         if (object instanceof NetDB) ((NetDB) object).bind(datastore);
      }
      
      return reserved_pool;
      
   }
   
   public static Collection _reserve_addresses(String transaction_id, NetDB_Datastore datastore,
                                               Record_Type type, String starting_address, int address_range,
                                               Boolean reserve, Boolean extra_address)
   throws Exception {
      
      // remote - make sure that the remote database doesn't get a token
      rmi_exception(datastore);
      
      // test the starting address
      if (starting_address == null) throw Insufficient_Information.missing_information("starting address");
      
      // incoming fields
      Long reserve_flag = 0L;
      Long extra_address_flag = 0L;
      
      // map flags
      if (reserve) reserve_flag = 1L;
      if (extra_address) extra_address_flag = 1L;
      
      // do the reservation
      Hashtable reserved_table = null;
      
      Boolean local_transaction = false;
      // committed stays null if start_transaction throws, so the finally block neither rolls back
      // nor ends a transaction that never began. It becomes false once a transaction exists, and
      // true only after the datastore call returns.
      Boolean committed = null;
      try {
         
         // start a transaction if none was passed in
         if (transaction_id == null || transaction_id.equals("")) {
            local_transaction = true;
            transaction_id = datastore.start_transaction(NetDB.current_method_name());
         }
         // From here on the finally block treats the transaction as open, and rolls it back unless
         // the reservation call completes.
         committed = false;
         
         // reserve the addresses in the datastore
         reserved_table = datastore.ip_address().reserve(transaction_id, 
                                                         starting_address, new Long(address_range),
                                                         reserve_flag, extra_address_flag);
         
         // everything appears to be ok
         committed = true;
         
      // mandatory after transaction block so it operates under all mechanisms
      } finally {
         // Only a transaction started in this method is ended here. A transaction passed in by the
         // caller is left open for the caller to commit or roll back.
         if (committed != null && local_transaction) {
            
            // if transaction didn't complete, rollback instead of commit
            if (!committed) datastore.rollback_transaction(transaction_id);
            
            // otherwise, commit the change
            else            datastore.end_transaction(transaction_id);
         }
      }
      
      // the reserved addresses, keyed by address with the reservation time as value
      Hashtable reserved_ips = (Hashtable) reserved_table.get("ip_addresses");
      
      // who reserved the items
      User operating_user = datastore.operating_user();
      // An operating user must be set on the datastore. Every returned object records that user's
      // id as reserved_by.
      Long operating_user_id = operating_user.id();
      
      Enumeration i = reserved_ips.keys();
      
      // return value
      Vector reserved_pool = new Vector();
      
      while (i.hasMoreElements()) {
         
         // the default reserved address
         String reserved_element_text = (String) i.nextElement();
         // Only the ADDRESS and INTERFACE record types produce an object here.
         IP_Address current_object = null;
         
         // get the instance and inject data into it
         if (type == Record_Type.ADDRESS) current_object = IP_Address.new_instance(datastore, reserved_element_text);
         else if (type == Record_Type.INTERFACE) current_object = Interface_IP_Address.new_instance(datastore, reserved_element_text);
               
         // get the timestamp, and reserved object
         Timestamp ts = (Timestamp) reserved_ips.get(reserved_element_text);
         if (ts != null) current_object.reserved = new TZ_Timestamp(ts);
         else            current_object.reserved = null;
            
         // ... for later user
         current_object.reserved_by = operating_user_id;
            
         // Hashtable enumeration order is unspecified. The pool is therefore sorted with compareTo
         // before it is returned, so callers get the addresses in IPaddress order.
         reserved_pool.add(current_object);
      }
      
      // sort and return
      Collections.sort(reserved_pool);
      return reserved_pool;
      
   }
   
   //**************************************************************************************************
   //************************************************************************************** UNRESERVE()
   //**************************************************************************************************
   
   /**
    * Cancels the reservation of this object's address and clears its reservation data.
    */
   public IP_Address unreserve()
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // test the incoming fields
      NetDB_Datastore datastore = get_datastore();
      NetDB_Datastore.defined_or_die(datastore);
      
      // make the remote call
      if (datastore.connection_type() == Datastore.TYPE.RMI) {
         
         try {
            
            // ip must be set, since its text form names the address to release. The local
            // reservation fields are cleared only after the datastore call returns, so a failure
            // leaves them as they were.
            datastore.remote_ip_address().unreserve(datastore.client_info(), ip.toString());
            
         } catch (Exception e) {
            
            // strip out exception text
            String stripped_text = Exception_Formatter.clean_remote_exception(e,logger(),"database");

            throw new Exception(stripped_text, e);
            
         // mandatory after transaction block so it operates under all mechanisms
         } finally {
            
            datastore.close_remote_connection();
            
         }
         
      // local situation
      } else {
         // The local worker opens and ends its own transaction, even for a single address.
         _unreserve(datastore, ip.toString());
      }
      
      // remove reserved address
      reserved = null;
      reserved_by = null;
      
      return this;
      
   }

   /**
    * Worker method for unreserving an address.
    * @param datastore
    * @param address_text
    * @throws Exception
    */
   public static void _unreserve(NetDB_Datastore datastore, String address_text)
   throws Exception {
      
      // remote - make sure the remote database doesn't get a token
      rmi_exception(datastore);
      
      // committed stays null if start_transaction throws, so nothing is rolled back or ended. It
      // is false from the moment the transaction exists, and true only after the cancel returns.
      Boolean committed = null;
      String transaction_id = "";
      try {
         
         // start the transaction
         transaction_id = datastore.start_transaction(NetDB.current_method_name());
         committed = false;
         
         // cancel the reservation
         datastore.ip_address().cancel(transaction_id, address_text.toString());
         
         // everything appears to be ok
         committed = true;
         
      // mandatory after transaction block so it operates under all mechanisms
      } finally {
         if (committed != null) {
            if (!committed) datastore.rollback_transaction(transaction_id);
            else            datastore.end_transaction(transaction_id);
         }
      }
      
      // operation completed with no exceptions
      return;
      
   }
   
   //**************************************************************************************************
   //*********************************************************************************************** ACCEPT
   //**************************************************************************************************
   
   /**
    * Used to assign a reserved address to the given owner, turning the reserved address
    * into an assigned address.
    * @throws No_Datastore_Defined
    * @throws Insufficient_Information
    */
   protected IP_Address accept(String transaction_id, NetDB_Datastore datastore, Long assign_to_id, 
                          Timestamp reservation_time, Record_Type reservation_type)
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // bind the object
      bind(datastore);
      
      // bridge the IP_Address
      Long active_long = active_long();
      
      // bridge the PTR preference
      Interface_IP_Address.PTR_PREF preference = null;
      
      // get the preference for this object
      if (this instanceof Interface_IP_Address) {
         // The active flag is sent as 1 or 0, with a null flag counting as 0.
         preference = ((Interface_IP_Address)this).pref;
      }
      
      // set to unset
      if (preference == null || preference == Interface_IP_Address.PTR_PREF.UNSET) {
         // Objects other than Interface_IP_Address, and interfaces whose preference is null or
         // UNSET, fall back to DEFAULT_PREF, so the datastore always receives a preference value.
         preference = Interface_IP_Address.DEFAULT_PREF;
      }
      
      // go through the accept - associates the data to the given
      // owner id
      datastore.ip_address().accept(transaction_id, address().toString(), active_long, preference.long_value(), assign_to_id,
                                   reservation_time, reservation_type.toString());
      
      // return
      return this;
      
   }
   
   //**************************************************************************************************
   //************************************************************************************ DELETE_OBJECT
   //**************************************************************************************************
   
   /**
    * Worker method for deleting objects from the datastore.  It isn't called directly, but
    * rather from other datastore methods.  The method operates inside of a transaction,
    * as defined by the transaction_id parameter.
    * @param transaction_id - An implicit transaction id that this operation occurs within.
    */
   protected IP_Address delete(String transaction_id, Timestamp delete_time)
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // test the incoming fields
      NetDB_Datastore datastore = get_datastore();
      NetDB_Datastore.defined_or_die(datastore);
      
      // verify the object
      if (id == null || id == NetDB.unset_long) id = _verify_or_die(transaction_id, datastore, id, handle());
      // The id is looked up by handle when it is not loaded. The object and its names are then
      // flagged as modified and user created.
      datastore.ip_address().delete(transaction_id, delete_time, id);
      
      // flag the object and its children as modified and user created
      flag_as_modified().flag_as_user_created();
      
      // return this
      return this;
      
   }
   
   /**
    * Function is used to commit changes to an object in a datastore, inside the given
    * transaction.  Returns true if data was changed.
    */
   protected Boolean commit(String transaction_id, NetDB_Datastore datastore, IP_Address new_object, 
                         Long owner_id, Timestamp commit_time, Record_Type record_type)
   throws Exception, No_Datastore_Defined, Insufficient_Information {
      
      // return value
      Boolean needs_save = false;
      
      // bind
      bind(datastore);
      
      
      //*************************************************************************************************
      // NODE - handles changes to the overall object
      //*************************************************************************************************
      
      // a new object is reserved and accepted, an existing one is updated if it differs
      if (new_object == EMPTY) {
         
         // reserve the address in the datastore
         reserve(transaction_id, datastore);
         
         // accept the reservation
         this.accept(transaction_id, datastore, owner_id, commit_time, record_type);
         
         // data changed
         needs_save = true;
         
      } else {
         
         // verify the object exists in the datastore
         if (id == null || id == NetDB.unset_long) id = _verify_or_die(transaction_id, datastore, id, this.ip.toString());
         
         // compare the object just in case there's something to do
         if (compare(new_object, Attribute.COMPARISON_TYPE.SINGLE_VALUES) != 0) {
            
            // bridge the IP_Address
            Long active_long = active_long();
            
            // bridge the PTR preference
            Interface_IP_Address.PTR_PREF preference = null;
            
            // get the preference for this object
            if (this instanceof Interface_IP_Address) {
               preference = ((Interface_IP_Address)this).pref;
            }
            
            // set to unset
            if (preference == null || preference == Interface_IP_Address.PTR_PREF.UNSET) {
               // Uses the same preference fallback as accept(): DEFAULT_PREF unless an interface
               // has its own preference set.
               preference = Interface_IP_Address.DEFAULT_PREF;
            }
            
            // update the database
            datastore.ip_address().update(transaction_id, commit_time, id, active_long, preference.long_value());
            
            // we've changed data, so we set return flag
            needs_save = true;
         }
      }
      
      
      //*************************************************************************************************
      // NAMES - NETDB CHILD OBJECTS
      //*************************************************************************************************
      
      // internal comparison result objects, for child structures
      Comparison_Result comparison_result;
      Vector only_in_old_node, old_and_new_node;
      
      // compare nodes
      comparison_result = Multi_Value_Attribute.compare_for_commit(this.names, new_object.names);
      
      // items only in this object.. need to be created
      only_in_old_node = comparison_result.only_in_set1();
      
      // items in both objects - their children are committed
      old_and_new_node = comparison_result.both_sets();
      
      // Any name that has to be created counts as changed data.
      if (only_in_old_node.size() > 0) needs_save = true;
      
      // loop over changes
      A_Name name;
      A_Name equivalent_name;
      int name_iterator;
      
      // loop over items only in this object
      for (name_iterator=0; name_iterator < only_in_old_node.size(); name_iterator++) {
         
         // Names found only in this object are committed against A_Name.EMPTY, which sends them
         // down their create path, tied to this address's handle.
         name = (A_Name) only_in_old_node.get(name_iterator);
         
         // create the name
         name.commit(transaction_id, datastore, A_Name.EMPTY, handle(), commit_time, Record_Type.ADDRESS);
         
      }

      for (name_iterator=0; name_iterator < old_and_new_node.size(); name_iterator++) {
         
         // commit_children is called before needs_save is tested in the || below, so every shared
         // name is committed even after a change has already been found. Swapping the operands
         // would short-circuit and skip those commits.
         name = (A_Name) old_and_new_node.get(name_iterator);
         
         // get the equivalent name
         equivalent_name = (A_Name) comparison_result.both_sets_alternate(name_iterator);
         
         // go through the commit interface - if it returns true, then a change occurred
         needs_save = name.commit_children(transaction_id, datastore, equivalent_name, id, commit_time, Record_Type.ADDRESS) 
                      || needs_save;
      }
      
      // return if the data was changed
      return needs_save;
      
   }
   
   // **************************************************************************************************
   // CUSTOM SERIALIZATION FUNCTIONS
   // **************************************************************************************************
   
   @SuppressWarnings("deprecation")
   private void readObject(ObjectInputStream rmi_data)
   throws Exception {
      
      // get the java object from the input stream
      ObjectInputStream.GetField fields = rmi_data.readFields();
      
      // get the shared fields, and set them
      id = (Long) fields.get("id", this.id);
      
      // A field missing from the stream falls back to the current value passed as its default.
      // writeObject skips null fields, so nulls come back this way.
      ip = (IPaddress) fields.get("ip", this.ip);
      
      reserved = (TZ_Timestamp) fields.get("reserved", this.reserved);
      reserved_by = (Long) fields.get("reserved_by", this.reserved_by);      

      // active travels as a plain boolean value and is rebuilt here as a NetDB_Boolean. It is
      // never null after reading, even if it was null when written.
      active = new NetDB_Boolean(fields.get("active", null), false);
      
      names = (Multi_Value_Attribute<A_Name>) fields.get("names",this.names);
      
   }

   /**
    * Only non-null fields are written, and active is written as its value rather than as the
    * NetDB_Boolean wrapper.
    */
   @SuppressWarnings("deprecation")
   private void writeObject(ObjectOutputStream rmi_data)
   throws Exception {
      
      // create the object to write fields
      ObjectOutputStream.PutField fields = rmi_data.putFields();
      
      // for the shared fields, set them
      if (id != null)                  fields.put("id", id);
      if (ip != null)                  fields.put("ip", ip);
      if (active != null)               fields.put("active", active.value());
      
      if (reserved != null)            fields.put("reserved", reserved);
      if (reserved_by != null)         fields.put("reserved_by", reserved_by);
      
      // children
      if (names != null)               fields.put("names", names);
      
      // write the fields to the stream
      rmi_data.writeFields();
         
   }
   
}
