/*
 * Declares remote directory lookups over Java RMI, each offered both as a deprecated form and as
 * one that takes a Client_Info first.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Vector;

import stanford.netdb.directory.Directory_Record;
import stanford.netdb.util.Client_Info;

public interface Directory_i extends Remote {
    /**
     * lookup_exact returns a single Directory_Record, while the by-key, by-name and by-UID lookups
     * each return a Vector of them.
     */
    @Deprecated
    public Directory_Record lookup_exact (String name) throws Exception;

    @Deprecated
    public Vector<Directory_Record> lookup_by_key (String name) throws Exception;

    @Deprecated
    public Vector<Directory_Record> lookup_by_name (String name) throws Exception;

    @Deprecated
    public Vector<Directory_Record> lookup_by_UID (String name) throws Exception;

    public Directory_Record lookup_exact (Client_Info ci, String name) throws Exception;

    public Vector<Directory_Record> lookup_by_key (Client_Info ci, String name) throws Exception;

    public Vector<Directory_Record> lookup_by_name (Client_Info ci, String name) throws Exception;

    public Vector<Directory_Record> lookup_by_UID (Client_Info ci, String name) throws Exception;

}
