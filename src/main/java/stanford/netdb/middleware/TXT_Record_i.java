/*
 * Declares the remote TXT record operations that Queued_TXT_Record implements. Each operation has
 * a current form with a Client_Info first parameter and a deprecated form without it. The
 * verify_or_die family accepts an id, a handle or both.
 */
package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.TXT_Record;
import stanford.netdb.User;
import stanford.netdb.util.Client_Info;

public interface TXT_Record_i extends Remote {

	public Hashtable search( final Client_Info client_info, final String search ) throws Exception ;

	public Hashtable info(final Client_Info client_info, final Long id, final String handle) throws Exception ;

	/**
	 * Commit returns a TXT_Record and carries an unlock flag.
	 */
	public TXT_Record commit(final Client_Info client_info, final TXT_Record object, final Boolean unlock) throws Exception ;

	public void delete( final Client_Info client_info, final String handle ) throws Exception ;

	public Lock_Result lock_record(final Client_Info client_info, final TXT_Record object) throws Exception ;

	public Boolean unlock_record(final Client_Info client_info, final TXT_Record object) throws Exception ;

	/**
	 * The requestor is the User whose rights are checked against the access_request string,
	 * answered as a Boolean.
	 */
	public Boolean has_access(final Client_Info client_info, final User requestor, final String access_request) throws Exception ;

	/**
	 * All three verify_or_die overloads return a Long and differ only in which keys they accept.
	 */
	public Long verify_or_die(final Client_Info client_info, Long id, String handle) throws Exception ;

	public Long verify_or_die(final Client_Info client_info, Long id) throws Exception ;

	public Long verify_or_die(final Client_Info client_info, String handle) throws Exception ;

	@Deprecated
	public Hashtable search( final String search ) throws Exception ;

	@Deprecated
	public Hashtable info(final Long id, final String handle) throws Exception ;

	@Deprecated
	public TXT_Record commit(final TXT_Record object, final Boolean unlock) throws Exception ;

	@Deprecated
	public void delete( final String handle ) throws Exception ;

	@Deprecated
	public Lock_Result lock_record(final TXT_Record object) throws Exception ;

	@Deprecated
	public Boolean unlock_record( final TXT_Record object) throws Exception ;

	@Deprecated
	public Boolean has_access( final User requestor, final String access_request) throws Exception ;

	@Deprecated
	public Long verify_or_die(Long id, String handle) throws Exception ;

	@Deprecated
	public Long verify_or_die(Long id) throws Exception ;

	/**
	 * A handle-only call with a null first argument on the current overloads is ambiguous unless
	 * the null is cast.
	 */
	@Deprecated
	public Long verify_or_die(String handle) throws Exception ;

}
