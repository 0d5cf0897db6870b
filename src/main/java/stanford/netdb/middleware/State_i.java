/*
 * Declares the remote operations on State objects: lookup, commit, delete and listing. Each has a
 * current form that takes Client_Info first and a deprecated form without it.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.State;
import stanford.netdb.util.Client_Info;

public interface State_i extends Remote {

	/**
	 * Lookup is keyed by abbreviation, while delete takes a handle.
	 */
	public State info( final Client_Info client_info, final String abbreviation ) throws  Exception ;

	public State commit( final Client_Info client_info, final State object ) throws  Exception ;

	public void delete( final Client_Info client_info, final String handle ) throws  Exception ;

	/**
	 * Listing pairs a subject with a load_objects flag.
	 */
	public Hashtable list( final Client_Info client_info, final String subject, final Boolean load_objects) throws Exception ;

	@Deprecated
	public State info( final String abbreviation ) throws  Exception ;

	@Deprecated
	public State commit( final State object ) throws  Exception ;

	@Deprecated
	public void delete( final String handle ) throws  Exception ;

	@Deprecated
	public Hashtable list( final String subject, final Boolean load_objects) throws Exception ;


}
