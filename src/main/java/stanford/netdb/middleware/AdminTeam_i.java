/*
 * Lists the admin-team operations a client reaches over Java RMI: lookups, access checks, commit,
 * delete and record locking. Every @Deprecated method has a current overload with a Client_Info in
 * front of the same parameter types, and every method declares Exception, which covers
 * RemoteException. Lock_Result is used without an import, so it belongs to this same package.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Admin_Team;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;

public interface AdminTeam_i extends Remote {
    @Deprecated
    public Hashtable search (String team_name) throws Exception;

    @Deprecated
    public Hashtable info (String team_name) throws Exception;

    @Deprecated
    public Hashtable info (Long team_id, String team_name) throws Exception;

    @Deprecated
    public Admin_Team commit (Admin_Team team, Boolean force) throws Exception;

    @Deprecated
    public void delete (String team_name) throws Exception;

    @Deprecated
    public Long verify_or_die (Long team_id) throws Exception;

    @Deprecated
    public Long verify_or_die (String team_name) throws Exception;

    @Deprecated
    public Long verify_or_die (Long team_id,String team_name) throws Exception;

    @Deprecated    
    public Boolean has_access (User me, String object) throws Exception;

    @Deprecated    
    public String handle (Long team_id) throws Exception;
    
    /**
     * lock_record returns a Lock_Result, while its counterpart unlock_record reports only a
     * Boolean.
     */
    @Deprecated
    public Lock_Result lock_record (Admin_Team team) throws Exception;

    @Deprecated
    public Boolean unlock_record (Admin_Team team) throws Exception;    


    /**
     * verify_or_die comes in three current forms, by name, by id, or by id and name, and each
     * returns a Long.
     */
    public Long verify_or_die (Client_Info ci, String name) throws Exception;

    public  Long verify_or_die (Client_Info ci, Long team_id) throws Exception;

    public Long verify_or_die (Client_Info ci, Long team_id, String team_name) throws Exception;

    public Boolean has_access (Client_Info ci, User me, String object) throws Exception;

    public String handle (Client_Info ci, Long team_id) throws Exception;

    public Hashtable search (Client_Info ci, String team_name) throws  Exception;

    public Hashtable info (Client_Info ci, String team_name) throws Exception;

    public Hashtable info (Client_Info ci, Long team_id, String team_name) throws Exception;

    public Admin_Team commit (Client_Info ci, Admin_Team team, Boolean force) throws Exception;

    public void delete (Client_Info ci, String team_name) throws Exception;

    public Lock_Result lock_record (Client_Info ci, Admin_Team team) throws Exception;

    public Boolean unlock_record (Client_Info ci, Admin_Team team) throws Exception;    

}
