package stanford.netdb.util;

import java.io.Serializable;

/**
 * @brief Object containing all the information about the client that connected to the server.
 * @details Object containing all the information about the client that connected to the server.
 *          This object can be passed between server and client.
 */
public class Client_Info implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String  netid          = "";
  private Version version        = null;

  /**
   * @brief Constructor that takes all information
   * @param netid User to set for this user
   * @param version Version to store with this user
   */
  public Client_Info( String netid, String version )
  {
    this.init( netid, new Version( version ) );
  }

  /**
   * @brief Constructor that takes all information
   * @param netid User to set for this user
   * @param version Version to store with this user
   */
  public Client_Info( String netid, Version version )
  {
    this.init( netid, version );
  }

  /**
   * @brief Initializer that takes all information
   * @param netid User to set for this user
   * @param version Version to store with this user
   */
  private void init( String netid, Version version )
  {
    // Default to empty netid if not provided
    if ( netid == null ) netid = "";

    // Default to empty version if not provided
    if ( version == null ) version = new Version( "" );

    this.netid   = netid;
    this.version = version;
  }

  /**
   * @brief Returns the NetID of this client
   * @return NetID of this client
   **/
  public String netid()
  {
    return this.netid;
  }

  /**
   * @brief Returns the version of this client
   * @return Version of this client
   **/
  public Version version()
  {
    return this.version;
  }

  public String toString() {
    return "netid  : "  + this.netid + "  --  " + "version: " + this.version.toString();
  }
}
