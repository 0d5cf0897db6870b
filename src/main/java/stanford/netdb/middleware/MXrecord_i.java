/*
 * Declares the remote contract for inserting, updating and deleting records that pair a preference
 * with a target host; the insert and update forms also take a domain_id. Each operation is
 * overloaded along two axes: the preference comes either as a Long value or as a String preference
 * type, and the host comes by id or by name, optionally with an ip_id and/or an ip_addr. Every
 * overload exists twice, once with a leading Client_Info and once, deprecated, without it. All
 * methods return nothing, so callers learn of failure only through a thrown exception.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.sql.Timestamp;

import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;

/**
 * Extending Remote lets implementations be exported over RMI; every method declares Exception, a
 * superclass of RemoteException, which satisfies the RMI rule that remote methods declare it, and
 * No_Datastore_Defined is listed by name so callers can see that case.
 */
public interface MXrecord_i extends Remote
{
  /**
   * The Long-preference inserts (this and the next four) cover five host forms: host_id alone,
   * host_id with ip_addr, host_name with ip_id, host_name with ip_id and ip_addr, and host_name
   * with ip_addr. Because pref and pref_type share the fourth position as Long and String, a bare
   * null there matches both groups and the call will not compile; cast it, e.g. (Long) null, to
   * pick one.
   */
  public void insert(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,        Long   host_id,   Long domain_id ) throws Exception , No_Datastore_Defined;
  public void insert(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,        Long   host_id,   String ip_addr, Long domain_id ) throws Exception , No_Datastore_Defined;
  public void insert(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,        String host_name, Long ip_id, Long domain_id ) throws Exception , No_Datastore_Defined;
  public void insert(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,        String host_name, Long ip_id, String ip_addr, Long domain_id ) throws Exception , No_Datastore_Defined;
  public void insert(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,        String host_name, String ip_addr, Long domain_id ) throws Exception , No_Datastore_Defined;
  /**
   * The String pref_type inserts offer only three host forms: host_id, host_id with ip_addr, and
   * host_name alone; there is no ip_id form and no host_name-with-ip_addr form here, so those
   * combinations are reachable only through a Long pref.
   */
  public void insert(Client_Info info,  String type,    Timestamp timestamp,    String  pref_type, Long   host_id,   Long domain_id ) throws Exception , No_Datastore_Defined;
  public void insert(Client_Info info,  String type,    Timestamp timestamp,    String  pref_type, Long   host_id,   String ip_addr, Long domain_id ) throws Exception , No_Datastore_Defined;
  public void insert(Client_Info info,  String type,    Timestamp timestamp,    String pref_type,  String host_name, Long domain_id) throws Exception , No_Datastore_Defined;
  /**
   * The update overloads repeat the insert parameter lists one for one, so a caller can switch
   * between insert and update without reshaping its arguments.
   */
  public void update(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,        Long   host_id,   Long domain_id ) throws Exception , No_Datastore_Defined;
  public void update(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,        Long   host_id,   String ip_addr, Long domain_id ) throws Exception , No_Datastore_Defined;
  public void update(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,        String host_name, Long ip_id, Long domain_id ) throws Exception , No_Datastore_Defined;
  public void update(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,        String host_name, Long ip_id, String ip_addr, Long domain_id ) throws Exception , No_Datastore_Defined;
  public void update(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,        String host_name, String ip_addr, Long domain_id ) throws Exception , No_Datastore_Defined;
  public void update(Client_Info info,  String type,    Timestamp timestamp,    String  pref_type, Long   host_id,   Long domain_id ) throws Exception , No_Datastore_Defined;
  public void update(Client_Info info,  String type,    Timestamp timestamp,    String  pref_type, Long   host_id,   String ip_addr, Long domain_id ) throws Exception , No_Datastore_Defined;
  public void update(Client_Info info,  String type,    Timestamp timestamp,    String pref_type,  String host_name, Long domain_id) throws Exception , No_Datastore_Defined;
  /**
   * The delete overloads drop domain_id but otherwise keep the same eight preference and host
   * combinations as insert and update.
   */
  public void delete(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,      Long host_id) throws Exception , No_Datastore_Defined;
  public void delete(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,      Long host_id,    String ip_addr ) throws Exception , No_Datastore_Defined;
  public void delete(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,     String host_name, Long ip_id) throws Exception , No_Datastore_Defined;
  public void delete(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,     String host_name, Long ip_id, String ip_addr ) throws Exception , No_Datastore_Defined;
  public void delete(Client_Info info,  String type,    Timestamp timestamp,    Long    pref,     String host_name, String ip_addr) throws Exception , No_Datastore_Defined;
  /**
   * The pref_type deletes match the pref_type inserts minus domain_id: host_id, host_id with
   * ip_addr, or host_name alone.
   */
  public void delete(Client_Info info,  String type,    Timestamp timestamp,    String    pref_type, Long host_id) throws Exception , No_Datastore_Defined;
  public void delete(Client_Info info,  String type,    Timestamp timestamp,    String    pref_type, Long host_id,    String ip_addr ) throws Exception , No_Datastore_Defined;
  public void delete(Client_Info info,  String type,    Timestamp timestamp,    String    pref_type, String host_name) throws Exception , No_Datastore_Defined;

  /**
   * Each of the 24 deprecated overloads below repeats one of the Client_Info forms above with that
   * first argument removed and the remaining parameters in the same order and types.
   */
  @Deprecated
  public void insert( String type, Timestamp timestamp, Long pref, Long host_id, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void insert( String type, Timestamp timestamp, Long pref, Long host_id, String ip_addr, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void insert( String type, Timestamp timestamp, Long pref, String host_name, Long ip_id, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void insert( String type, Timestamp timestamp, Long pref, String host_name, Long ip_id, String ip_addr, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void insert( String type, Timestamp timestamp, Long pref, String host_name, String ip_addr, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void insert( String type, Timestamp timestamp, String pref_type, Long host_id, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void insert( String type, Timestamp timestamp, String pref_type, Long host_id, String ip_addr, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void insert( String type, Timestamp timestamp, String pref_type, String host_name, Long domain_id ) throws Exception, No_Datastore_Defined;
  /**
   * Deprecated updates, same parameter lists as the Client_Info updates minus that argument.
   */
  @Deprecated
  public void update( String type, Timestamp timestamp, Long pref, Long host_id, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void update( String type, Timestamp timestamp, Long pref, Long host_id, String ip_addr, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void update( String type, Timestamp timestamp, Long pref, String host_name, Long ip_id, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void update( String type, Timestamp timestamp, Long pref, String host_name, Long ip_id, String ip_addr, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void update( String type, Timestamp timestamp, Long pref, String host_name, String ip_addr, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void update( String type, Timestamp timestamp, String pref_type, Long host_id, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void update( String type, Timestamp timestamp, String pref_type, Long host_id, String ip_addr, Long domain_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void update( String type, Timestamp timestamp, String pref_type, String host_name, Long domain_id ) throws Exception, No_Datastore_Defined;
  /**
   * Deprecated deletes, same parameter lists as the Client_Info deletes minus that argument.
   */
  @Deprecated
  public void delete( String type, Timestamp timestamp, Long pref, Long host_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void delete( String type, Timestamp timestamp, Long pref, Long host_id, String ip_addr ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void delete( String type, Timestamp timestamp, Long pref, String host_name, Long ip_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void delete( String type, Timestamp timestamp, Long pref, String host_name, Long ip_id, String ip_addr ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void delete( String type, Timestamp timestamp, Long pref, String host_name, String ip_addr ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void delete( String type, Timestamp timestamp, String pref_type, Long host_id ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void delete( String type, Timestamp timestamp, String pref_type, Long host_id, String ip_addr ) throws Exception, No_Datastore_Defined;
  @Deprecated
  public void delete( String type, Timestamp timestamp, String pref_type, String host_name ) throws Exception, No_Datastore_Defined;

}
