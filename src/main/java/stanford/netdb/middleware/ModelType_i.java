package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.util.Client_Info;

/**
 *
 * This class is the interface for the ModelType class which retrieves
 * model types from the database.
 *
 *
 */
public interface ModelType_i extends Remote {
  /**
   * Get a list of available model types and their information.
   *
   * @return A Hashtable of model type information.
   * @throws Exception
   */
  public Hashtable list(Client_Info info) throws Exception;
  /**
   * Unlike verify_or_die in Model_i, this one takes a String and returns a String rather than a
   * Long ID.
   */
  public String verify_or_die(Client_Info info, String instance_type) throws Exception;

  @Deprecated
  public Hashtable list() throws Exception;
  @Deprecated
  public String verify_or_die(String instance_type) throws Exception;
}
