/*
 * Declares the remote calls a client can make on NetDB users: search, lookup, save, delete, record
 * locking, rights checks, mapping unix ids and tokens to users, and login. Each call comes in two
 * forms: one whose first argument is a Client_Info carrying the caller's netid and version, and a
 * deprecated form without it. Every method declares Exception, which covers the RemoteException
 * that a Remote interface's methods must be able to throw.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.User;
import stanford.netdb.util.Client_Info;

/**
 * @brief Provides remote method invocation access to the users stored in NetDB
 * @details Provides remote method invocation access to the users stored in NetDB
 */
public interface User_i extends Remote {

  /**
   * Search results come back as an untyped Hashtable, so callers must cast the entries they read.
   */
  Hashtable            search                      ( Client_Info system, String text ) throws Exception;
  Hashtable            info                        ( Client_Info system, String netid ) throws Exception;
  /**
   * Overload of info that takes a numeric id as well as the netid.
   */
  Hashtable            info                        ( Client_Info system, Long id, String netid ) throws Exception;
  /**
   * Returns a User rather than void, so callers should use the returned object after saving.
   */
  User                 commit                      ( Client_Info system, User user, Boolean update_cache ) throws Exception;
  void                 delete                      ( Client_Info system, String netid ) throws Exception;
  /**
   * Returns a Lock_Result rather than a plain flag, while unlock_record answers with a Boolean.
   */
  Lock_Result          lock_record                 ( Client_Info system, User user ) throws Exception;
  Boolean              unlock_record               ( Client_Info system, User user ) throws Exception;
  Boolean              has_access                  ( Client_Info system, User user, String right ) throws Exception;
  String               handle                      ( Client_Info system, Long unix_id ) throws Exception;
  String               netid_from_oauthid          ( Client_Info system, String oauthid ) throws Exception;
  /**
   * Three verify_or_die overloads identify the user by unix id plus netid, by unix id alone, or by
   * token, each returning a Long.
   */
  Long                 verify_or_die               ( Client_Info system, Long unix_id, String netid ) throws Exception;
  Long                 verify_or_die               ( Client_Info system, Long unix_id ) throws Exception;
  Long                 verify_or_die               ( Client_Info system, String token ) throws Exception;
  Hashtable            login                       ( Client_Info system, String token ) throws Exception;

  /**
   * Deprecated forms below mirror the calls above without the Client_Info argument.
   */
  @Deprecated Hashtable  search( String text ) throws Exception;
  @Deprecated Hashtable  info( String netid ) throws Exception;
  @Deprecated Hashtable  info( Long id, String netid ) throws Exception;
  @Deprecated User       commit( User user, Boolean update_cache ) throws Exception;
  @Deprecated void       delete( String netid ) throws Exception;
  @Deprecated Lock_Result lock_record( User user ) throws Exception;
  @Deprecated Boolean    unlock_record( User user ) throws Exception;
  @Deprecated Boolean    has_access( User user, String right ) throws Exception;
  @Deprecated String     handle( Long unix_id ) throws Exception;
  @Deprecated String     netid_from_oauthid( String oauthid ) throws Exception;
  @Deprecated Long       verify_or_die( Long unix_id, String netid ) throws Exception;
  @Deprecated Long       verify_or_die( Long unix_id ) throws Exception;
  @Deprecated Long       verify_or_die( String token ) throws Exception;
  @Deprecated Hashtable  login( String token ) throws Exception;
}
