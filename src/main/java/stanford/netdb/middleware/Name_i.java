package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;
import java.util.List;

import stanford.netdb.util.Client_Info;

/**
 * Remote interface for reserving and cancelling names. Each method has a deprecated twin below
 * without the Client_Info argument.
 */
public interface Name_i extends Remote
{
  /**
   * Cancel a name reservation.
   *
   * @param  reg_id  The registrar ID.
   * @param  r_name  The name reservation
   * @param  d_name  The domain name.
   * @param  i_type  The instance type.
   * @throws Exception
   */
  public void cancel (Client_Info info, Long reg_id, String r_name, String d_name, String i_type) throws Exception;

  /**
   * Obtain the registrar ID of a reservation name.
   *
   * @param  reg_name  The registrar name.
   * @param  d_name  The domain name.
   * @return The registrar ID number.
   *
   *
   * @throws IllegalArgumentException  If the registrar name was
   *                                   not acceptable.
   */
  public Long verify_or_die (Client_Info info, String reg_name, String d_name) throws Exception;

  /**
   * Reserve some names for use in the database.
   *  These names can be changed later on for specific purposes
   *  (in other words, this is used in assigning temporary names).
   *
   *
   * @param  tmp_names  The names to reserve.
   * @param  d_name  The domain name.
   * @return The newly reserved name entries.
   */
  public Hashtable reserve (Client_Info info, List<String> tmp_names, String d_name) throws Exception;

  /**
   * Reserve some names for use in the database.
   *  These names can be changed later on for specific purposes
   *  (in other words, this is used in assigning temporary names).
   *
   *
   * @param  reg  The registrar.
   * @return The newly reserved name entries.
   *
   * @throws Network_Not_Found  If the specified network was not found
   *                            in the database.
   */
  public Hashtable reserve (Client_Info info, String tmp_net, String reg, String net) throws Exception;

  @Deprecated
  public void cancel (Long reg_id, String r_name, String d_name, String i_type) throws Exception;
  @Deprecated
  public Long verify_or_die (String reg_name, String d_name) throws Exception;
  @Deprecated
  public Hashtable reserve (List<String> tmp_names, String d_name) throws Exception;
  /**
   * reserve(null, null, d) fits both this and the (Client_Info, List, String) overload, so a null
   * first argument needs a cast.
   */
  @Deprecated
  public Hashtable reserve (String tmp_net, String reg, String net) throws Exception;
}
