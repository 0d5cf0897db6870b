package stanford.netdb.middleware;

import java.rmi.Remote;
import java.util.Hashtable;

import stanford.netdb.Person;
import stanford.netdb.util.Client_Info;

/**
 *
 * Interface definition for Person operations available as remote methods.
 *
 * <p>
 *
 */
public interface Person_i extends Remote {

    /**
     * Insert or update this person.
     *
     */
    @Deprecated
    public Person insert_or_update(Person person)
	throws Exception;

    /**
     * Insert or update this person.
     *
     */
    public Person insert_or_update(Client_Info client_info,
				   Person      person)
	throws Exception;

    /**
     * Return the information for this person.
     *
     */
    @Deprecated
    public Hashtable info(Long id, String handle)
	throws Exception;

    /**
     * Return the information for this person.
     *
     */
    public Hashtable info(Client_Info client_info, Long id, String handle)
	throws Exception;

    /**
     * verify that the Person is of the given type.
     *
     */
    @Deprecated
    public Long verify_or_die(Long   id,
			      String type)
	throws Exception;

    /**
     * verify that the Person is of the given type.
     *
     */
    public Long verify_or_die(Client_Info client_info,
			      Long             id,
			      String           type)
	throws Exception;

    /**
     * verify that the Person exists.
     *
     */
    @Deprecated
    public Long verify_or_die(Long id)
	throws Exception;

    /**
     * verify that the Person exists.
     *
     */
    public Long verify_or_die(Client_Info client_info, Long id)
	throws Exception;

    /**
     * verify that the Person is of the given type.
     *
     */
    @Deprecated
    public Long verify_or_die(String type)
	throws Exception;

    /**
     * verify that the Person is of the given type.
     *
     */
    public Long verify_or_die(Client_Info client_info, String type)
	throws Exception;


}
