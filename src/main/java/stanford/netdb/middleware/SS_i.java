/*
 * Declares the remote string-search calls, each of which returns a Hashtable of matches. Every
 * search exists in a deprecated form and in a current form that adds a Client_Info first parameter
 * and otherwise keeps the same parameters. Some searches also offer a shorter form with criteria
 * alone, while node and network searches take two further filters. Every method declares
 * Exception, which is a superclass of RemoteException and so meets the RMI rule that remote
 * interface methods declare it.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.exceptions.No_Datastore_Defined;
import stanford.netdb.util.Client_Info;

/*
 * The "SS" - StringSearch.
 * 
 * get_domains() - search for domains
 * get_TXTrecords() - search for TXT records
 * get_nodes() - search for nodes
 * get_networks() - search for networks
 * get_ateams() - search for administrative teams
 * get_groups() - search for  groups
 * get_users() - search for users
 */

public interface SS_i extends Remote {

	@Deprecated
	public Hashtable get_domains( final String criteria, final String search_type ) throws Exception, No_Datastore_Defined;

	@Deprecated
	public Hashtable get_TXTrecords( final String criteria, final String search_type ) throws Exception, No_Datastore_Defined;

	/**
	 * Node searches narrow by node_type and node_subtype in addition to criteria and search_type.
	 */
	@Deprecated
	public Hashtable get_nodes( final String criteria, final String search_type, final String node_type, final String node_subtype ) throws Exception, No_Datastore_Defined;

	/**
	 * Network searches take route_class and node_class filters after criteria and search_type.
	 */
	@Deprecated
	public Hashtable get_networks( final String criteria, final String search_type, final String route_class, final String node_class ) throws Exception, No_Datastore_Defined;

	/**
	 * The one-argument form omits search_type; how that differs from the two-argument form is left
	 * to the implementation.
	 */
	@Deprecated
	public Hashtable get_ateams( final String criteria ) throws Exception, No_Datastore_Defined;
	
	@Deprecated
	public Hashtable get_ateams( final String criteria, final String search_type ) throws Exception, No_Datastore_Defined;

	@Deprecated
	public Hashtable get_groups( final String criteria ) throws Exception, No_Datastore_Defined;

	@Deprecated
	public Hashtable get_groups( final String criteria, final String search_type ) throws Exception, No_Datastore_Defined;

	@Deprecated
	public Hashtable get_users( final String criteria ) throws Exception, No_Datastore_Defined;

	@Deprecated
	public Hashtable get_users( final String criteria, final String search_type ) throws Exception, No_Datastore_Defined;
	
	//******************************************************************************
	/* 
	 * NOTE: namespace overloading - adding client_info
	 * leaving the original public interface for deprecated option
	 */
	
	public Hashtable get_domains(Client_Info client_info, final String criteria, final String search_type ) throws Exception, No_Datastore_Defined;

	/**
	 * Matches the deprecated get_TXTrecords, with the caller's Client_Info added first.
	 */
	public Hashtable get_TXTrecords(Client_Info client_info, final String criteria, final String search_type ) throws Exception, No_Datastore_Defined;

	public Hashtable get_nodes(Client_Info client_info, final String criteria, final String search_type, final String node_type, final String node_subtype ) throws Exception, No_Datastore_Defined;

	public Hashtable get_networks(Client_Info client_info, final String criteria, final String search_type, final String route_class, final String node_class ) throws Exception, No_Datastore_Defined;

	/**
	 * As in the deprecated set, administrative teams can be searched by criteria alone or with a
	 * search_type.
	 */
	public Hashtable get_ateams(Client_Info client_info, final String criteria ) throws Exception, No_Datastore_Defined;
	
	public Hashtable get_ateams(Client_Info client_info, final String criteria, final String search_type ) throws Exception, No_Datastore_Defined;

	public Hashtable get_groups(Client_Info client_info, final String criteria ) throws Exception, No_Datastore_Defined;

	public Hashtable get_groups(Client_Info client_info, final String criteria, final String search_type ) throws Exception, No_Datastore_Defined;

	public Hashtable get_users(Client_Info client_info, final String criteria ) throws Exception, No_Datastore_Defined;

	public Hashtable get_users(Client_Info client_info, final String criteria, final String search_type ) throws Exception, No_Datastore_Defined;
	
}
