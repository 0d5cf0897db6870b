package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Network;
import stanford.netdb.User;
import stanford.netdb.VLAN_Area;
import stanford.netdb.util.Client_Info;

/**
 *
 * This class is the interface for the Network class
 * which manipulates Network entries in the database.
 *
 *
 */
public interface Network_i extends Remote
{
  /**
  * Save or make changes to a Network in the database.
  *
  * @param  the_net  The Network entry to update or add.
  * @param  do_it    Determine whether or not the information should be
  *                  saved in the database.  If not, the SQL will be run
  *                  and then rolled back.  This value is useful for vetting
  *                  input and returning any Exceptions, and showing the actual
  *                  SQL to the end user.  It is deprecated.
  */
  public Network commit(Client_Info info, Network the_net, Boolean do_it) throws Exception;
  /**
   * Each deprecated overload follows its Client_Info version and takes the same remaining
   * parameters.
   */
  @Deprecated
  public Network commit (Network the_net, Boolean do_it) throws Exception;

  /**
  * Delete an existing Network in the database.
  *
  * @param  ip  The Network entry to delete.
  */
  public void delete (Client_Info info, String ip) throws Exception;
  @Deprecated
  public void delete (String ip) throws Exception;

  /**
   * Obtain a list of all LANs in the database.
   *
   * @return Hashtable of all the CIDR addresses in the database.
   *         If there is a routable domain, it will be included
   *         in the Hashtable.
   *
   * @throws Exception  If the routable domain could not be found.
   */
  public Hashtable list (Client_Info info) throws Exception;
  @Deprecated
  public Hashtable list () throws Exception;

  /**
   * Retrieve information about a LAN from the database.
   *
   * @param  ip_addr  The network ID to obtain information about.
   * @return A Hashtable containing the LAN information if it exists.
   */
  public Hashtable info (Client_Info info, String ip_addr) throws Exception;
  public Hashtable info (Client_Info info, Long cidr_id, String r_name) throws Exception;
  @Deprecated
  public Hashtable info (String ip_addr) throws Exception;
  /**
   * info(null, x) fits both this and the (Client_Info, String) overload above, so a null first
   * argument needs a cast.
   */
  @Deprecated
  public Hashtable info (Long cidr_id, String r_name) throws Exception;

  /**
   * Lock a Network record.
   *
   * @param  net  The Network to lock.
   * @return The result of the lock attempt.
   */
  public Lock_Result lock_record (Client_Info info, Network net) throws Exception;
  @Deprecated
  public Lock_Result lock_record (Network net) throws Exception;

  /**
   * Unlock a Network record.
   *
   * @param  net  The Network to unlock.
   */
  public Boolean unlock_record (Client_Info info, Network net) throws Exception;
  @Deprecated
  public Boolean unlock_record (Network net) throws Exception;

  /**
   * Obtain the next available VLAN in a VLAN area.
   *
   * @param  vlan_area   The VLAN area to search in.
   * @param  network_id  The database ID of the Network.
   * @return The next available VLAN.
   */
  public Long next_available_vlan (Client_Info info, VLAN_Area vlan_area, Long network_id) throws Exception;
  @Deprecated
  public Long next_available_vlan (VLAN_Area vlan_area, Long network_id) throws Exception;

  /**
   * Determine whether or not a User is allowed to modify a LAN.
   *
   * @param  the_user  The user.
   * @param  ip_id  The LAN ID for the entry to be modified (if applicable).
   *                This parameter is only used if the ip_id is unknown.
   * @return Boolean true or false.
   */
  public Boolean has_access (Client_Info info, User the_user,    String ip_id) throws Exception;
  @Deprecated
  public Boolean has_access (User the_user,    String ip_id) throws Exception;

  /**
   * Obtain the IP ID using a CIDR ID and the ip ID of the parent domain.
   *
   * @param  cidr_id      The CIDR ID automatically assigned at creation.
   * @param  r_name       The name of the parent domain to which the CIDR
   *                      needs to be associated.
   * @throws IllegalArgumentException  If an invalid domain name or domain
   *                                   class was supplied.
   */
  public Long verify_or_die (Client_Info info, Long cidr_id, String r_name) throws Exception;
  /**
   * verify_or_die(info, null) fits both this String form and the Long form below. Cast the null to
   * pick one.
   */
  public Long verify_or_die (Client_Info info, String cidr_ip) throws Exception;
  public Long verify_or_die (Client_Info info, Long ip_id) throws Exception;
  /**
   * verify_or_die(null, "x") also fits the (Client_Info, String) overload, so cast the null to
   * Long or Client_Info.
   */
  @Deprecated
  public Long verify_or_die (Long cidr_id, String r_name) throws Exception;
  @Deprecated
  public Long verify_or_die (String cidr_ip) throws Exception;
  /**
   * verify_or_die(null) fits both this and the String form above, so a lone null needs a cast.
   */
  @Deprecated
  public Long verify_or_die (Long ip_id) throws Exception;

  /**
   * Retrieve information about a network.
   *
   * @param  region  The IP address of the LAN to search for.
   * @param  n_type  The type of search.
   * @param  pattern A search pattern.
   * @return A Hashtable of the network information that has or occurs
   *         at/in the defined parameters.
   */
  public Hashtable search (Client_Info info, String region, String n_type, String pattern) throws Exception;
  @Deprecated
  public Hashtable search (String region, String n_type, String pattern) throws Exception;

}
