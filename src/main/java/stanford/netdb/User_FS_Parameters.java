package stanford.netdb;

/**
 * The parameters of a full search for users. The search itself is the one every full search
 * runs (Full_Search_Parameters.search).
 */
public class User_FS_Parameters
	extends	Full_Search_Parameters<User_FS_Parameters, User>
{
	// Serializable values.
	private static final long serialVersionUID = 1;
}
