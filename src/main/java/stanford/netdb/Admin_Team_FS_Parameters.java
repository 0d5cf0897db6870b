/*
 * Holds the criteria for an admin-team full search, builds the SQL from them, and turns the result
 * rows into Admin_Team objects. The criteria are text filters for name, department, member netid,
 * member name, email and phone, plus a set of column include flags. Setters turn null into "" or
 * false and return this, so calls can be chained. The include flags live in the inherited
 * include_fields map, which legacy_search_params flattens to "1" or "-1" strings for get_SQL.
 * process_results finds columns by their alias labels, merges rows per team, and sorts the teams;
 * parse_json_map fills the same fields from JSON and consumes each key it recognizes.
 */
package stanford.netdb;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import org.json.simple.JSONObject;

import stanford.netdb.middleware.Result_Hash;

public final class Admin_Team_FS_Parameters extends Full_Search_Parameters<Admin_Team_FS_Parameters, Admin_Team> {
    /**
     * Template path that toJSON passes to the shared Full_Search_Parameters.toJSON renderer.
     */
    public static String json_template_name = "templates/JSON/full_search/admin_team.tmpl";
    private static final long serialVersionUID = 1L;

    /**
     * Each key serves as an include_fields entry and also as a legacy search parameter name, whose
     * value get_SQL compares to "-1".
     */
    private static final String INCLUDE_NAME = "displayOrder.txt.1.Name";
    private static final String INCLUDE_DEPARTMENT = "displayOrder.txt.2.Department";
    private static final String INCLUDE_MEMBER = "displayOrder.txt.4.Member";
    private static final String INCLUDE_EMAIL = "displayOrder.txt.5.Email";
    private static final String INCLUDE_PHONE = "displayOrder.txt.6.Phone";

    /**
     * Column aliases written into the SELECT list. process_results matches the returned column
     * names against these same constants. If an alias is changed in only one of the two places,
     * that column is logged as unexpected and its data is skipped.
     */
    private static final String ID_COLUMN = "ID";
    private static final String HANDLE_COLUMN = "handle";
    private static final String NAME_COLUMN = "Name";
    private static final String DEPARTMENT_COLUMN = "Department";
    private static final String GROUP_COLUMN = "Group";
    private static final String MEMBER_COLUMN = "Member";
    private static final String MEMBER_EMAIL_COLUMN = "Member Email";
    private static final String MEMBER_REGID_COLUMN = "Member RegID";
    private static final String EMAIL_COLUMN = "Email";
    private static final String PHONE_COLUMN = "Phone";
    private static final String COMMENT_COLUMN = "Comment";

    /**
     * JSON keys read by parse_json_map. Each one is removed once it has been applied, so
     * NetDB.unhandled_keys sees only keys that were not recognized.
     */
    public static final String JSON_DEPARTMENT = "department";
    public static final String JSON_EMAIL = "email";
    public static final String JSON_MEMBER_NAME = "member name";
    public static final String JSON_MEMBER_NETID = "member netid";
    public static final String JSON_NAME = "name";
    public static final String JSON_PHONE = "phone";
    public static final String JSON_INCLUDE_DEPARTMENT = "include department";
    public static final String JSON_INCLUDE_EMAIL = "include email";
    public static final String JSON_INCLUDE_MEMBER_NAME = "include member name";
    public static final String JSON_INCLUDE_MEMBER_NETID = "include member netid";
    public static final String JSON_INCLUDE_NAME = "include name";
    public static final String JSON_INCLUDE_PHONE = "include phone";

    /**
     * The include keys that parse_json_map sets to true when "include all" is missing or true.
     */
    public final static String JSON_INCLUDE_ALL_FIELDS[] = { JSON_INCLUDE_DEPARTMENT, JSON_INCLUDE_EMAIL, JSON_INCLUDE_MEMBER_NAME, JSON_INCLUDE_MEMBER_NETID, JSON_INCLUDE_NAME, JSON_INCLUDE_PHONE };

    /**
     * Filters start as empty strings, and the setters never store null. legacy_search_params puts
     * these values straight into a Hashtable, which rejects null values.
     */
    private String name = "";
    private String department = "";
    private String member_netid = "";
    private String member_name = "";
    private String email = "";
    private String phone = "";

    public Admin_Team_FS_Parameters() {
        super();
        // The base keys are replaced before the registrations below, since include_fields.put uses
        // their current values. Every key that get_SQL looks up must be registered here. For a
        // missing key, search_params.get returns null and the equals call on it
        // throws. These numbers fill the gaps left by the keys above (3, and 7 to 11).
        INCLUDE_MODIFIED_BY = "displayOrder.txt.8.Modified By";
        INCLUDE_MODIFIED = "displayOrder.tst.9.Date Modified";
        INCLUDE_CREATED_BY = "displayOrder.txt.10.Created By";
        INCLUDE_CREATED = "displayOrder.tst.11.Date Created";
        INCLUDE_OWNER = "displayOrder.txt.3.Group";
        INCLUDE_COMMENT = "displayOrder.txt.7.Comment";

        // With every flag false, legacy_search_params maps each of these keys to "-1", and get_SQL
        // leaves out every optional column.
        include_fields.put(INCLUDE_NAME, false);
        include_fields.put(INCLUDE_DEPARTMENT, false);
        include_fields.put(INCLUDE_MEMBER, false);
        include_fields.put(INCLUDE_EMAIL, false);
        include_fields.put(INCLUDE_PHONE, false);
        include_fields.put(INCLUDE_MODIFIED_BY, false);
        include_fields.put(INCLUDE_MODIFIED, false);
        include_fields.put(INCLUDE_CREATED_BY, false);
        include_fields.put(INCLUDE_CREATED, false);
        include_fields.put(INCLUDE_OWNER, false);
        include_fields.put(INCLUDE_COMMENT, false);
    }

    public String name() {
        return name;
    }

    public Boolean include_name() {
        return include_fields.get(INCLUDE_NAME);
    }

    public String department() {
        return department;
    }

    public Boolean include_department() {
        return include_fields.get(INCLUDE_DEPARTMENT);
    }

    /*
     * Delegates to member_netid()
     */
    public String member_netID() {
        return member_netid();
    }

    public String member_netid() {
        return member_netid;
    }

    public String member_name() {
        return member_name;
    }

    /**
     * The member column is controlled by the single INCLUDE_MEMBER key, so include_member_netid
     * reads and writes this same flag.
     */
    public Boolean include_member_name() {
        return include_fields.get(INCLUDE_MEMBER);
    }

    /*
     * Delegates to include_member_name();
     */
    public Boolean include_member_netid() {
        return include_member_name();
    }

    public String email() {
        return email;
    }

    public Boolean include_email() {
        return include_fields.get(INCLUDE_EMAIL);
    }

    public String phone() {
        return phone;
    }

    public Boolean include_phone() {
        return include_fields.get(INCLUDE_PHONE);
    }

    public Admin_Team_FS_Parameters name(String name) {
        if (name == null) {
            name = "";
        }
        this.name = name;
        return this;
    }

    /**
     * Sets the value and its flag together. A null value becomes "" and a null flag becomes false.
     */
    public Admin_Team_FS_Parameters name(String new_name, Boolean include) {
        name(new_name);
        include_name(include);
        return this;
    }

    /**
     * A null flag is stored as false, so later unboxing in child_params and legacy_search_params
     * cannot meet null for this key.
     */
    public Admin_Team_FS_Parameters include_name(Boolean include) {
        if (include == null) {
            include = false;
        }
        include_fields.put(INCLUDE_NAME, include);
        return this;
    }

    public Admin_Team_FS_Parameters department(String department) {
        if (department == null) {
            department = "";
        }
        this.department = department;
        return this;
    }

    public Admin_Team_FS_Parameters department(String new_department, Boolean include) {
        department(new_department);
        include_department(include);
        return this;
    }

    public Admin_Team_FS_Parameters include_department(Boolean include) {
        if (include == null) {
            include = false;
        }
        include_fields.put(INCLUDE_DEPARTMENT, include);
        return this;
    }

    /*
     * Delegates to member_netid()
     */
    public Admin_Team_FS_Parameters member_netID(String netid) {
        return member_netid(netid);
    }

    public Admin_Team_FS_Parameters member_netid(String member_netid) {
        if (member_netid == null) {
            member_netid = "";
        }
        this.member_netid = member_netid;
        return this;
    }

    /*
     * Delegates to member_netid()
     */
    public Admin_Team_FS_Parameters member_netID(String netid, Boolean include) {
        return member_netid(netid, include);
    }

    /**
     * Turns the shared member flag on or off, so a later member_name(..., include) call overrides
     * whatever this call set.
     */
    public Admin_Team_FS_Parameters member_netid(String netid, Boolean include) {
        member_netid(netid);
        include_member_netid(include);
        return this;
    }

    /*
     * Delegates to include_member_name()
     */
    public Admin_Team_FS_Parameters include_member_netid(Boolean include) {
        return include_member_name(include);
    }

    public Admin_Team_FS_Parameters member_name(String member_name) {
        if (member_name == null) {
            member_name = "";
        }
        this.member_name = member_name;
        return this;
    }

    public Admin_Team_FS_Parameters member_name(String new_member_name, Boolean include) {
        member_name(new_member_name);
        include_member_name(include);
        return this;
    }

    public Admin_Team_FS_Parameters include_member_name(Boolean include) {
        if (include == null) {
            include = false;
        }
        include_fields.put(INCLUDE_MEMBER, include);
        return this;
    }

    public Admin_Team_FS_Parameters email(String email) {
        if (email == null) {
            email = "";
        }
        this.email = email;
        return this;
    }

    public Admin_Team_FS_Parameters email(String new_email, Boolean include) {
        email(new_email);
        include_email(include);
        return this;
    }

    public Admin_Team_FS_Parameters include_email(Boolean include) {
        if (include == null) {
            include = false;
        }
        include_fields.put(INCLUDE_EMAIL, include);
        return this;
    }

    public Admin_Team_FS_Parameters phone(String phone) {
        if (phone == null) {
            phone = "";
        }
        this.phone = phone;
        return this;
    }

    public Admin_Team_FS_Parameters phone(String new_phone, Boolean include) {
        phone(new_phone);
        include_phone(include);
        return this;
    }

    public Admin_Team_FS_Parameters include_phone(Boolean include) {
        if (include == null) {
            include = false;
        }
        include_fields.put(INCLUDE_PHONE, include);
        return this;
    }

    /**
     * Each optional column is added only when its legacy value is not "-1", that is, when its
     * include flag is true. For example, if only include_phone is set, the select list holds id,
     * name as handle, phone, and whatever modBlock adds. The outer query reads fs.table but keeps
     * only ids returned by the inner subquery, whose text comes from assmCommonSQL.
     */
    @Override
    protected String get_SQL(final String full_sql) throws Exception {
        Hashtable search_params = legacy_search_params();

        // The member clause uses Oracle decode. When member_name||member_netid is null, the result
        // is null. Otherwise it gives name(netid): name N and netid n1 become "N(n1)". The member
        // regid and email columns are always added together with the member column.
        String query = "SELECT DISTINCT id " + "\"" + ID_COLUMN + "\", name \"" + HANDLE_COLUMN + "\"" + (search_params.get(INCLUDE_NAME).equals("-1") ? "" : ", name \"" + NAME_COLUMN + "\"") + (search_params.get(INCLUDE_DEPARTMENT).equals("-1") ? "" : ", organization \"" + DEPARTMENT_COLUMN + "\"") + (search_params.get(INCLUDE_OWNER).equals("-1") ? "" : ", owner \"" + GROUP_COLUMN + "\"")
                + (search_params.get(INCLUDE_MEMBER).equals("-1") ? "" : ", decode(member_name||member_netid, null, null, member_name || '(' || member_netid || ')') \"" + MEMBER_COLUMN + "\", member_regid \"" + MEMBER_REGID_COLUMN + "\", member_email" + "\"" + MEMBER_EMAIL_COLUMN + "\"") + (search_params.get(INCLUDE_EMAIL).equals("-1") ? "" : ", email \"" + EMAIL_COLUMN + "\"")
                + (search_params.get(INCLUDE_PHONE).equals("-1") ? "" : ", phone \"" + PHONE_COLUMN + "\"") + (search_params.get(INCLUDE_COMMENT).equals("-1") ? "" : ", nvl(comments, ' ') \"" + COMMENT_COLUMN + "\"") + modBlock(search_params)
                + " FROM " + search_params.get("fs.table") + " WHERE ID IN ( SELECT unique(id) FROM ";

        Vector display_order = new Vector();
        assmDisplayOrder(display_order, search_params);

        Vector bind_values = new Vector();
        // assmCommonSQL supplies the body of the subquery that follows the inner FROM, and the
        // closing parenthesis ends the IN list.
        query = query + assmCommonSQL(search_params, bind_values) + " ) ";

        return query;
    }

    @Override
    protected Vector<Admin_Team> process_results(NetDB_Datastore datastore, Result_Hash results) throws Exception {
        // A value of -1 means the column was not returned. Otherwise the value is the column's
        // position in column_names and in each row Vector.
        int id_index = -1;
        int handle_index = -1;
        int name_index = -1;
        int department_index = -1;
        int owner_index = -1;
        int member_index = -1;
        int member_email_index = -1;
        int member_regid_index = -1;
        int email_index = -1;
        int phone_index = -1;
        int comment_index = -1;

        // These indexs are for attributes that are common to many/most classes.
        int modified_by_index = -1;
        int date_modified_index = -1;
        int modified_email_index = -1;
        int modified_regid_index = -1;
        int created_by_index = -1;
        int date_created_index = -1;
        int created_email_index = -1;
        int created_regid_index = -1;

        int column_index = 0;
        // Positions are assigned in the order of column_names. A label that is not recognized
        // still takes up a position, so the indexes of later columns stay aligned with the row
        // vectors.
        for (String column_name : results.get_vector("column_names")) {
            if (column_name.equals(ID_COLUMN)) {
                id_index = column_index;
            } else if (column_name.equals(HANDLE_COLUMN)) {
                handle_index = column_index;
            } else if (column_name.equals(NAME_COLUMN)) {
                name_index = column_index;
            } else if (column_name.equals(DEPARTMENT_COLUMN)) {
                department_index = column_index;
            } else if (column_name.equals(GROUP_COLUMN)) {
                owner_index = column_index;
            } else if (column_name.equals(MEMBER_COLUMN)) {
                member_index = column_index;
            } else if (column_name.equals(MEMBER_EMAIL_COLUMN)) {
                member_email_index = column_index;
            } else if (column_name.equals(MEMBER_REGID_COLUMN)) {
                member_regid_index = column_index;
            } else if (column_name.equals(EMAIL_COLUMN)) {
                email_index = column_index;
            } else if (column_name.equals(PHONE_COLUMN)) {
                phone_index = column_index;
            } else if (column_name.equals(COMMENT_COLUMN)) {
                comment_index = column_index;
            } else if (column_name.equals("Modified By")) {
                modified_by_index = column_index;
            } else if (column_name.equals("Date Modified")) {
                date_modified_index = column_index;
            } else if (column_name.equals("Modified Email")) {
                modified_email_index = column_index;
            } else if (column_name.equals("Modified Regid")) {
                modified_regid_index = column_index;
            } else if (column_name.equals("Created By")) {
                created_by_index = column_index;
            } else if (column_name.equals("Date Created")) {
                date_created_index = column_index;
            } else if (column_name.equals("Created Email")) {
                created_email_index = column_index;
            } else if (column_name.equals("Created Regid")) {
                created_regid_index = column_index;
            } else {
                // An unknown label is only logged as severe. Its index is not recorded, so the row
                // loop below never reads that column.
                datastore.logger().severe("'" + column_name + "' " + "was encountered and not expected.  The data will not be processed.  The '" + this.getClass().getName() + "' class will need to be updated before it will be processed.");
            }

            column_index++;
        }

        Hashtable<String, Admin_Team> admin_teams = new Hashtable<String, Admin_Team>();
        Vector<Admin_Team> ordered_admin_teams = new Vector<Admin_Team>();
        Admin_Team admin_team = null;
        String value = null;
        Department dept = null;

        // A team may span several rows, which are merged by handle. The first row for a handle
        // creates the Admin_Team and later rows add to it. The local value holds the handle first,
        // then the text of each column read.
        for (Vector row : (Vector<Vector>) results.get("resultSet")) {
            admin_team = null;
            // get_SQL always selects the ID and handle columns, so handle_index and id_index are
            // expected to be set. If either stayed -1, row.get would throw.
            value = (String) row.get(handle_index);
            admin_team = admin_teams.get(value);
            if (admin_team == null) {
                admin_team = new Admin_Team(datastore);
                admin_team.name(value);
                admin_team.flag_as_system_created();
                ordered_admin_teams.add(admin_team);
                admin_teams.put(value, admin_team);
            }

            // Numeric columns arrive as BigDecimal. A null id leaves the team's id as it was, and
            // later rows for the same handle set the same id again.
            BigDecimal id = (BigDecimal) row.get(id_index);
            if (id != null) {
                admin_team.id(Long.valueOf(id.longValue()));
            }

            // The field is flagged as defined whenever the column was selected, even when this
            // row's value is null or blank. A blank value adds no Department.
            if (department_index != -1) {
                value = (String) row.get(department_index);
                if (value != null) {
                    value = value.trim();
                    if (value.length() > 0) {
                        dept = new Department(datastore, value);
                        dept.flag_as_system_created();
                        admin_team.add_department(dept);
                    }
                }
                admin_team.flag_field_as_defined(Field.DEPARTMENT);
            }

            if (owner_index != -1) {
                value = (String) row.get(owner_index);
                if (value != null) {
                    value = value.trim();
                    if (value.length() > 0) {
                        Group group = new Group(datastore, value);
                        group.flag_as_system_created();
                        admin_team.add_owner(group);
                    }
                }
                admin_team.flag_field_as_defined(Field.OWNER);
            }

            if (member_index != -1) {
                value = (String) row.get(member_index);
                // The member email and regid columns are always selected together with
                // MEMBER_COLUMN, so their indexes are valid whenever member_index is.
                String email = (String) row.get(member_email_index);
                String regid = (String) row.get(member_regid_index);
                if (value == null) {
                    value = "";
                }
                if (email == null) {
                    email = "";
                }
                if (regid == null) {
                    regid = "";
                }
                value = value.trim();
                email = email.trim();
                regid = regid.trim();

                // A Person is built only when at least one of the trimmed name, email or regid
                // values is non-empty. For example, all three null become "" and no Person is
                // built.
                if (value.length() > 0 || email.length() > 0 || regid.length() > 0) {
                    Person new_person = new Person(datastore, value, email, regid);
                    new_person.flag_field_as_defined(Field.NAME);
                    new_person.flag_field_as_defined(Field.NETID);
                    new_person.flag_field_as_defined(Field.EMAIL);
                    new_person.flag_field_as_defined(Field.REG_ID);
                    // The Person is added only if construction left at least one of its name,
                    // netid, email or reg_id attributes non-null.
                    if (new_person.name() != null || new_person.netid() != null || new_person.email() != null || new_person.reg_id() != null) {
                        admin_team.add_member(new_person);
                    }
                }
                admin_team.flag_field_as_defined(Field.MEMBER);
            }

            // Email, phone and comment are single values on the team. Each row with a non-blank
            // value overwrites the previous one, so the last such row wins.
            if (email_index != -1) {
                value = (String) row.get(email_index);
                if (value != null) {
                    value = value.trim();
                    if (value.length() > 0) {
                        admin_team.email(value);
                    }
                }
                admin_team.flag_field_as_defined(Field.EMAIL);
            }

            if (phone_index != -1) {
                value = (String) row.get(phone_index);
                if (value != null) {
                    value = value.trim();
                    if (value.length() > 0) {
                        admin_team.phone(value);
                    }
                }
                admin_team.flag_field_as_defined(Field.PHONE);
            }

            // The SQL wraps comments in nvl(comments, ' '), so a missing comment arrives as one
            // space. Trimming turns that into an empty string, so it is not stored, but the field
            // is still flagged as defined.
            if (comment_index != -1) {
                value = (String) row.get(comment_index);
                if (value != null) {
                    value = value.trim();
                    if (value.length() > 0) {
                        admin_team.comment(value);
                    }
                }
                admin_team.flag_field_as_defined(Field.COMMENT);
            }

            // The audit columns are handed to the superclass with their indexes, any of which may
            // still be -1.
            super.process_common_results(admin_team, row, date_modified_index, modified_by_index, modified_email_index, modified_regid_index, date_created_index, created_by_index, created_email_index, created_regid_index);
        }

        // Sorting uses Admin_Team's natural ordering, which replaces the first-seen order of the
        // handles.
        Collections.sort(ordered_admin_teams);
        return ordered_admin_teams;
    }

    @Override
    protected String child_params() {
        // Builds a space-separated summary of the filters that are set and the flags that are on.
        // For example, department "Math" with include_phone on gives "department: Math
        // include_phone". The final trim removes the leading space.
        String params = "";

        if (value_defined(department)) {
            params += " department: " + department;
        }
        if (value_defined(email)) {
            params += " email: " + email;
        }
        if (value_defined(member_name)) {
            params += " member_name: " + member_name;
        }
        if (value_defined(member_netid)) {
            params += " member_netid: " + member_netid;
        }
        if (value_defined(name)) {
            params += " name: " + name;
        }
        if (value_defined(phone)) {
            params += " phone: " + phone;
        }
        // The member flag is listed twice when it is on, because include_member_name and
        // include_member_netid read the same key.
        if (include_department()) {
            params += " include_department";
        }
        if (include_email()) {
            params += " include_email";
        }
        if (include_member_name()) {
            params += " include_member_name";
        }
        if (include_member_netid()) {
            params += " include_member_netid";
        }
        if (include_name()) {
            params += " include_name";
        }
        if (include_phone()) {
            params += " include_phone";
        }

        return params.trim();
    }

    public Hashtable<String, String> legacy_search_params() {
        // Converts the search parameters to a Hashtable for the legacy full search code.
        Hashtable h = new Hashtable<String, String>();

        // Names the table that get_SQL selects from.
        h.put("fs.table", "FS_AdminTeam");
        // Every include key becomes "1" if its flag is true and "-1" otherwise. get_SQL relies on
        // each of its keys being present here.
        for (String name : include_fields.keySet()) {
            String value = "-1";
            if (include_fields.get(name)) {
                value = "1";
            }
            h.put(name, value);
        }

        // Filter values go in unchanged under keys of the form "txt.lower(column)", including
        // empty strings.
        h.put("txt" + "." + "lower(name)", name);
        h.put("txt" + "." + "lower(organization)", department);
        h.put("txt" + "." + "lower(member_netid)", member_netid);
        h.put("txt" + "." + "lower(member_name)", member_name);
        h.put("txt" + "." + "lower(email)", email);
        h.put("txt" + "." + "lower(phone)", phone);

        // The superclass adds its own entries first. The owner and comment entries are written
        // after it, so they replace any value the superclass stored under the same keys.
        super.legacy_search_params(h);

        h.put("txt" + "." + "lower(owner)", owner);
        h.put("txt" + "." + "lower(comments)", comment);

        return h;
    }

    @Override
    public String toJSON(Boolean verbose, Boolean nested) throws Exception {
        return Full_Search_Parameters.toJSON(json_template_name, "admin_team", this, verbose, nested);
    }

    @Override
    protected void parse_json_map(JSONObject json) {
        // Filters are applied first, then the include flags. A key holding JSON null counts as
        // absent and is left in the map.
        if (json.get(JSON_DEPARTMENT) != null) {
            department((String) json.get(JSON_DEPARTMENT));
            json.remove(JSON_DEPARTMENT);
        }

        if (json.get(JSON_EMAIL) != null) {
            email((String) json.get(JSON_EMAIL));
            json.remove(JSON_EMAIL);
        }

        if (json.get(JSON_MEMBER_NAME) != null) {
            member_name((String) json.get(JSON_MEMBER_NAME));
            json.remove(JSON_MEMBER_NAME);
        }

        if (json.get(JSON_MEMBER_NETID) != null) {
            member_netid((String) json.get(JSON_MEMBER_NETID));
            json.remove(JSON_MEMBER_NETID);
        }

        if (json.get(JSON_NAME) != null) {
            name((String) json.get(JSON_NAME));
            json.remove(JSON_NAME);
        }

        if (json.get(JSON_PHONE) != null) {
            phone((String) json.get(JSON_PHONE));
            json.remove(JSON_PHONE);
        }

        // When "include all" is missing or true, every include key is overwritten with true before
        // the individual checks below. So individual include values only take effect when "include
        // all" is given and false.
        if (json.get("include all") == null || NetDB.to_boolean(json.get("include all"))) {
            for (String field : JSON_INCLUDE_ALL_FIELDS) {
                json.put(field, true);
            }
        }
        json.remove("include all");

        if (json.get(JSON_INCLUDE_DEPARTMENT) != null) {
            include_department(NetDB.to_boolean(json.get(JSON_INCLUDE_DEPARTMENT)));
            json.remove(JSON_INCLUDE_DEPARTMENT);
        }

        if (json.get(JSON_INCLUDE_EMAIL) != null) {
            include_email(NetDB.to_boolean(json.get(JSON_INCLUDE_EMAIL)));
            json.remove(JSON_INCLUDE_EMAIL);
        }

        if (json.get(JSON_INCLUDE_MEMBER_NAME) != null) {
            include_member_name(NetDB.to_boolean(json.get(JSON_INCLUDE_MEMBER_NAME)));
            json.remove(JSON_INCLUDE_MEMBER_NAME);
        }

        if (json.get(JSON_INCLUDE_MEMBER_NETID) != null) {
            include_member_netid(NetDB.to_boolean(json.get(JSON_INCLUDE_MEMBER_NETID)));
            json.remove(JSON_INCLUDE_MEMBER_NETID);
        }

        if (json.get(JSON_INCLUDE_NAME) != null) {
            include_name(NetDB.to_boolean(json.get(JSON_INCLUDE_NAME)));
            json.remove(JSON_INCLUDE_NAME);
        }

        if (json.get(JSON_INCLUDE_PHONE) != null) {
            include_phone(NetDB.to_boolean(json.get(JSON_INCLUDE_PHONE)));
            json.remove(JSON_INCLUDE_PHONE);
        }

        // Whatever is left in the map has not been recognized. It is passed to
        // NetDB.unhandled_keys and kept in unhandled.
        NetDB.unhandled_keys(json, "Admin_Team_FS_Parameters.parse_json_map");
        unhandled = json;
    }

}
