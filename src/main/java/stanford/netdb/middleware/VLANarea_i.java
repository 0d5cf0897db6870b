/*
 * Remote interface for looking up one VLAN_Area by name or listing all areas, with deprecated
 * forms that omit the caller's Client_Info.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.VLAN_Area;
import stanford.netdb.util.Client_Info;

/**
 * @brief Allows remote interaction with VLAN_Area objects
 */
public interface VLANarea_i extends Remote
{
  public VLAN_Area info( Client_Info system, String area ) throws Exception;

  /**
   * The list comes back as an untyped Hashtable.
   */
  public Hashtable list( Client_Info system ) throws Exception;

  @Deprecated public VLAN_Area info( String area ) throws Exception;
  @Deprecated public Hashtable list() throws Exception;
}
