package stanford.netdb;

import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.middleware.Access_i;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.middleware.Domain_i;
import stanford.netdb.middleware.IPaddress_i;
import stanford.netdb.middleware.NetDB_Access;
import stanford.netdb.middleware.NetDB_AddressSpace;
import stanford.netdb.middleware.NetDB_AdminTeam;
import stanford.netdb.middleware.NetDB_Default;
import stanford.netdb.middleware.NetDB_Department;
import stanford.netdb.middleware.NetDB_DHCPoption;
import stanford.netdb.middleware.NetDB_DHCPservice;
import stanford.netdb.middleware.NetDB_Domain;
import stanford.netdb.middleware.NetDB_Interface;
import stanford.netdb.middleware.NetDB_IPaddress;
import stanford.netdb.middleware.NetDB_Location;
import stanford.netdb.middleware.NetDB_Make;
import stanford.netdb.middleware.NetDB_Model;
import stanford.netdb.middleware.NetDB_ModelType;
import stanford.netdb.middleware.NetDB_Name;
import stanford.netdb.middleware.NetDB_Network;
import stanford.netdb.middleware.NetDB_Node;
import stanford.netdb.middleware.NetDB_NodeType;
import stanford.netdb.middleware.NetDB_OS;
import stanford.netdb.middleware.NetDB_Owner;
import stanford.netdb.middleware.NetDB_Person;
import stanford.netdb.middleware.NetDB_SS;
import stanford.netdb.middleware.NetDB_State;
import stanford.netdb.middleware.NetDB_TXTrecord;
import stanford.netdb.middleware.NetDB_User;
import stanford.netdb.middleware.NetDB_VLANarea;
import stanford.netdb.middleware.Person_i;
import stanford.netdb.middleware.State_i;
import stanford.netdb.middleware.User_i;

/**
 * The datastore the record classes use. On a DATABASE datastore each accessor (state(), user(),
 * ...) gives the data-layer object of one database package; on an RMI datastore each remote_x()
 * gives the matching service of the NetDB server.
 */
public class NetDB_Datastore extends Datastore
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  /**
   * Wraps a datastore, taking a copy of its state.
   *
   * @param datastore  the datastore to wrap
   */
  public NetDB_Datastore(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * Throws No_Datastore_Defined when no datastore is given.
   */
  public static void defined_or_die(NetDB_Datastore datastore) throws No_Datastore_Defined
  {
    if (datastore == null) throw new No_Datastore_Defined("No datastore has been defined.");
  }



  /**
   * The netid of the operating user: the one the server authenticated on an RMI datastore, else
   * the operating user's (null when none is set).
   */
  public String operating_user_netid() throws Exception
  {
    if (connection_type() == TYPE.RMI) return open_remote_connection().operating_user_netid();
    return operating_user() == null ? null : operating_user().netid();
  }



  /**
   * The name of a cache kept for this datastore.
   *
   * @param name  the cache's name within the datastore
   */
  public String cache_name(String name) { return name + " " + service_name + "/" + schema; }



  //
  //******************* Database packages *******************
  //
  public NetDB_Access access() { return new NetDB_Access(this); }



  public NetDB_AdminTeam admin_team() { return new NetDB_AdminTeam(this); }



  public NetDB_Department department() { return new NetDB_Department(this); }



  public NetDB_Domain domain() { return new NetDB_Domain(this); }



  public NetDB_IPaddress ip_address() { return new NetDB_IPaddress(this); }



  public NetDB_Name name() { return new NetDB_Name(this); }



  public NetDB_Owner owner() { return new NetDB_Owner(this); }



  public NetDB_Person person() { return new NetDB_Person(this); }



  public NetDB_SS simple_search() { return new NetDB_SS(this); }



  public NetDB_State state() { return new NetDB_State(this); }



  public NetDB_TXTrecord txt_record() { return new NetDB_TXTrecord(this); }



  public NetDB_User user() { return new NetDB_User(this); }



  public NetDB_Default defaults() { return new NetDB_Default(this); }



  public NetDB_DHCPoption dhcp_option() { return new NetDB_DHCPoption(this); }



  public NetDB_DHCPservice dhcp_service() { return new NetDB_DHCPservice(this); }



  public NetDB_Location location() { return new NetDB_Location(this); }



  public NetDB_Make make() { return new NetDB_Make(this); }



  public NetDB_Model model() { return new NetDB_Model(this); }



  public NetDB_ModelType model_type() { return new NetDB_ModelType(this); }



  public NetDB_OS os() { return new NetDB_OS(this); }



  public NetDB_AddressSpace address_space() { return new NetDB_AddressSpace(this); }



  public NetDB_Interface iface() { return new NetDB_Interface(this); }



  public NetDB_Network network() { return new NetDB_Network(this); }



  public NetDB_Node node() { return new NetDB_Node(this); }



  public NetDB_NodeType node_type() { return new NetDB_NodeType(this); }



  public NetDB_VLANarea vlan_area() { return new NetDB_VLANarea(this); }



  //
  //******************* Server services *******************
  //
  public Access_i remote_access() throws Exception { return open_remote_connection().access(); }



  public Domain_i remote_domain() throws Exception { return open_remote_connection().domain(); }



  public IPaddress_i remote_ip_address() throws Exception { return open_remote_connection().ip_address(); }



  public Person_i remote_person() throws Exception { return open_remote_connection().person(); }



  public State_i remote_state() throws Exception { return open_remote_connection().state(); }



  public User_i remote_user() throws Exception { return open_remote_connection().user(); }
}
