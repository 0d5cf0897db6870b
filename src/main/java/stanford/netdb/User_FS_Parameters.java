package stanford.netdb;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import stanford.netdb.middleware.Result_Hash;

/**
 * The parameters of a full search for users: the netid and name filters ('*' stands for any
 * text) and which columns come back. The search itself is the one every full search runs
 * (Full_Search_Parameters.search), on the FS_User view.
 */
public class User_FS_Parameters
	extends	Full_Search_Parameters<User_FS_Parameters, User>
{
	// Serializable values.
	private static final long serialVersionUID = 1;

	// include_fields keys, also the legacy hashtable keys get_SQL reads.
	private static final String INCLUDE_NETID = "displayOrder.txt.1.NetID";
	private static final String INCLUDE_NAME = "displayOrder.txt.2.Name";
	private static final String INCLUDE_ACTIVE = "displayOrder.b.3.Active";

	// Column aliases of get_SQL, matched by process_results.
	private static final String ID_COLUMN = "ID";
	private static final String HANDLE_COLUMN = "handle";
	private static final String NETID_COLUMN = "NetID";
	private static final String NAME_COLUMN = "Name";
	private static final String ACTIVE_COLUMN = "Active";

	private String netid = "";
	private String name = "";

	public User_FS_Parameters() {
		super();
		include_fields.put(INCLUDE_NETID, false);
		include_fields.put(INCLUDE_NAME, false);
		include_fields.put(INCLUDE_ACTIVE, false);
	}

	public String netid() { return netid; }

	public Boolean include_netid() { return include_fields.get(INCLUDE_NETID); }

	public String name() { return name; }

	public Boolean include_name() { return include_fields.get(INCLUDE_NAME); }

	public Boolean include_active() { return include_fields.get(INCLUDE_ACTIVE); }

	/**
	 * Null becomes "" (no criterion), as with the other text setters.
	 */
	public User_FS_Parameters netid(String netid) {
		this.netid = (netid == null) ? "" : netid;
		return this;
	}

	public User_FS_Parameters netid(String netid, Boolean include) {
		netid(netid);
		return include_netid(include);
	}

	/**
	 * Null means not included.
	 */
	public User_FS_Parameters include_netid(Boolean include) {
		include_fields.put(INCLUDE_NETID, include != null && include);
		return this;
	}

	public User_FS_Parameters name(String name) {
		this.name = (name == null) ? "" : name;
		return this;
	}

	public User_FS_Parameters name(String name, Boolean include) {
		name(name);
		return include_name(include);
	}

	public User_FS_Parameters include_name(Boolean include) {
		include_fields.put(INCLUDE_NAME, include != null && include);
		return this;
	}

	public User_FS_Parameters include_active(Boolean include) {
		include_fields.put(INCLUDE_ACTIVE, include != null && include);
		return this;
	}

	@Override
	protected String get_SQL(String full_sql) throws Exception {
		Hashtable<String, String> params = legacy_search_params();

		// Id and handle are always selected; each other column only when included.
		String query = "SELECT DISTINCT id \"" + ID_COLUMN + "\", netid \"" + HANDLE_COLUMN + "\""
			+ (params.get(INCLUDE_NETID).equals("-1") ? "" : ", netid \"" + NETID_COLUMN + "\"")
			+ (params.get(INCLUDE_NAME).equals("-1") ? "" : ", name \"" + NAME_COLUMN + "\"")
			+ (params.get(INCLUDE_ACTIVE).equals("-1") ? "" : ", decode(active, 1, 'Y', 'N') \"" + ACTIVE_COLUMN + "\"")
			+ modBlock(params)
			+ " FROM " + params.get("fs.table") + " WHERE ID IN ( SELECT unique(id) FROM ";

		assmDisplayOrder(new Vector(), params);
		return query + assmCommonSQL(params, new Vector()) + " ) ";
	}

	/**
	 * One User a row, in the order of their netids, with the included columns defined.
	 */
	@Override
	protected Vector<User> process_results(NetDB_Datastore datastore, Result_Hash results) throws Exception {
		int id_index = -1, handle_index = -1, name_index = -1, active_index = -1;

		int column_index = 0;
		for (String column_name : results.get_vector("column_names")) {
			if (column_name.equals(ID_COLUMN)) {
				id_index = column_index;
			} else if (column_name.equals(HANDLE_COLUMN)) {
				handle_index = column_index;
			} else if (column_name.equals(NAME_COLUMN)) {
				name_index = column_index;
			} else if (column_name.equals(ACTIVE_COLUMN)) {
				active_index = column_index;
			} else if (! column_name.equals(NETID_COLUMN)) {
				datastore.logger().severe("'" + column_name + "' was encountered and not expected.  The data will not be processed.");
			}
			column_index++;
		}

		Vector<User> users = new Vector<User>();
		for (Vector row : (Vector<Vector>) results.get("resultSet")) {
			Person person = new Person(datastore);
			person.flag_as_system_created();
			person.netid((String) row.get(handle_index));
			person.flag_field_as_defined(Field.NETID);
			if (name_index != -1) {
				person.name((String) row.get(name_index));
				person.flag_field_as_defined(Field.NAME);
			}

			User user = new User(datastore);
			user.flag_as_system_created();
			user.id(Long.valueOf(((Number) row.get(id_index)).longValue()));
			user.identity(person);
			user.flag_field_as_defined(Field.IDENTITY);
			if (active_index != -1) {
				user.active("Y".equals(row.get(active_index)));
				user.flag_field_as_defined(Field.ACTIVE);
			}
			users.add(user);
		}

		Collections.sort(users);
		return users;
	}

	/**
	 * The parameters in the legacy full search format: the table, each include flag as "1" or
	 * "-1", and the criteria.
	 */
	public Hashtable<String, String> legacy_search_params() {
		Hashtable h = new Hashtable<String, String>();

		h.put("fs.table", "FS_User");
		for (String key : include_fields.keySet()) {
			h.put(key, include_fields.get(key) ? "1" : "-1");
		}
		h.put("txt.lower(netid)", netid);
		h.put("txt.lower(name)", name);

		return h;
	}
}
