/*
 * Declares an RMI-exportable contract to commit, delete, list and verify Make entries, each
 * operation offered once with a leading Client_Info and once, deprecated, without it.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Make;
import stanford.netdb.util.Client_Info;

public interface Make_i extends Remote
{
  public Make commit (Client_Info info, Make make) throws Exception;
  public void delete (Client_Info info, String make) throws Exception;
  public Hashtable list (Client_Info info) throws Exception;
  public String verify_or_die (Client_Info info, String name) throws Exception;

  @Deprecated
  public Make commit (Make make) throws Exception;
  @Deprecated
  public void delete (String make) throws Exception;
  @Deprecated
  public Hashtable list () throws Exception;
  @Deprecated
  public String verify_or_die (String name) throws Exception;
}
