package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Model;
import stanford.netdb.util.Client_Info;

/**
 *
 * This class is the interface for the Model class which
 * manipulates model entries in the database.
 *
 *
 */
public interface Model_i extends Remote
{
  /**
   * Delete an existing model in the database.
   *
   * @param  m_name  The Model name.
   * @param  m_type  The Model supplant class.
   * @throws Exception
   */
  public void delete (Client_Info info, String m_name, String m_type)
    throws Exception;

  /**
   * Verify a Model by its database ID.
   *
   * @param  mod_id  The database ID of the Model.
   * @return The database ID of the Model.
   */
  public Long verify_or_die (Client_Info info, Long mod_id)
    throws Exception;

  /**
  * Obtain the Model_type ID from a Model name and
  * supplant model-class.
  *
  * @param  m_name  The Model name.
  * @param  m_type  The Model supplant class.
  * @return The database ID of the supplant class.
  *
  * @throws IllegalArgumentException  If the supplant class supplied
  *                                   was not acceptable.
  */
  public Long verify_or_die (Client_Info info, String m_name, String m_type)
    throws Exception;

  /**
  * Verify supplant class name.
  *
  * @param  mod_id  The database ID of the Model.
  * @param  m_name  The Model name.
  * @param  m_type  The Model supplant class.
  * @return The database ID of the Model.
  *
  * @throws IllegalArgumentException  If the supplant class supplied
  *                                   was not acceptable.
  */
  public Long verify_or_die (Client_Info info, Long mod_id, String m_name, String m_type)
    throws Exception;

  /**
   * Retrieve information about a Model from the database.
   *
   * @param  name  The Model name.
   * @param  supp  The Model supplant class.
   * @return A Hashtable containing the Model information.
   *
   * @throws IllegalArgumentException  If the name or supplant class were not supplied.
   */
  public Hashtable info (Client_Info info, String name, String supp)
    throws Exception;

  /**
      * Retrieve information about a Model from the database.
      *
      * @param  mod_id  The database ID of the Model.
      * @param  m_name  The Model name.
      * @param  m_type  The Model supplant class.
      * @return A Hashtable containing the Model information.
      *
      * @throws Exception  If none of the parameters were supplied.
      */
    public Hashtable info (Client_Info info, Long mod_id, String m_name, String m_type)
      throws Exception;

  /**
    * Save or make changes to a Model in the database.
    *
    * @param  the_model  The model to insert/update in the database
    * @return The model inserted/updated
    */
    public Model commit (Client_Info info, Model the_model) throws Exception;

  /**
   * List the Models in the database.
   *
   * @param  supp  The Model supplant class.
   * @return A Hashtable of each Model name in the database.
   */
    public Hashtable list (Client_Info info, String supp) throws Exception;

  /**
   * Swap a Model for another.
   *
   * @param  mod_id  The original Model to be supplanted.
   * @param  m_name  The Model supplant class.
   * @param  m_type  The replacing Model.
   * @return Whether the Model was supplanted.
   */
    public Boolean supplant (Client_Info info, Long mod_id, String m_name, String m_type) throws Exception;

  /**
   * These deprecated overloads repeat the methods above without the Client_Info argument, keeping
   * the other parameters in the same order.
   */
  @Deprecated
  public Model commit (Model mod) throws Exception;
  @Deprecated
  public void delete (String m_name, String m_type) throws Exception;
  @Deprecated
  public Long verify_or_die (Long mod_id) throws Exception;
  /**
   * verify_or_die(null, null) fits both this and the (Client_Info, Long) overload, so it will not
   * compile without a cast.
   */
  @Deprecated
  public Long verify_or_die (String m_name, String m_type) throws Exception;
  /**
   * A null first argument also fits the (Client_Info, String, String) overload, so it needs a cast
   * such as (Long)null.
   */
  @Deprecated
  public Long verify_or_die (Long mod_id, String m_name, String m_type) throws Exception;
  @Deprecated
  public Hashtable info (String name, String supp) throws Exception;
  /**
   * Likewise, info(null, name, supp) fits both this and the (Client_Info, String, String)
   * overload, so cast the null.
   */
  @Deprecated
  public Hashtable info (Long mod_id, String m_name, String m_type) throws Exception;
  @Deprecated
  public Hashtable list (String supp) throws Exception;
  @Deprecated
  public Boolean supplant (Long mod_id, String m_name, String m_type) throws Exception;

}
