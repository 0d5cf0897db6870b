/*
 * Remote RMI entry point for running a Full_Search, offered both in a deprecated form and in one
 * that takes a Client_Info first.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Vector;

import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;

public interface Full_Search_i extends Remote {
    public static final long serialVersionUID = 1L;

    @Deprecated
    public Vector remote_search (Full_Search fs) throws Exception, No_Datastore_Defined;

    public Vector remote_search (Client_Info ci, Full_Search fs) throws Exception, No_Datastore_Defined;

}
