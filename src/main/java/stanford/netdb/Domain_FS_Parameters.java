package stanford.netdb;

import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import org.json.simple.JSONObject;

import stanford.netdb.middleware.Result_Hash;

/**
 * An example request to search for a domain using the new full search format
 * is shown below.
 * <pre>
 *    Domain_FS_Parameters request = new Domain_FS_Parameters();
 *    request = (Domain_FS_Parameters)request.name("*.domains.*", true).
 *        delegated(false, false).
 *        admin_name("example_admin", true).
 *        nameserver("ns.book.*", true).
 *        use_as_name("Treasury", true).
 *        ds_key_tag("11230-11250").
 *        include_ds_algorithm(true).
 *        DS_algorithm("8").
 *        ds_digest_type("2").
 *        ds_digest("1da.*").
 *        include_ds_digest(true).
 *        ds_publish(true);
 * </pre>
 * <p>
 * This class represents a full search for domains.  The primary
 * field values can specified in order to narrow the search and can be either
 * defined or left as a blank.  A null value passed to the String setters
 * that accept it is stored as a blank.
 * <p>
 * In addition, for certain fields the values can be 'flagged for inclusion'.
 * Only the 'flagged for inclusion' fields are added as columns to the
 * search results.
 * <p>
 * Rows of the results that share the same domain handle are merged into a
 * single domain object; values in a series such as administrators,
 * nameservers or DS records are added to that domain.
 *
 * @see Full_Search_Parameters
 */
public final class Domain_FS_Parameters extends Full_Search_Parameters<Domain_FS_Parameters,Domain> {

    /**
     * Name of the template used to generate JSON output for this object
     * (value: {@value #json_template_name}).
     */
    public static String json_template_name = "templates/JSON/full_search/domain.tmpl";

    /**
     * Version identifier used for serialization
     * (serialVersionUID={@value #serialVersionUID}).
     */
    private static final long serialVersionUID = 1L;

    /*
     * Keys in 'include_fields' that indicate whether or not the associated
     * column is to be included in the results.
     */

    private static final String INCLUDE_ADMINISTRATOR =
        "displayOrder.txt.5.Administrator";

    private static final String INCLUDE_CREATE_NAMES_IN =
        "displayOrder.txt.4.Assign Names";

    /**
     * This key shares the "displayOrder.b.2" prefix with INCLUDE_LIMITED. The two keys differ only
     * in their label, so they remain separate entries in include_fields.
     */
    private static final String INCLUDE_DELEGATED =
            "displayOrder.b.2.Delegated Domain";

    private static final String INCLUDE_DS_ALGORITHM =
        "displayOrder.num.2.Algorithm";

    private static final String INCLUDE_DS_DIGEST =
        "displayOrder.txt.7.Digest";

    private static final String INCLUDE_DS_DIGEST_TYPE =
        "displayOrder.num.3.Digest Type";

    private static final String INCLUDE_DS_KEY_TAG =
        "displayOrder.num.1.Key Tag";

    private static final String INCLUDE_DS_PUBLISH =
        "displayOrder.b.3.Publish";

    /**
     * This key shares the "displayOrder.b.2" prefix with INCLUDE_DELEGATED. The two keys differ
     * only in their label, so they remain separate entries in include_fields.
     */
    private static final String INCLUDE_LIMITED =
        "displayOrder.b.2.Limited Domain";

    private static final String INCLUDE_NAME =
        "displayOrder.txt.1.Domain Name";

    private static final String INCLUDE_NAMESERVER =
        "displayOrder.txt.6.Nameserver";

    private static final String INCLUDE_USE_AS_NAME =
        "displayOrder.txt.4.Use as Name";

    // Block of column names as they are returned in the result set.

    private static final String ADMIN_EMAIL_COLUMN =
            "admin_email";

    /**
     * The admin, nameserver and DS names are used both as source columns and as quoted aliases in
     * get_SQL. Changing one changes both the SQL and the name that process_results looks for.
     */
    private static final String ADMIN_ID_COLUMN =
            "admin_id";

    private static final String ADMIN_NETID_COLUMN =
            "admin_netid";

    private static final String ADMIN_PERSON_NAME_COLUMN =
            "admin_name";

    private static final String ADMIN_REGID_COLUMN =
        "admin_regid";


    /**
     * The same name also appears in the legacy criterion key "txt.lower(ateam)".
     */
    private static final String ADMIN_TEAM_NAME_COLUMN =
        "ateam";

    /**
     * process_results matches this alias for the nvl(comments, ' ') column in get_SQL.
     */
    private static final String COMMENT_COLUMN =
            "Comment";

    private static final String CREATE_NAMES_IN_COLUMN =
            "Assign Names";

    private static final String DELEGATED_COLUMN =
        "Delegated Domain";

    private static final String DS_ALGORITHM_COLUMN =
        "algorithm";

    private static final String DS_DIGEST_COLUMN =
        "digest";

    private static final String DS_DIGEST_TYPE_COLUMN =
        "digest_type";

    private static final String DS_KEY_TAG_COLUMN =
        "key_tag";

    private static final String DS_PUBLISH_COLUMN =
        "publish";

    private static final String GROUP_COLUMN =
        "Groups";

    /**
     * The handle is the key used to merge rows into one Domain, and it is always selected.
     */
    private static final String HANDLE_COLUMN =
            "handle";

    /**
     * The id is always selected, both as a display column and in the inner subquery that filters
     * the rows.
     */
    private static final String ID_COLUMN =
            "ID";

    private static final String LIMITED_COLUMN =
        "Limited Domain";

    private static final String NAMESERVER_COLUMN =
        "nameserver";

    private static final String NAME_COLUMN =
            "Domain Name";

    private static final String USE_AS_NAME_COLUMN =
            "Use as Name";

    /**@cond PRIVATE_JSON */
    // Block of JSON constants used as identifiers in the JSON stream.

    /** Constant used as a JSON key {@value #JSON_ADMIN_NAME} */
    public static final String JSON_ADMIN_NAME =
        "admin name";

    /** Constant used as a JSON key {@value #JSON_ADMIN_NETID} */
    public static final String JSON_ADMIN_NETID =
        "admin netid";

    /** Constant used as a JSON key {@value #JSON_ADMIN_TEAM} */
    public static final String JSON_ADMIN_TEAM =
        "admin team";

    /** Constant used as a JSON key {@value #JSON_CREATE_NAMES_IN} */
    public static final String JSON_CREATE_NAMES_IN =
        "create names in";

    /** Constant used as a JSON key {@value #JSON_DELEGATED} */
    public static final String JSON_DELEGATED =
        "delegated";

    /** Constant used as a JSON key {@value #JSON_DELEGATED_FLAG} */
    public static final String JSON_DELEGATED_FLAG =
        "delegated flag";

    /** Constant used as a JSON key {@value #JSON_DS_ALGORITHM} */
    public static final String JSON_DS_ALGORITHM =
        "algorithm";

    /** Constant used as a JSON key {@value #JSON_DS_DIGEST} */
    public static final String JSON_DS_DIGEST =
        "digest";

    /** Constant used as a JSON key {@value #JSON_DS_DIGEST_TYPE} */
    public static final String JSON_DS_DIGEST_TYPE =
        "digest type";

    /** Constant used as a JSON key {@value #JSON_DS_KEY_TAG} */
    public static final String JSON_DS_KEY_TAG =
        "key tag";

    /** Constant used as a JSON key {@value #JSON_DS_PUBLISH} */
    public static final String JSON_DS_PUBLISH =
        "publish flag";

    /** Constant used as a JSON key {@value #JSON_LIMITED} */
    public static final String JSON_LIMITED =
        "limited";

    /** Constant used as a JSON key {@value #JSON_LIMITED_FLAG} */
    public static final String JSON_LIMITED_FLAG =
        "limited flag";

    /** Constant used as a JSON key {@value #JSON_NAME} */
    public static final String JSON_NAME =
        "name";

    /** Constant used as a JSON key {@value #JSON_NAMESERVER} */
    public static final String JSON_NAMESERVER =
        "nameserver";

    /** Constant used as a JSON key {@value #JSON_USE_AS_NAME} */
    public static final String JSON_USE_AS_NAME =
        "use as name";

    /** Constant used as a JSON key {@value #JSON_USE_AS_NAME_GROUP} */
    public static final String JSON_USE_AS_NAME_GROUP =
        "use as name group";

    /** Constant used as a JSON key {@value #JSON_USE_DOMAIN_GROUP} */
    public static final String JSON_USE_DOMAIN_GROUP =
            "use domain group";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_ADMINISTRATORS} */
    public static final String JSON_INCLUDE_ADMINISTRATORS =
        "include administrators";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_CREATE_NAMES_IN} */
    public static final String JSON_INCLUDE_CREATE_NAMES_IN =
        "include create names in";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_DELEGATED} */
    public static final String JSON_INCLUDE_DELEGATED =
        "include delegated";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_DELEGATED_FLAG} */
    public static final String JSON_INCLUDE_DELEGATED_FLAG =
        "include delegated flag";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_DS_KEY_TAG} */
    public static final String JSON_INCLUDE_DS_KEY_TAG =
        "include key tag";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_DS_ALGORITHM} */
    public static final String JSON_INCLUDE_DS_ALGORITHM =
        "include algorithm";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_DS_DIGEST_TYPE} */
    public static final String JSON_INCLUDE_DS_DIGEST_TYPE =
        "include digest type";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_DS_DIGEST} */
    public static final String JSON_INCLUDE_DS_DIGEST =
        "include digest";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_DS_PUBLISH} */
    public static final String JSON_INCLUDE_DS_PUBLISH =
        "include publish flag";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_LIMITED} */
    public static final String JSON_INCLUDE_LIMITED =
        "include limited";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_LIMITED_FLAG} */
    public static final String JSON_INCLUDE_LIMITED_FLAG =
        "include limited flag";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_NAME} */
    public static final String JSON_INCLUDE_NAME =
        "include name";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_NAMESERVER} */
    public static final String JSON_INCLUDE_NAMESERVER =
        "include nameserver";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_USE_AS_NAME} */
    public static final String JSON_INCLUDE_USE_AS_NAME =
        "include use as name";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_USE_AS_NAME_GROUP} */
    public static final String JSON_INCLUDE_USE_AS_NAME_GROUP =
        "include use as name group";

    /** Constant used as a JSON key {@value #JSON_INCLUDE_USE_DOMAIN_GROUP} */
    public static final String JSON_INCLUDE_USE_DOMAIN_GROUP =
            "include use domain group";

    /**
     * Each entry names a different field exactly once. Alias keys such as "include limited flag"
     * are left out, so "include all" sets each field once. The generic owner, comment and
     * modified/created flags are not in this list.
     */
    public static final String []  JSON_INCLUDE_ALL_FIELDS = {
        JSON_INCLUDE_ADMINISTRATORS,
        JSON_INCLUDE_CREATE_NAMES_IN,
        JSON_INCLUDE_DELEGATED,
        JSON_INCLUDE_LIMITED,

        JSON_INCLUDE_NAME,
        JSON_INCLUDE_NAMESERVER,
        JSON_INCLUDE_USE_AS_NAME,
        JSON_INCLUDE_DS_KEY_TAG,
        JSON_INCLUDE_DS_ALGORITHM,
        JSON_INCLUDE_DS_DIGEST_TYPE,
        JSON_INCLUDE_DS_DIGEST,
        JSON_INCLUDE_DS_PUBLISH
    };

    // All JSON keys handled by this class, in the order they are processed.
    public static final String [] ALL_JSON_FIELDS = {
        JSON_ADMIN_NAME,
        JSON_ADMIN_NETID,
        JSON_ADMIN_TEAM,
        JSON_CREATE_NAMES_IN,
        JSON_DELEGATED,
        JSON_DELEGATED_FLAG,
        JSON_DS_KEY_TAG,
        JSON_DS_ALGORITHM,
        JSON_DS_DIGEST_TYPE,
        JSON_DS_DIGEST,
        JSON_DS_PUBLISH,
        JSON_LIMITED,
        JSON_LIMITED_FLAG,
        JSON_NAME,
        JSON_NAMESERVER,
        JSON_USE_AS_NAME,
        JSON_USE_AS_NAME_GROUP,
        JSON_USE_DOMAIN_GROUP,

        JSON_INCLUDE_ADMINISTRATORS,
        JSON_INCLUDE_CREATE_NAMES_IN,
        JSON_INCLUDE_DELEGATED,
        JSON_INCLUDE_DELEGATED_FLAG,
        JSON_INCLUDE_DS_KEY_TAG,
        JSON_INCLUDE_DS_ALGORITHM,
        JSON_INCLUDE_DS_DIGEST_TYPE,
        JSON_INCLUDE_DS_DIGEST,
        JSON_INCLUDE_DS_PUBLISH,
        JSON_INCLUDE_LIMITED,
        JSON_INCLUDE_LIMITED_FLAG,
        JSON_INCLUDE_NAME,
        JSON_INCLUDE_NAMESERVER,
        JSON_INCLUDE_USE_AS_NAME,
        JSON_INCLUDE_USE_AS_NAME_GROUP,
        JSON_INCLUDE_USE_DOMAIN_GROUP
    };
    /**@endcond*/

// ###  Domain Name Column: INSTANCE VARIABLES AND INSTANCE METHODS.

    private String name = "";

    /**
     * Returns the value to search on for Domain Name.
     * @return value to be searched for the field 'Domain Name'.
     */
    public String name() {
        return name;
    }

    /**
     * Returns whether or not the field 'Domain Name' is included in the return
     * results.
     * @return TRUE if the field 'Domain Name' should be included in the return
     * results, FALSE if the field 'Domain Name' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'Domain Name' should be included in the return results.
     */
    public Boolean include_name() {
        // This returns null only if the key is absent from include_fields, and the constructor
        // always puts it.
        return include_fields.get(INCLUDE_NAME);
    }

    private FS_Boolean limited = FS_Boolean.EITHER;

    /**
     * Returns the value to search on for Limited Domain.
     * @return value to be searched for the field 'Limited Domain'.
     */
    public Boolean limited() {
        return limited.value();
    }

    /**
     * Returns whether or not the field 'Limited Domain' is included in the return
     * results.
     * @return TRUE if the field 'Limited Domain' should be included in the return
     * results, FALSE if the field 'Limited Domain' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'Limited Domain' should be included in the return results.
     */
    public Boolean include_limited() {
        return include_fields.get(INCLUDE_LIMITED);
    }

    private FS_Boolean delegated = FS_Boolean.EITHER;

    /**
     * Returns the value to search on for Delegated Domain.
     * @return value to be searched for the field 'Delegated Domain'.
     */
    public Boolean delegated() {
        return delegated.value();
    }

    /**
     * Returns whether or not the field 'Delegated Domain' is included in the return
     * results.
     * @return TRUE if the field 'Delegated Domain' should be included in the return
     * results, FALSE if the field 'Delegated Domain' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'Delegated Domain' should be included in the return results.
     */
    public Boolean include_delegated() {
        return include_fields.get(INCLUDE_DELEGATED);
    }

    private String use_as_name = "";

    /**
     * Returns the value to search on for Use As Name.
     * @return value to be searched for the field 'Use As Name'.
     */
    public String use_as_name() {
        return use_as_name;
    }

    /**
     * Returns whether or not the field 'Use As Name' is included in the return
     * results.
     * @return TRUE if the field 'Use As Name' should be included in the return
     * results, FALSE if the field 'Use As Name' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'Use As Name' should be included in the return results.
     */
    public Boolean include_use_as_name() {
        return include_fields.get(INCLUDE_USE_AS_NAME);
    }

    private String create_names_in = "";

    /**
     * Returns the value to search on for Create Names In.
     * @return value to be searched for the field 'Create Names In'.
     */
    public String create_names_in() {
        return create_names_in;
    }

    /**
     * Returns whether or not the field 'Create Names In' is included in the return
     * results.
     * @return TRUE if the field 'Create Names In' should be included in the return
     * results, FALSE if the field 'Create Names In' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'Create Names In' should be included in the return results.
     */
    public Boolean include_create_names_in() {
        return include_fields.get(INCLUDE_CREATE_NAMES_IN);
    }

    private String admin_netid =  "";

    /**
     * Returns the value to search on for Administrator netID associated
     * with the domain.
     * @return value to be searched for the field 'Administrator netID'.
     */
    public String admin_netID() {
        // This is an alias that only calls admin_netid(), so both names always return the same
        // value.
        return admin_netid();   // Alias
    }

    /**
     * Returns the value to search on for Administrator netID associated
     * with the domain.
     * @return value to be searched for the field 'Administrator netID'.
     */
    public String admin_netid() {
        return admin_netid;
    }

    private String admin_name =  "";

    /**
     * Returns the value to search on for Administrator Person Name 
     * associated with the domain.
     * @return value to be searched for the field 'Administrator Name'.
     */
    public String admin_name() {
        return admin_name;
    }

    private String admin_team =  "";

    /**
     * Returns the value to search on for Administrator Team Name 
     * associated with the domain.
     * @return value to be searched for the field 'Administrator Team'.
     */
    public String admin_team() {
        return admin_team;
    }

    /**
     * Returns whether or not the field 'Administrator' is included in the return
     * results.
     * @return TRUE if the field 'Administrator' should be included in the return
     * results, FALSE if the field 'Administrator' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'Administrator' should be included in the return results.
     */
    public Boolean include_administrators() {
        return include_fields.get(INCLUDE_ADMINISTRATOR);
    }

    private String nameserver = "";

    /**
     * Returns the value to search on for Nameserver.
     * @return value to be searched for the field 'Nameserver'.
     */
    public String nameserver() {
        return nameserver;
    }

    /**
     * Returns whether or not the field 'Nameserver' is included in the return
     * results.
     * @return TRUE if the field 'Nameserver' should be included in the return
     * results, FALSE if the field 'Nameserver' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'Nameserver' should be included in the return results.
     */
    public Boolean include_nameserver() {
        return include_fields.get(INCLUDE_NAMESERVER);
    }

    private String ds_key_tag = "";

    /**
     * Returns the value to search on for DS Key Tag.
     * @return value to be searched for the field 'DS Key Tag'.
     */
    public String DS_key_tag() { return ds_key_tag(); } // Alias

    /**
     * Returns the value to search on for DS Key Tag.
     * @return value to be searched for the field 'DS Key Tag'.
     */
    public String ds_key_tag() {
        return ds_key_tag;
    }

    /**
     * Returns whether or not the field 'DS Key Tag' is included in the return
     * results.
     * @return TRUE if the field 'DS Key Tag' should be included in the return
     * results, FALSE if the field 'DS Key Tag' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'DS Key Tag' should be included in the return results.
     */
    public Boolean include_DS_key_tag() { return include_ds_key_tag(); } // Alias

    /**
     * Returns whether or not the field 'DS Key Tag' is included in the return
     * results.
     * @return TRUE if the field 'DS Key Tag' should be included in the return
     * results, FALSE if the field 'DS Key Tag' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'DS Key Tag' should be included in the return results.
     */
    public Boolean include_ds_key_tag() {
        return include_fields.get(INCLUDE_DS_KEY_TAG);
    }

    private String ds_algorithm = "";

    /**
     * Returns the value to search on for DS Algorithm.
     * @return value to be searched for the field 'DS Algorithm'.
     */
    public String DS_algorithm() { return ds_algorithm(); } // Alias

    /**
     * Returns the value to search on for DS Algorithm.
     * @return value to be searched for the field 'DS Algorithm'.
     */
    public String ds_algorithm() {
        return ds_algorithm;
    }

    /**
     * Returns whether or not the field 'DS Algorithm' is included in the return
     * results.
     * @return TRUE if the field 'DS Algorithm' should be included in the return
     * results, FALSE if the field 'DS Algorithm' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'DS Algorithm' should be included in the return results.
     */
    public Boolean include_DS_algorithm() { return include_ds_algorithm(); } // Alias

    /**
     * Returns whether or not the field 'DS Algorithm' is included in the return
     * results.
     * @return TRUE if the field 'DS Algorithm' should be included in the return
     * results, FALSE if the field 'DS Algorithm' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'DS Algorithm' should be included in the return results.
     */
    public Boolean include_ds_algorithm() {
        return include_fields.get(INCLUDE_DS_ALGORITHM);
    }

    private String ds_digest_type = "";

    /**
     * Returns the value to search on for DS Digest Type.
     * @return value to be searched for the field 'DS Digest Type'.
     */
    public String DS_digest_type() { return ds_digest_type(); } // Alias

    /**
     * Returns the value to search on for DS Digest Type.
     * @return value to be searched for the field 'DS Digest Type'.
     */
    public String ds_digest_type() {
        return ds_digest_type;
    }

    /**
     * Returns whether or not the field 'DS Digest Type' is included in the return
     * results.
     * @return TRUE if the field 'DS Digest Type' should be included in the return
     * results, FALSE if the field 'DS Digest Type' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'DS Digest Type' should be included in the return results.
     */
    public Boolean include_DS_digest_type() { return include_ds_digest_type(); } // Alias

    /**
     * Returns whether or not the field 'DS Digest Type' is included in the return
     * results.
     * @return TRUE if the field 'DS Digest Type' should be included in the return
     * results, FALSE if the field 'DS Digest Type' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'DS Digest Type' should be included in the return results.
     */
    public Boolean include_ds_digest_type() {
        return include_fields.get(INCLUDE_DS_DIGEST_TYPE);
    }

    private String ds_digest = "";

    /**
     * Returns the value to search on for DS Digest.
     * @return value to be searched for the field 'DS Digest'.
     */
    public String DS_digest() { return ds_digest(); } // Alias

    /**
     * Returns the value to search on for DS Digest.
     * @return value to be searched for the field 'DS Digest'.
     */
    public String ds_digest() {
        return ds_digest;
    }

    /**
     * Returns whether or not the field 'DS Digest' is included in the return
     * results.
     * @return TRUE if the field 'DS Digest' should be included in the return
     * results, FALSE if the field 'DS Digest' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'DS Digest' should be included in the return results.
     */
    public Boolean include_DS_digest() { return include_ds_digest(); } // Alias

    /**
     * Returns whether or not the field 'DS Digest' is included in the return
     * results.
     * @return TRUE if the field 'DS Digest' should be included in the return
     * results, FALSE if the field 'DS Digest' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'DS Digest' should be included in the return results.
     */
    public Boolean include_ds_digest() {
        return include_fields.get(INCLUDE_DS_DIGEST);
    }

    private FS_Boolean ds_publish = FS_Boolean.EITHER;

    /**
     * Returns the value to search on for DS Publish flag.
     * @return value to be searched for the field 'DS Publish'.
     */
    public Boolean DS_publish() { return ds_publish(); } // Alias

    /**
     * Returns the value to search on for DS Publish flag.
     * @return value to be searched for the field 'DS Publish'.
     */
    public Boolean ds_publish() {
        return ds_publish.value();
    }

    /**
     * Returns whether or not the field 'DS Publish' is included in the return
     * results.
     * @return TRUE if the field 'DS Publish' should be included in the return
     * results, FALSE if the field 'DS Publish' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'DS Publish' should be included in the return results.
     */
    public Boolean include_DS_publish() { return include_ds_publish(); } // Alias

    /**
     * Returns whether or not the field 'DS Publish' is included in the return
     * results.
     * @return TRUE if the field 'DS Publish' should be included in the return
     * results, FALSE if the field 'DS Publish' should <b>not</b> be included
     * in the return results; NULL if it is unknown if the field
     * 'DS Publish' should be included in the return results.
     */
    public Boolean include_ds_publish() {
        return include_fields.get(INCLUDE_DS_PUBLISH);
    }

// ###  Domain Name Column: SET MUTATOR METHODS.

    /**
     * Defines the search value for the field 'Domain Name'.  Specify a blank
     * to have no criteria for the field.  A NULL value is stored as a blank.
     *
     * @param   name value for the field 'Domain Name'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters name(String name) {
        // A null name becomes a blank, which keeps legacy_search_params able to put the value into
        // its Hashtable.
        if (name == null) { name =  ""; }
        this.name = name;
        return this;
    }

    /**
     * Defines the search value for the field 'Domain Name'.  Specify a blank
     * to have no criteria for the field.
     * <p>
     * In addition, the Boolean value tells whether or not the 'Domain Name'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that the values for the 'Domain Name' will be present
     * in the return results. Specifying 'include_in' as FALSE means that
     * the 'Domain Name' values should <b>not</b> be present in the return
     * results.
     *
     * @param   name Value for the field 'Domain Name'.
     * @param   include_in flag indicating whether or not 'Domain Name' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters name(String name, Boolean include_in) {
        name(name);
        // The include flag goes through include_name, so a null include_in is stored as false.
        include_name(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in name(String)
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for the 'Domain Name' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'Domain Name' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'Domain Name' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_name(Boolean include_in) {
        // A null flag becomes false, so the value stored in include_fields is never null.
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_NAME,include_in);
        return this;
    }

    /**
     * Defines the search value for the field 'Limited Domain'.
     *
     * @param   limited  value for the field 'Limited Domain'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters limited(Boolean limited) {
        // A new FS_Boolean replaces the old one each time, so the field is never null after this
        // setter runs.
        this.limited = new FS_Boolean(limited);
        return this;
    }

    /**
     * Defines the search value for the field 'Limited Domain' and also
     * whether or not 'Limited Domain' values are to be included in the return
     * results.  Specifying 'include_in' as TRUE means that the values for
     * the 'Limited Domain' will be present in the return results.  Specifying
     * 'include_in' as FALSE means that the 'Limited Domain' values should
     * <b>not</b> be present in the return results.
     *
     * @param   limited  value for the field 'Limited Domain'.
     * @param   include_in flag indicating whether or not 'Limited Domain' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters limited(Boolean limited, Boolean include_in) {
        limited(limited);
        include_limited(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in limited(Boolean)
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for the 'Limited Domain' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'Limited Domain' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'Limited Domain' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_limited(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_LIMITED,include_in);
        return this;
    }

    /**
     * Defines the search value for the field 'Delegated Domain'.
     *
     * @param   delegated  value for the field 'Delegated Domain'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters delegated(Boolean delegated) {
        // A new FS_Boolean replaces the old one each time, so the field is never null after this
        // setter runs.
        this.delegated = new FS_Boolean(delegated);
        return this;
    }

    /**
     * Defines the search value for the field 'Delegated Domain' and also
     * whether or not 'Delegated Domain' values are to be included in the return
     * results.  Specifying 'include_in' as TRUE means that the values for
     * the 'Delegated Domain' will be present in the return results.  Specifying
     * 'include_in' as FALSE means that the 'Delegated Domain' values should
     * <b>not</b> be present in the return results.
     *
     * @param   delegated  value for the field 'Delegated Domain'.
     * @param   include_in flag indicating whether or not 'Delegated Domain' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters delegated(Boolean delegated, Boolean include_in) {
        delegated(delegated);
        include_delegated(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in delegated(Boolean)
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for the 'Delegated Domain' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'Delegated Domain' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'Delegated Domain' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_delegated(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_DELEGATED,include_in);
        return this;
    }

    /**
     * Defines the search value for the field 'Nameserver'.  Specify a blank
     * to have no criteria for the field.  A NULL value is stored as a blank.
     *
     * @param   nameserver value for the field 'Nameserver'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters nameserver(String nameserver) {
        if (nameserver == null) { nameserver =  ""; }
        this.nameserver = nameserver;
        return this;
    }

    /**
     * Defines the search value for the field 'Nameserver'.  Specify a blank
     * to have no criteria for the field.
     * <p>
     * In addition, the Boolean value tells whether or not the 'Nameserver'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that the values for the 'Nameserver' will be present
     * in the return results. Specifying 'include_in' as FALSE means that
     * the 'Nameserver' values should <b>not</b> be present in the return
     * results.
     *
     * @param   nameserver Value for the field 'Nameserver'.
     * @param   include_in flag indicating whether or not 'Nameserver' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters nameserver(String nameserver, Boolean include_in) {
        nameserver(nameserver);
        include_nameserver(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in nameserver(String)
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for the 'Nameserver' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'Nameserver' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'Nameserver' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_nameserver(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_NAMESERVER,include_in);
        return this;
    }

    /**
     * Defines the search value for the field 'Use As Name'.  Specify a blank
     * to have no criteria for the field.  A NULL value is stored as a blank.
     *
     * @param   use_as_name value for the field 'Use As Name'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters use_as_name(String use_as_name) {
        if (use_as_name == null) { use_as_name =  ""; }
        this.use_as_name = use_as_name;
        return this;
    }

    /**
     * Defines the search value for the field 'Use As Name'.  Specify a blank
     * to have no criteria for the field.
     * <p>
     * In addition, the Boolean value tells whether or not the 'Use As Name'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that the values for the 'Use As Name' will be present
     * in the return results. Specifying 'include_in' as FALSE means that
     * the 'Use As Name' values should <b>not</b> be present in the return
     * results.
     *
     * @param   use_as_name Value for the field 'Use As Name'.
     * @param   include_in flag indicating whether or not 'Use As Name' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters use_as_name(String use_as_name, Boolean include_in) {
        use_as_name(use_as_name);
        include_use_as_name(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in use_as_name(String)
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for the 'Use As Name' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'Use As Name' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'Use As Name' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_use_as_name(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_USE_AS_NAME,include_in);
        return this;
    }

    /**
     * Defines the search value for the field 'Create Names In'.  Specify a
     * blank to have no criteria for the field.  A NULL value is stored as a
     * blank.
     *
     * @param   create_names_in value for the field 'Create Names In'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters create_names_in(String create_names_in) {
        if (create_names_in == null) {create_names_in =  ""; }
        this.create_names_in = create_names_in;
        return this;
    }

    /**
     * Defines the search value for the field 'Create Names In'.  Specify a
     * blank to have no criteria for the field.
     * <p>
     * In addition, the Boolean value tells whether or not the 'Create Names In'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that the values for the 'Create Names In' will be present
     * in the return results. Specifying 'include_in' as FALSE means that
     * the 'Create Names In' values should <b>not</b> be present in the return
     * results.
     *
     * @param   create_names_in Value for the field 'Create Names In'.
     * @param   include_in flag indicating whether or not 'Create Names In' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters create_names_in(String create_names_in, Boolean include_in) {
        create_names_in(create_names_in);
        include_create_names_in(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in create_names_in(String)
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for the 'Create Names In' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'Create Names In' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'Create Names In' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_create_names_in(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_CREATE_NAMES_IN,include_in);
        return this;
    }

    /**
     * Defines the search value for the field 'Administrator NetID'.
     *
     * <p>
     * This alias method is identical in all respects to the admin_netid(String)
     * method.
     *
     * @param   netid value for the field 'Administrator NetID'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters admin_netID(String netid) {
        // This is an alias that only calls admin_netid(String), so a null is stored as a blank
        // here too.
        return admin_netid(netid);
    }

    /**
     * Defines the search value for the field 'Administrator NetID'.
     * A NULL value is stored as a blank.
     *
     * @param   admin_netid value for the field 'Administrator NetID'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters admin_netid(String admin_netid) {
        if (admin_netid == null) { admin_netid =  ""; }
        this.admin_netid = admin_netid;
        return this;
    }

    /**
     * Defines the search value for the field 'Administrator NetID'.  In
     * addition, the Boolean value tells whether or not the 'Administrator'
     * values are to be included in the return results.  Specifying 'include_in'
     * as TRUE means that the 'Administrator' values will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'Administrator' values should <b>not</b> be present in the return
     * results.
     * <p>
     * This alias method is identical in all respects to the
     * admin_netid(String, Boolean) method.
     *
     * @param   netid value for the field 'Administrator netID'.
     * @param   include_in flag indicating whether or not 'Administrator'
     * values should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters admin_netID(String netid, Boolean include_in) {
        return admin_netid(netid, include_in);
    }

    /**
     * Defines the search value for the field 'Administrator NetID'.  In
     * addition, the Boolean value tells whether or not the 'Administrator'
     * values are to be included in the return results.  Specifying 'include_in'
     * as TRUE means that the 'Administrator' values will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'Administrator' values should <b>not</b> be present in the return
     * results.
     *
     * @param   admin_netid value for the field 'Administrator NetID'.
     * @param   include_in flag indicating whether or not 'Administrator'
     * values should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters admin_netid(String admin_netid, Boolean include_in) {
        admin_netid(admin_netid);
        // The admin_netid, admin_name and admin_team pairs all write the single
        // INCLUDE_ADMINISTRATOR flag, so the last call wins. For example, admin_name("x",
        // true).admin_team("y", false) leaves administrators excluded.
        include_administrators(include_in);
        return this;
    }

    /**
     * Defines the search value for the field 'Administrator Person Name'.
     * A NULL value is stored as a blank.
     *
     * @param   admin_name value for the field 'Administrator Person Name'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters admin_name(String admin_name) {
        if (admin_name == null) { admin_name =  ""; }
        this.admin_name = admin_name;
        return this;
    }

    /**
     * Defines the search value for the field 'Administrator Person Name'.
     * In addition, the Boolean value tells whether or not the Administrator
     * values are to be included in the return results.  Specifying 'include_in'
     * as TRUE means that the 'Administrator' values will be present
     * in the return results.  Specifying 'include_in' as FALSE means that the
     * 'Administrator' values should <b>not</b> be present in the return
     * results.
     *
     * @param   admin_name value for the field 'Administrator Person Name'.
     * @param   include_in flag indicating whether or not 'Administrator'
     * values should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters admin_name(String admin_name, Boolean include_in) {
        admin_name(admin_name);
        // This shares the administrator include flag with admin_netid and admin_team.
        include_administrators(include_in);
        return this;
    }

    /**
     * Defines the search value for the field 'Administrator Team Name'.
     * A NULL value is stored as a blank.
     *
     * @param   admin_team value for the field 'Administrator Team Name'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters admin_team(String admin_team) {
        if (admin_team == null) { admin_team =  ""; }
        this.admin_team = admin_team;
        return this;
    }

    /**
     * Defines the search value for the field 'Administrator Team Name'. 
     * In addition, the Boolean value tells whether or not the Administrator
     * values are to be included in the return results.  Specifying 'include_in'
     * as TRUE means that the 'Administrator' values will be present
     * in the return results.  Specifying 'include_in' as FALSE means that the
     * 'Administrator' values should <b>not</b> be present in the return
     * results.
     *
     * @param   admin_team value for the field 'Administrator Team Name'.
     * @param   include_in flag indicating whether or not 'Administrator'
     * values should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters admin_team(String admin_team, Boolean include_in) {
        admin_team(admin_team);
        // This shares the administrator include flag with admin_netid and admin_name.
        include_administrators(include_in);
        return this;
    }

    /**
     * Defines whether or not the administrator values should be included in
     * the return results. Specifying 'include_in'
     * as TRUE means that the values for the 'Administrator' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'Administrator' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'Administrator' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_administrators(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_ADMINISTRATOR,include_in);
        return this;
    }


    /**
     * Defines the search value for the field 'DS Key Tag'. 
     *
     * <p>
     * This alias method is identical in all respects to the ds_key_tag(String)
     * method.
     *
     * @param   ds_key_tag value for the field 'DS Key Tag'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters DS_key_tag(String ds_key_tag) {
        return ds_key_tag(ds_key_tag);
    }

    /**
     * Defines the search value for the field 'DS Key Tag'.
     *
     * @param   ds_key_tag value for the field 'DS Key Tag'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters ds_key_tag(String ds_key_tag) {
        // A null is stored as given here. legacy_search_params turns it into a blank before use.
        this.ds_key_tag = ds_key_tag;
        return this;
    }

    /**
     * Defines the search value for the field 'DS Key Tag'.  In
     * addition, the Boolean value tells whether or not the 
     * 'DS Key Tag'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that 'DS Key Tag' will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'DS Key Tag' values should <b>not</b> be present in the return
     * results.
     * <p>
     * This alias method is identical in all respects to the ds_key_tag(String, Boolean)
     * method.
     *
     * @param   ds_key_tag value for the field 'DS Key Tag'.
     * @param   include_in flag indicating whether or not 'DS Key Tag'
     * should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters DS_key_tag(String ds_key_tag, Boolean include_in) {
        return ds_key_tag(ds_key_tag, include_in);
    }

    /**
     * Defines the search value for the field 'DS Key Tag'.  In
     * addition, the Boolean value tells whether or not the 
     * 'DS Key Tag'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that 'DS Key Tag' will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'DS Key Tag' values should <b>not</b> be present in the return
     * results.
     *
     * @param   ds_key_tag value for the field 'DS Key Tag'.
     * @param   include_in flag indicating whether or not 'DS Key Tag'
     * should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters ds_key_tag(String ds_key_tag, Boolean include_in) {
        ds_key_tag(ds_key_tag);
        include_ds_key_tag(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in DS_key_tag
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for 'DS Key Tag' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'DS Key Tag' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'DS Key Tag' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_DS_key_tag(Boolean include_in) {
        return include_ds_key_tag(include_in);
    }

    /**
     * Defines whether or not the values that were specified in DS_key_tag
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for 'DS Key Tag' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'DS Key Tag' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'DS Key Tag' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_ds_key_tag(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_DS_KEY_TAG,include_in);
        return this;
    }


    /**
     * Defines the search value for the field 'DS Algorithm'. 
     *
     * <p>
     * This alias method is identical in all respects to the ds_algorithm(String)
     * method.
     *
     * @param   ds_algorithm value for the field 'DS Algorithm'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters DS_algorithm(String ds_algorithm) {
        return ds_algorithm(ds_algorithm);
    }

    /**
     * Defines the search value for the field 'DS Algorithm'.
     *
     * @param   ds_algorithm value for the field 'DS Algorithm'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters ds_algorithm(String ds_algorithm) {
        // A null is stored as given here. legacy_search_params turns it into a blank before use.
        this.ds_algorithm = ds_algorithm;
        return this;
    }

    /**
     * Defines the search value for the field 'DS Algorithm'.  In
     * addition, the Boolean value tells whether or not the 
     * 'DS Algorithm'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that 'DS Algorithm' will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'DS Algorithm' values should <b>not</b> be present in the return
     * results.
     * <p>
     * This alias method is identical in all respects to the ds_algorithm(String, Boolean)
     * method.
     *
     * @param   ds_algorithm value for the field 'DS Algorithm'.
     * @param   include_in flag indicating whether or not 'DS Algorithm'
     * should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters DS_algorithm(String ds_algorithm, Boolean include_in) {
        return ds_algorithm(ds_algorithm, include_in);
    }

    /**
     * Defines the search value for the field 'DS Algorithm'.  In
     * addition, the Boolean value tells whether or not the 
     * 'DS Algorithm'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that 'DS Algorithm' will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'DS Algorithm' values should <b>not</b> be present in the return
     * results.
     *
     * @param   ds_algorithm value for the field 'DS Algorithm'.
     * @param   include_in flag indicating whether or not 'DS Algorithm'
     * should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters ds_algorithm(String ds_algorithm, Boolean include_in) {
        ds_algorithm(ds_algorithm);
        include_ds_algorithm(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in DS_algorithm
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for 'DS Algorithm' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'DS Algorithm' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'DS Algorithm' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_DS_algorithm(Boolean include_in) {
        return include_ds_algorithm(include_in);
    }

    /**
     * Defines whether or not the values that were specified in DS_algorithm
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for 'DS Algorithm' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'DS Algorithm' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'DS Algorithm' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_ds_algorithm(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_DS_ALGORITHM,include_in);
        return this;
    }


    /**
     * Defines the search value for the field 'DS Digest Type'. 
     *
     * <p>
     * This alias method is identical in all respects to the ds_digest_type(String)
     * method.
     *
     * @param   ds_digest_type value for the field 'DS Digest Type'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters DS_digest_type(String ds_digest_type) {
        return ds_digest_type(ds_digest_type);
    }

    /**
     * Defines the search value for the field 'DS Digest Type'.
     *
     * @param   ds_digest_type value for the field 'DS Digest Type'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters ds_digest_type(String ds_digest_type) {
        // A null is stored as given here. legacy_search_params turns it into a blank before use.
        this.ds_digest_type = ds_digest_type;
        return this;
    }

    /**
     * Defines the search value for the field 'DS Digest Type'.  In
     * addition, the Boolean value tells whether or not the 
     * 'DS Digest Type'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that 'DS Digest Type' will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'DS Digest Type' values should <b>not</b> be present in the return
     * results.
     * <p>
     * This alias method is identical in all respects to the ds_digest_type(String, Boolean)
     * method.
     *
     * @param   ds_digest_type value for the field 'DS Digest Type'.
     * @param   include_in flag indicating whether or not 'DS Digest Type'
     * should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters DS_digest_type(String ds_digest_type, Boolean include_in) {
        return ds_digest_type(ds_digest_type, include_in);
    }

    /**
     * Defines the search value for the field 'DS Digest Type'.  In
     * addition, the Boolean value tells whether or not the 
     * 'DS Digest Type'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that 'DS Digest Type' will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'DS Digest Type' values should <b>not</b> be present in the return
     * results.
     *
     * @param   ds_digest_type value for the field 'DS Digest Type'.
     * @param   include_in flag indicating whether or not 'DS Digest Type'
     * should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters ds_digest_type(String ds_digest_type, Boolean include_in) {
        ds_digest_type(ds_digest_type);
        include_ds_digest_type(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in DS_digest_type
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for 'DS Digest Type' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'DS Digest Type' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'DS Digest Type' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_DS_digest_type(Boolean include_in) {
        return include_ds_digest_type(include_in);
    }

    /**
     * Defines whether or not the values that were specified in DS_digest_type
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for 'DS Digest Type' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'DS Digest Type' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'DS Digest Type' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_ds_digest_type(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_DS_DIGEST_TYPE,include_in);
        return this;
    }


    /**
     * Defines the search value for the field 'DS Digest'. 
     *
     * <p>
     * This alias method is identical in all respects to the ds_digest(String)
     * method.
     *
     * @param   ds_digest value for the field 'DS Digest'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters DS_digest(String ds_digest) {
        return ds_digest(ds_digest);
    }

    /**
     * Defines the search value for the field 'DS Digest'.
     *
     * @param   ds_digest value for the field 'DS Digest'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters ds_digest(String ds_digest) {
        // A null is stored as given here. legacy_search_params turns it into a blank before use.
        this.ds_digest = ds_digest;
        return this;
    }

    /**
     * Defines the search value for the field 'DS Digest'.  In
     * addition, the Boolean value tells whether or not the 
     * 'DS Digest'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that 'DS Digest' will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'DS Digest' values should <b>not</b> be present in the return
     * results.
     * <p>
     * This alias method is identical in all respects to the ds_digest(String, Boolean)
     * method.
     *
     * @param   ds_digest value for the field 'DS Digest'.
     * @param   include_in flag indicating whether or not 'DS Digest'
     * should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters DS_digest(String ds_digest, Boolean include_in) {
        return ds_digest(ds_digest, include_in);
    }

    /**
     * Defines the search value for the field 'DS Digest'.  In
     * addition, the Boolean value tells whether or not the 
     * 'DS Digest'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that 'DS Digest' will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'DS Digest' values should <b>not</b> be present in the return
     * results.
     *
     * @param   ds_digest value for the field 'DS Digest'.
     * @param   include_in flag indicating whether or not 'DS Digest'
     * should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters ds_digest(String ds_digest, Boolean include_in) {
        ds_digest(ds_digest);
        include_ds_digest(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in DS_digest
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for 'DS Digest' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'DS Digest' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'DS Digest' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_DS_digest(Boolean include_in) {
        return include_ds_digest(include_in);
    }

    /**
     * Defines whether or not the values that were specified in DS_digest
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for 'DS Digest' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'DS Digest' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'DS Digest' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_ds_digest(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_DS_DIGEST,include_in);
        return this;
    }


    /**
     * Defines the search value for the field 'DS Publish'. 
     *
     * <p>
     * This alias method is identical in all respects to the ds_publish(Boolean)
     * method.
     *
     * @param   ds_publish value for the field 'DS Publish'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters DS_publish(Boolean ds_publish) {
        return ds_publish(ds_publish);
    }

    /**
     * Defines the search value for the field 'DS Publish'.
     *
     * @param   ds_publish value for the field 'DS Publish'.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters ds_publish(Boolean ds_publish) {
        // A new FS_Boolean replaces the old one each time, so the field is never null after this
        // setter runs.
        this.ds_publish = new FS_Boolean(ds_publish);
        return this;
    }

    /**
     * Defines the search value for the field 'DS Publish'.  In
     * addition, the Boolean value tells whether or not the 
     * 'DS Publish'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that 'DS Publish' will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'DS Publish' values should <b>not</b> be present in the return
     * results.
     * <p>
     * This alias method is identical in all respects to the ds_publish(Boolean, Boolean)
     * method.
     *
     * @param   ds_publish value for the field 'DS Publish'.
     * @param   include_in flag indicating whether or not 'DS Publish'
     * should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters DS_publish(Boolean ds_publish, Boolean include_in) {
        return ds_publish(ds_publish, include_in);
    }

    /**
     * Defines the search value for the field 'DS Publish'.  In
     * addition, the Boolean value tells whether or not the 
     * 'DS Publish'
     * value is to be included in the return results.  Specifying 'include_in'
     * as TRUE means that 'DS Publish' will be present in the return
     * results.  Specifying 'include_in' as FALSE means that the
     * 'DS Publish' values should <b>not</b> be present in the return
     * results.
     *
     * @param   ds_publish value for the field 'DS Publish'.
     * @param   include_in flag indicating whether or not 'DS Publish'
     * should be returned in the results.
     *
     * @return  this object.
     */
    public Domain_FS_Parameters ds_publish(Boolean ds_publish, Boolean include_in) {
        ds_publish(ds_publish);
        include_ds_publish(include_in);
        return this;
    }

    /**
     * Defines whether or not the values that were specified in DS_publish
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for 'DS Publish' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'DS Publish' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'DS Publish' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_DS_publish(Boolean include_in) {
        return include_ds_publish(include_in);
    }

    /**
     * Defines whether or not the values that were specified in DS_publish
     * should be included in the return results. Specifying 'include_in'
     * as TRUE means that the values for 'DS Publish' will be present
     * in the return results.  Specifying 'include_in' as FALSE means that
     * the 'DS Publish' values should <b>not</b> be present in the return
     * results.  Specifying a NULL value is recognized as FALSE.
     *
     * @param   include_in flag indicating whether or not 'DS Publish' values
     *          are to be included in the return results.
     * @return  this object.
     */
    public Domain_FS_Parameters include_ds_publish(Boolean include_in) {
        if (include_in == null) { include_in = false; }
        include_fields.put(INCLUDE_DS_PUBLISH,include_in);
        return this;
    }


// ### Class specific methods

    @Override
    protected String get_SQL(String full_sql) throws Exception {

        // Convert new object to legacy hashtable format.
        Hashtable params = legacy_search_params();

        // Add the DS record columns if any one of them is included.
        String ds_columns = "";
        // The five DS columns are added all together or not at all: if any one of the five DS
        // include flags is "1", every DS column is selected. process_results relies on this. It
        // tests only key_tag_index and then reads the algorithm, digest type, digest and publish
        // positions without checking them. Selecting the DS columns separately would make those
        // reads use an index of -1.
        if (!(params.get(INCLUDE_DS_KEY_TAG).equals("-1") &&
              params.get(INCLUDE_DS_ALGORITHM).equals("-1") &&
              params.get(INCLUDE_DS_DIGEST_TYPE).equals("-1") &&
              params.get(INCLUDE_DS_DIGEST).equals("-1") &&
              params.get(INCLUDE_DS_PUBLISH).equals("-1"))) {
            // Each DS column is aliased to its own name in double quotes so that the name in the
            // result set matches the *_COLUMN constant exactly. process_results finds columns only
            // by those exact names.
            ds_columns = ", " +
                         DS_KEY_TAG_COLUMN + " \"" + DS_KEY_TAG_COLUMN + '\"' + ", " +
                         DS_ALGORITHM_COLUMN + " \"" + DS_ALGORITHM_COLUMN + '\"' + ", " +
                         DS_DIGEST_TYPE_COLUMN + " \"" + DS_DIGEST_TYPE_COLUMN + '\"'  + ", " +
                         DS_DIGEST_COLUMN + " \"" + DS_DIGEST_COLUMN + '\"' + ", " +
                         DS_PUBLISH_COLUMN + " \"" + DS_PUBLISH_COLUMN + '\"';
        }

        /* Define header columns */
        String SQLstring =
            "SELECT DISTINCT " +
            "id \"" + ID_COLUMN + "\", " +
            "domain " + "\"" + HANDLE_COLUMN + "\"" +
            (params.get(INCLUDE_NAME).equals("-1") ? "" :
             ", domain \"" + NAME_COLUMN + '\"' );

        // Each optional column is added only when its include flag is not "-1". decode turns the
        // numeric flag into 'Y' or 'N'. A value of 1 gives 'Y', while 0 or null give 'N'.
        // process_results treats only "Y" as true.
        SQLstring +=
            (params.get(INCLUDE_LIMITED).equals("-1") ? "" :
             ", decode(limited" +
             ", 1, 'Y', 'N') \"" + LIMITED_COLUMN + "\"") +
            (params.get(INCLUDE_DELEGATED).equals("-1") ? "" :
             ", decode(delegated" +
             ", 1, 'Y', 'N') \"" + DELEGATED_COLUMN + "\"") +
            (params.get(INCLUDE_NAMESERVER).equals("-1") ? "" :
             ", " + NAMESERVER_COLUMN + " \"" +
             NAMESERVER_COLUMN + "\"") +
            (params.get(INCLUDE_USE_AS_NAME).equals("-1") ? "" :
             ", useAsName \"" +
             USE_AS_NAME_COLUMN + "\"") +
            (params.get(INCLUDE_CREATE_NAMES_IN).equals("-1") ? "" :
             ", assignNamesIn \"" +
             CREATE_NAMES_IN_COLUMN + "\"") +
            (params.get(INCLUDE_OWNER).equals("-1") ? "" :
             ", owner \"" +
             GROUP_COLUMN + "\"") +
            (params.get(INCLUDE_ADMINISTRATOR).equals("-1") ? "" :
             ", " + ADMIN_ID_COLUMN + " \"" + ADMIN_ID_COLUMN + "\", " +
             "" + ADMIN_REGID_COLUMN + " \"" + ADMIN_REGID_COLUMN + "\", " +
             "" + ADMIN_NETID_COLUMN + " \"" + ADMIN_NETID_COLUMN + "\", " +
             "" + ADMIN_PERSON_NAME_COLUMN + " \"" + ADMIN_PERSON_NAME_COLUMN + "\", " +
             "" + ADMIN_EMAIL_COLUMN   + " \"" + ADMIN_EMAIL_COLUMN + "\", " +
             "" + ADMIN_TEAM_NAME_COLUMN + " \"" + ADMIN_TEAM_NAME_COLUMN + "\"") +
            (params.get(INCLUDE_COMMENT).equals("-1") ? "" :
             ", nvl(comments, ' ') \"" +
             COMMENT_COLUMN + "\"") +
            ds_columns + 
            modBlock(params);

        // The outer query selects display columns from the "fs.table" table. The row filter comes
        // from the inner subquery built by assmCommonSQL, which returns the matching ids. DISTINCT
        // on the outer select drops rows that are identical in every selected column.
        SQLstring +=
            " FROM " + params.get("fs.table") +
            " WHERE ID IN ( " +
            "SELECT unique(id) FROM ";

        Vector bind_values = new Vector();
        // assmDisplayOrder is called with the same params before assmCommonSQL builds the inner
        // subquery, and that order is kept. The vector passed here is new and is not used
        // afterwards.
        assmDisplayOrder(new Vector(),params);

        SQLstring += assmCommonSQL(params, bind_values) + " ) ";
        return SQLstring;
    }


    /**
     * This turns a result set into one Domain per distinct handle. A column that is absent leaves
     * its field untouched and not flagged as defined.
     */
    @Override
    protected Vector<Domain> process_results(NetDB_Datastore datastore, Result_Hash rs) throws Exception {

        // Variables for the columns as returned from the database.
        int id_index = -1;
        // An index of -1 means the column is not in this result set, and every optional block
        // below checks for it. id_index and handle_index are used without that check, because
        // get_SQL always selects "ID" and "handle".
        int handle_index = -1;
        int name_column_index = -1;
        int limited_index = -1;
        int delegated_index = -1;
        int nameserver_index = -1;
        int use_as_name_index = -1;
        int create_names_index = -1;
        int admin_id_index = -1;
        int admin_team_index = -1;
        int admin_email_index = -1;
        int admin_name_index = -1;
        int admin_netid_index = -1;
        int admin_regid_index = -1;
        int groups_index = -1;
        int comment_index = -1;
        int modified_by_index = -1;
        int modified_date_index = -1;
        int modified_email_index = -1;
        int modified_regid_index = -1;
        int created_by_index = -1;
        int created_date_index = -1;
        int created_email_index = -1;
        int created_regid_index = -1;
        int key_tag_index = -1;
        int algorithm_index = -1;
        int digest_type_index = -1;
        int digest_index = -1;
        int publish_index = -1;

        // Analyze each column name within the result set one time.
        int column_index = 0;
        // Positions in "column_names" match positions in each row of "resultSet", so the index
        // recorded here is the index used with row.get() below.
        for (String column_name : rs.get_vector("column_names")) {
            if (column_name.equals(ID_COLUMN)) {
                id_index = column_index;
            } else if (column_name.equals(HANDLE_COLUMN)) {
                handle_index = column_index;
            } else if (column_name.equals(NAME_COLUMN)) {
                name_column_index = column_index;
            } else if (column_name.equals(LIMITED_COLUMN)) {
                limited_index = column_index;
            } else if (column_name.equals(DELEGATED_COLUMN)) {
                delegated_index = column_index;
            } else if (column_name.equals(NAMESERVER_COLUMN)) {
                nameserver_index = column_index;
            } else if (column_name.equals(USE_AS_NAME_COLUMN)) {
                use_as_name_index = column_index;
            } else if (column_name.equals(CREATE_NAMES_IN_COLUMN)) {
                create_names_index = column_index;
            } else if (column_name.equals(ADMIN_ID_COLUMN)) {
                admin_id_index = column_index;
            } else if (column_name.equals(ADMIN_REGID_COLUMN)) {
                  admin_regid_index = column_index;            
            } else if (column_name.equals(ADMIN_NETID_COLUMN)) {
                admin_netid_index = column_index;
            } else if (column_name.equals(ADMIN_PERSON_NAME_COLUMN)) {
                  admin_name_index = column_index;            
            } else if (column_name.equals(ADMIN_EMAIL_COLUMN)) {
                admin_email_index = column_index;
            } else if (column_name.equals(ADMIN_TEAM_NAME_COLUMN)) {
                admin_team_index = column_index;
            } else if (column_name.equals(GROUP_COLUMN)) {
                groups_index = column_index;
            } else if (column_name.equals(COMMENT_COLUMN)) {
                comment_index = column_index;
            } else if (column_name.equals("Modified By")) {
                modified_by_index = column_index;
            } else if (column_name.equals("Date Modified")) {
                modified_date_index = column_index;
            } else if (column_name.equals("Modified Email")) {
                  modified_email_index = column_index;
            } else if (column_name.equals("Modified Regid")) {
                  modified_regid_index = column_index;
            } else if (column_name.equals("Created By")) {
                created_by_index = column_index;
            } else if (column_name.equals("Date Created")) {
                created_date_index = column_index;
            } else if (column_name.equals("Created Email")) {
                  created_email_index = column_index;
            } else if (column_name.equals("Created Regid")) {
                  created_regid_index = column_index;
            } else if (column_name.equals(DS_KEY_TAG_COLUMN)) {
                key_tag_index = column_index;
            } else if (column_name.equals(DS_ALGORITHM_COLUMN)) {
                algorithm_index = column_index;
            } else if (column_name.equals(DS_DIGEST_TYPE_COLUMN)) {
                digest_type_index = column_index;
            } else if (column_name.equals(DS_DIGEST_COLUMN)) {
                digest_index = column_index;
            } else if (column_name.equals(DS_PUBLISH_COLUMN)) {
                publish_index = column_index;
            } else {
                // An unexpected column is only logged. The search still returns results, and that
                // column's values are ignored.
                datastore.logger().severe("'" + column_name + "' was encountered and not expected.  " +
                  "The data will not be processed.  The '" + getClass().getName() +
                  "' class will need to be updated before it will be processed.");
            }
            // The index advances for every column, including unexpected ones, so the columns after
            // an unknown column keep their true positions.
            column_index++;
        }


        // Several rows of the returned results can belong to the same
        // domain, so keep the domains by handle as well as in a vector.
        Hashtable domains_by_handle = new Hashtable();

        // Create and load a vector of domains.
        Vector<Domain> domains = new Vector();

        for (Vector row : (Vector<Vector>) rs.get("resultSet")) {

            // Create an overlying domain object.
            Domain domain = null;
            Domain_Name domain_name = null;


            // A single domain may be spread over several rows of the returned
            // results (one row for every value in a series such as
            // 'Administrator').  Therefore, retrieve the previously created
            // domain by its 'handle' field.
            String handle = 
                (String)row.get(handle_index);

            // Rows are merged by handle. The first row for a handle creates the Domain, and later
            // rows for the same handle add to it. For example, three rows for one handle that each
            // carry a different nameserver give one Domain with three nameservers.
            domain = (Domain)domains_by_handle.get(handle);

            // If a domain object with this handle does not already exist in
            // this method, then create it now.
            if (domain == null) {

                domain_name = new Domain_Name(datastore,handle);

                // Fall back to the root domain when none could be determined.
                if (domain_name.domain() == null) {
                    // A Domain_Name that reports no domain part is given "." so that the name
                    // always has a domain.
                    domain_name.domain(".");
                }

                // These objects will not be written back to NetDB...
                domain_name.flag_as_system_created();

                domain = new Domain(datastore);

                domain.name(domain_name);

                // This object will not be written back to NetDB...
                domain.flag_as_system_created();

                // A domain is added to the vector only when it is first created, so each handle
                // appears once. Until the sort below, the list is in order of each handle's first
                // row.
                domains.add(domain);

                // Add this newly created domain object to the collection.
                domains_by_handle.put(handle,domain);
            }


            BigDecimal id = null;
            //--------------------------------------------------------
            // Process Domain_ID
            //--------------------------------------------------------
            if ((id=(BigDecimal)row.get(id_index)) != null) {
                domain.id(id.longValue());
            }
            //--------------------------------------------------------
            // Process Limited Flag
            //--------------------------------------------------------
            if (limited_index != -1) {
                String limited = (String)row.get(limited_index);
                Boolean limited_flag = false;

                if ("Y".equals(limited)) {
                    limited_flag = true;
                }
                // This is set from every row of the domain, so the last row read decides the
                // value. Any value other than "Y", including null, gives false.
                domain.limited(limited_flag);
            }

            //--------------------------------------------------------
            // Process Delegated Flag
            //--------------------------------------------------------
            if (delegated_index != -1) {
                String delegated = (String)row.get(delegated_index);
                Boolean delegated_flag = false;

                if ("Y".equals(delegated)) {
                    delegated_flag = true;
                }
                domain.delegated(delegated_flag);
            }
            //-------------------------------------------------------
            // Process NameServer.
            //-------------------------------------------------------
            if (nameserver_index != -1) {
                String nameserver = (String)row.get(nameserver_index);

                if (nameserver != null && !nameserver.equals("")) {
                    domain.add_nameserver(nameserver);
                }

                // The field is flagged as defined even when this row has no nameserver. That
                // separates "column selected but empty" from "column not selected at all."
                domain.flag_field_as_defined(Field.NAMESERVER);
            }
            //-------------------------------------------------------
            // Process Use As Name Group.
            //-------------------------------------------------------
            if (use_as_name_index != -1) {
                String use_as_name = (String)row.get(use_as_name_index);


                // A null or all-blank group name grants no access. USE_AS_NAME is still flagged as
                // defined below.
                if (use_as_name != null) {
                    use_as_name = use_as_name.trim();

                    if (use_as_name.length() > 0) {
                        // Each row creates a new Group object for the named group.
                        Group use_as_name_group = new Group(datastore, use_as_name);
                        use_as_name_group.flag_as_system_created();
                        domain.grant_access(
                            use_as_name_group, Domain.ACCESS_TYPE.USE_DOMAIN_AS_NAME);
                    }
                }
                domain.flag_field_as_defined(Field.USE_AS_NAME);
            }

            //-------------------------------------------------------
            // Process Use Assign Names Group.
            //-------------------------------------------------------
            if (create_names_index != -1) {
                String create_names_group = (String)row.get(create_names_index);

                if (create_names_group != null) {
                    create_names_group = create_names_group.trim();

                    if (create_names_group.length() > 0) {
                        Group assign_names_group = new Group(datastore, create_names_group);
                        assign_names_group.flag_as_system_created();
                        domain.grant_access(
                            assign_names_group,
                            Domain.ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN);
                    }
                }
                domain.flag_field_as_defined(Field.CREATE_NAMES);
            }

            //-------------------------------------------------------
            // Process Admin.
            //-------------------------------------------------------
            if (admin_team_index != -1) {

                String team_name = (String)row.get(admin_team_index);
                BigDecimal id_bd = (BigDecimal)row.get(admin_id_index);
                String email = (String)row.get(admin_email_index);
                String regid = (String)row.get(admin_regid_index);
                String netid = (String)row.get(admin_netid_index);
                String name = (String)row.get(admin_name_index);          

                // If an admin team name is present process it.
                if (team_name != null) {

                    Admin_Team team = new Admin_Team(datastore);
                    team.flag_as_system_created();
                    // The team's id comes from the same "admin_id" column that a person's id is
                    // read from below.
                    team.id(id_bd.longValue());
                    team.email(email);
                    // If ends in semicolon then remove it
                    if (team_name.endsWith(";")) {
                        // Only one trailing semicolon is removed. "Team;" becomes "Team", and
                        // "Team;;" becomes "Team;".
                        team.name(team_name.substring(0, team_name.length() - 1));
                    } else {
                        team.name(team_name);
                    }
                    // Administrators are added row by row, so a domain with several administrators
                    // collects one from each row.
                    domain.add_admin(team);
                } 
                // Otherwise process an admin person.
                else if (netid != null) {
                  Person admin = new Person(datastore, name, email, regid);
                    admin.flag_field_as_defined(Field.NETID);
                    admin.flag_field_as_defined(Field.EMAIL);
                    admin.flag_field_as_defined(Field.REG_ID);
                    admin.id(id_bd.longValue());  // Set underlying person's ID.
                    // The person is added only when it reports a name or a netid.
                    if (admin.name() != null || admin.netid() != null) {
                        domain.add_admin(admin);
                    }
                }

                domain.flag_field_as_defined(Field.ADMIN);
            }

            //-------------------------------------------------------
            // Process Group
            //-------------------------------------------------------
            if (groups_index != -1) {
                String ownership_group = (String)row.get(groups_index);

                if (ownership_group != null) {
                    ownership_group = ownership_group.trim();

                    if (ownership_group.length() > 0) {
                        Group domain_owner = new Group(datastore, ownership_group);
                        domain_owner.flag_as_system_created();
                        // Each non-blank owner row adds an owner to the domain, and OWNER is
                        // flagged as defined even when no owner is added.
                        domain.add_owner(domain_owner);
                    }
                }
                domain.flag_field_as_defined(Field.OWNER);
            }

            //-------------------------------------------------------
            // Process Comment.
            //-------------------------------------------------------
            if (comment_index != -1) {
                String comment;

                // get_SQL selects nvl(comments, ' '), so a null comment arrives as a single space.
                // Trimming makes it empty, and then no comment is set.
                if ((comment = (String)row.get(comment_index)) != null) {
                    comment = comment.trim();
                    if (comment.length() > 0) {
                        domain.comment(comment);
                    }
                }
                domain.flag_field_as_defined(Field.COMMENT);
            }

            //-------------------------------------------------------
            // Process DS_Record.
            //-------------------------------------------------------
            if (key_tag_index != -1) {
                // These five reads assume that the DS columns arrive as a set whenever key_tag is
                // present, which get_SQL guarantees. The numeric DS columns are read as BigDecimal
                // and the digest as String.
                BigDecimal key_tag = (BigDecimal)row.get(key_tag_index);
                BigDecimal algorithm = (BigDecimal)row.get(algorithm_index);
                BigDecimal digest_type = (BigDecimal)row.get(digest_type_index);
                String digest = (String)row.get(digest_index);
                BigDecimal publish = (BigDecimal)row.get(publish_index);

                Long key_tag_value = null;
                Long algorithm_value = null;
                Long digest_type_value = null;
                Boolean publish_value = null;

                if (key_tag != null){
                  key_tag_value = key_tag.longValue();
                }
                if (algorithm != null){
                  algorithm_value = algorithm.longValue();
                }
                if (digest_type != null){
                  digest_type_value = digest_type.longValue();
                }
                if (publish != null){
                  // Publish is compared by its string form. 1 gives true, 0 gives false, and any
                  // other value, including one written with a scale such as 1.0, leaves publish
                  // null.
                  if (publish.toString().equals("1")){
                    publish_value = true;
                    }
                    else if (publish.toString().equals("0")){
                    publish_value = false;
                  }
                }
                              
                // A row whose five DS values are all null adds no DS record. DS_RECORD is still
                // flagged as defined below, so a domain with no DS records still reports the field
                // as defined.
                if (key_tag != null || algorithm != null || digest_type != null || digest != null || publish != null) {
                  DS_Record ds = new DS_Record(key_tag_value, algorithm_value, digest_type_value, digest, publish_value);
                    domain.add_ds_record(ds);
                }
                domain.flag_field_as_defined(Field.DS_RECORD);
            }

            // Process results common to all objects.
            super.process_common_results(domain, row,
                    modified_date_index, modified_by_index, modified_email_index, modified_regid_index,
                    created_date_index, created_by_index, created_email_index, created_regid_index);
        }
        // Sorting happens after all rows are merged and uses Domain's own ordering, so the order
        // of the returned vector does not follow the order of the rows.
        Collections.sort(domains);
        return domains;
    }


    /**
     * Builds a one-line summary of the criteria and include flags. The include tests unbox Boolean
     * results, so each include key must be present in include_fields, which the constructor
     * ensures.
     */
    @Override
    protected String child_params() {
        String s =  "";
        // Each defined field is appended as ' FIELD_NAME: FIELD_VALUE'.
        if (value_defined(admin_name)) {
            s += " admin_name: " + admin_name;
        }
        if (value_defined(admin_netid)) {
            s += " admin_netid: " + admin_netid;
        }
        if (value_defined(admin_team)) {
            s += " admin_team: " + admin_team;
        }  
        if (value_defined(name)) {
            s += " name: " + name;
        }
        if (value_defined(use_as_name)) {
            s += " use_as_name: " + use_as_name;
        }
        if (value_defined(create_names_in)) {
            s += " create_names_in: " + create_names_in;
        }
        if (value_defined(nameserver)) {
            s += " nameserver: " + nameserver;
        }
        if (value_defined(ds_key_tag)) {
            s += " ds_key_tag: " + ds_key_tag;
        }
        if (value_defined(ds_algorithm)) {
            s += " ds_algorithm: " + ds_algorithm;
        }
        if (value_defined(ds_digest_type)) {
            s += " ds_digest_type: " + ds_digest_type;
        }
        if (value_defined(ds_digest)) {
            s += " ds_digest: " + ds_digest;
        }
        // The three FS_Boolean criteria are appended whether or not they are set, using
        // FS_Boolean's own toString().
        s += " ds_publish: " + ds_publish.toString();
        s += " limited: " + limited.toString();
        s += " delegated: " + delegated.toString();

        // Each set include flag is appended as ' include_FIELD_NAME'.
        if (include_administrators()) {
            s += " include_administrators";
        }
        if (include_name()) {
            s += " include_name";
        }
        if (include_limited()) {
            s += " include_limited";
        }
        if (include_delegated()) {
            s += " include_delegated";
        }
        if (include_nameserver()) {
            s += " include_nameserver";
        }
        if (include_use_as_name()) {
            s += " include_use_as_name";
        }
        if (include_create_names_in()) {
            s += " include_create_names_in";
        }
        if (include_ds_key_tag()) {
            s += " include_ds_key_tag";
        }
        if (include_ds_algorithm()) {
            s += " include_ds_algorithm";
        }
        if (include_ds_digest_type()) {
            s += " include_ds_digest_type";
        }
        if (include_ds_digest()) {
            s += " include_ds_digest";
        }
        if (include_ds_publish()) {
            s += " include_ds_publish";
        }
        // Each piece starts with a space, and trim() removes the leading one. For example, name
        // "a.*" with include_name set gives "name: a.* ds_publish: ... limited: ... delegated: ...
        // include_name".
        return s.trim();
    }


    /**
     * Returns the values in 'this' object in the legacy full search
     * 'Hashtable' format.  Note that some values in the returned 'Hashtable'
     * may contain no information.
     *
     * @return this object represented like Legacy Full Search format.
     */
    public Hashtable<String,String> legacy_search_params() {

        // Hashtable rejects null keys and null values with a NullPointerException, so every value
        // put below must be non-null. The name, nameserver, admin and group String setters store
        // null as a blank. The DS String fields are blanked here before they are put. The owner
        // and comment values come from the parent and must also be non-null.
        Hashtable params = new Hashtable();
        // get_SQL reads "fs.table" for its outer FROM clause, so this key decides which table the
        // rows come from.
        params.put("fs.table", "FS_Domain");

        // Copy every include flag: "1" when included, "-1" otherwise.
        for (String include_key : include_fields.keySet()) {
            String flag = "-1";                    // Default to false

            // booleanValue() throws on a null entry. Every include key must therefore hold a
            // Boolean, which the constructor and readObject ensure. Example: after
            // include_name(true), "displayOrder.txt.1.Domain Name" maps to "1", and every
            // untouched key maps to "-1".
            if (include_fields.get(include_key).booleanValue()) {
                flag = "1";
            }
            params.put(include_key,flag);

        }

        // The individual search criteria; the name of each hash entry
        // indicates how it should be treated.
        params.put("txt.lower(fqdn)", name);
        // The key prefix tells the full search how each criterion is treated. The part after the
        // prefix is an expression over the table's columns.
        params.put("txt.lower(useAsName)", use_as_name);
        params.put("txt.lower(assignNamesIn)", create_names_in);
        params.put("txt.lower(admin_netid)", admin_netid);
        params.put("txt.lower(admin_name)", admin_name);
        params.put("txt.lower(ateam)", admin_team);
        // The tri-state criteria go in as FS_Boolean.sql_string() instead of the Boolean value.
        params.put("rb.b.limited", limited.sql_string());
        params.put("rb.b.delegated", delegated.sql_string());
        params.put("txt.groupA.lower(nameserver)", nameserver);
        
        // The DS String setters store null as given, so nulls are turned into blanks here. This
        // changes the object's own fields, so after this call ds_key_tag() and the other DS
        // getters return "" instead of null.
        if (ds_key_tag == null) {ds_key_tag =  ""; }
        if (ds_algorithm == null) {ds_algorithm =  ""; }
        if (ds_digest_type == null) {ds_digest_type =  ""; }
        if (ds_digest == null) {ds_digest =  ""; }
        if (ds_publish == null) {ds_publish = FS_Boolean.EITHER; }
        params.put("txt.key_tag", ds_key_tag);
        params.put("txt.algorithm", ds_algorithm);
        params.put("txt.digest_type", ds_digest_type);
        params.put("txt.lower(digest)", ds_digest);
        params.put("rb.b.publish", ds_publish.sql_string());

        // Add the common fields, then the Groups and Comment criteria.
        super.legacy_search_params(params);
        // These two keys are put after the parent call, so if the parent also writes
        // "txt.lower(owner)" or "txt.lower(comments)", the values written here replace the
        // parent's.
        params.put("txt.lower(owner)", owner);
        params.put("txt.lower(comments)", comment);

        return params;
    }

    /**
     * The JSON text is produced from the template named by json_template_name, with "domain" as
     * the object type.
     */
    @Override
    public String toJSON(Boolean verbose, Boolean nested) throws Exception  {
        return Full_Search_Parameters.toJSON(
            json_template_name, "domain", this, verbose, nested);
    }


    /**@cond PRIVATE JSON */
    @Override
    protected void parse_json_map(JSONObject unhandled_map) {

        // Unless 'include all' is present and false, flag all of the
        // standard fields for inclusion.
        if (unhandled_map.get("include all")==null ||
            NetDB.to_boolean(unhandled_map.get("include all"))) {

            // When "include all" is absent or true, every key in JSON_INCLUDE_ALL_FIELDS is put
            // into the map as true before any key is processed. Any value the caller gave for one
            // of those keys is replaced, so an explicit "include name": false has no effect unless
            // "include all" is also present and false. The alias keys, such as "include limited
            // flag", are not in that list, so a caller's value for an alias is kept.
            for (String key : JSON_INCLUDE_ALL_FIELDS) { 
                unhandled_map.put(key,true);
            }
        }

        // "include all" is removed whether or not it was present, so it never counts as an
        // unhandled key.
        unhandled_map.remove("include all");  

        // Every processed key is removed from the map, so only unhandled
        // keys are left afterwards.
        for (String current_key : ALL_JSON_FIELDS) { 
            // Keys are handled in ALL_JSON_FIELDS order. When two keys set the same field, the
            // later one wins. For example, "delegated flag" comes after "delegated", "limited
            // flag" after "limited", "use as name group" after "use as name", and "include use
            // domain group" after "include create names in". If both keys of a pair are given, the
            // second key's value is the one that remains.
            process_json_key(unhandled_map,current_key);
        }

        // Whatever is left in the map after every known key has been processed is reported and
        // then kept in 'unhandled'.
        NetDB.unhandled_keys(unhandled_map,"Domain_FS_Parameters.parse_json_map");
        this.unhandled = unhandled_map;
    }


    private void process_json_key(JSONObject map, String current_key) {

        // Set the field that belongs to the given key, then remove the key.
        // If a new key is added, code must be added here to handle
        // that key.
        Object current_value =  map.get(current_key);
        // A key whose value is null is not handled and not removed, so it stays in the map that is
        // passed on to NetDB.unhandled_keys.
        if (current_value!=null) {

            // A switch on a String compares with equals(), and its case labels must be
            // compile-time constants. Each JSON_* key used here therefore has to stay a static
            // final String.
            switch (current_key ) {
                case JSON_ADMIN_NAME:
                    // String fields are cast directly, so a JSON value that is not a string throws
                    // a ClassCastException.
                    admin_name((String)current_value);
                    break;
                case JSON_ADMIN_NETID:
                    admin_netid((String)current_value);
                    break;
                case JSON_INCLUDE_ADMINISTRATORS:
                    include_administrators(NetDB.to_boolean(current_value));
                    break;
                case JSON_ADMIN_TEAM:
                    admin_team((String)current_value);
                    break;
                case JSON_INCLUDE_CREATE_NAMES_IN:
                // The listed keys share one case, so either key sets the same field.
                case JSON_INCLUDE_USE_DOMAIN_GROUP:      // Will drop through
                    include_create_names_in(NetDB.to_boolean(current_value));
                    break;
                case JSON_CREATE_NAMES_IN:
                case JSON_USE_DOMAIN_GROUP:      // Will drop through
                    create_names_in((String)current_value);
                    break;
                case JSON_DELEGATED_FLAG:
                case JSON_DELEGATED:             // Will drop through
                    delegated(NetDB.to_boolean(current_value));
                    break;
                case JSON_INCLUDE_DELEGATED_FLAG:
                case JSON_INCLUDE_DELEGATED:     // Will drop through
                    include_delegated(NetDB.to_boolean(current_value));
                    break;
                case JSON_INCLUDE_DS_ALGORITHM:
                    include_ds_algorithm(NetDB.to_boolean(current_value));
                    break;
                case JSON_DS_ALGORITHM:
                    ds_algorithm((String)current_value);
                    break;
                case JSON_INCLUDE_DS_DIGEST:
                    include_ds_digest(NetDB.to_boolean(current_value));
                    break;
                case JSON_DS_DIGEST:
                    ds_digest((String)current_value);
                    break;
                case JSON_INCLUDE_DS_DIGEST_TYPE:
                    include_ds_digest_type(NetDB.to_boolean(current_value));
                    break;
                case JSON_DS_DIGEST_TYPE:
                    ds_digest_type((String)current_value);
                    break;
                case JSON_INCLUDE_DS_KEY_TAG:
                    include_ds_key_tag(NetDB.to_boolean(current_value));
                    break;
                case JSON_DS_KEY_TAG:
                    ds_key_tag((String)current_value);
                    break;
                case JSON_INCLUDE_DS_PUBLISH:
                    include_ds_publish(NetDB.to_boolean(current_value));
                    break;
                case JSON_DS_PUBLISH:
                    ds_publish(NetDB.to_boolean(current_value));
                    break;
                case JSON_INCLUDE_LIMITED_FLAG:
                case JSON_INCLUDE_LIMITED:       // Will drop through
                    include_limited(NetDB.to_boolean(current_value));
                    break;
                case JSON_LIMITED_FLAG:
                case JSON_LIMITED:               // Will drop through
                    limited(NetDB.to_boolean(current_value));
                    break;
                case JSON_INCLUDE_NAME:
                    include_name(NetDB.to_boolean(current_value));
                    break;
                case JSON_NAME:
                    name((String)current_value);
                    break;
                case JSON_INCLUDE_NAMESERVER:
                    include_nameserver(NetDB.to_boolean(current_value));
                    break;
                case JSON_NAMESERVER:
                    nameserver((String)current_value);
                    break;
                case JSON_INCLUDE_USE_AS_NAME_GROUP:
                case JSON_INCLUDE_USE_AS_NAME:  // Will drop through
                    include_use_as_name(NetDB.to_boolean(current_value));
                    break;
                case JSON_USE_AS_NAME_GROUP:
                case JSON_USE_AS_NAME:  // Will drop through
                    use_as_name((String)current_value);
                    break;
                default:
                    // This branch is reached only when ALL_JSON_FIELDS lists a key that has no
                    // case here. Such a key is logged and then removed like a handled key.
                    NetDB.default_datastore().logger().severe("Failed to process JSON key '" + current_key + "'.");
                    break;
            }

            // The key is removed only after its value has been applied, so the map left over at
            // the end holds just the keys this class did not handle.
            map.remove(current_key);
        }
    }
    /**@endcond*/

    private void readObject(ObjectInputStream in) throws Exception {
        // defaultReadObject must run first, because it restores include_fields, which the checks
        // below read.
        in.defaultReadObject();

        // Default any include field missing from the serialized form to false.
        if (include_fields.get(INCLUDE_DS_KEY_TAG)==null) {
          include_fields.put(INCLUDE_DS_KEY_TAG,Boolean.FALSE);
        }
        if (include_fields.get(INCLUDE_DS_ALGORITHM)==null) {
          include_fields.put(INCLUDE_DS_ALGORITHM,Boolean.FALSE);
        }
        if (include_fields.get(INCLUDE_DS_DIGEST_TYPE)==null) {
          include_fields.put(INCLUDE_DS_DIGEST_TYPE,Boolean.FALSE);
        }
        if (include_fields.get(INCLUDE_DS_DIGEST)==null) {
          include_fields.put(INCLUDE_DS_DIGEST,Boolean.FALSE);
        }
        if (include_fields.get(INCLUDE_DS_PUBLISH)==null) {
          include_fields.put(INCLUDE_DS_PUBLISH,Boolean.FALSE);
        }
    }

    
    /**
     * A new object starts with blank criteria, EITHER for the three FS_Boolean fields, and every
     * include flag set to false.
     */
    public Domain_FS_Parameters() {
        super();
    
        // Override display names for generic columns
        INCLUDE_MODIFIED_BY = "displayOrder.txt.7.Modified By";
        INCLUDE_MODIFIED = "displayOrder.tst.8.Date Modified";
        INCLUDE_CREATED_BY = "displayOrder.txt.9.Created By";
        INCLUDE_CREATED = "displayOrder.tst.10.Date Created";
        INCLUDE_OWNER = "displayOrder.txt.4.Group";
        INCLUDE_COMMENT = "displayOrder.txt.5.Comment";

        // Initialize the include field values for each constant in this class
        // to the default of 'false'.
        include_fields.put(INCLUDE_NAME, Boolean.FALSE);
        include_fields.put(INCLUDE_LIMITED,Boolean.FALSE);
        include_fields.put(INCLUDE_DELEGATED,Boolean.FALSE);
        include_fields.put(INCLUDE_USE_AS_NAME,Boolean.FALSE);
        include_fields.put(INCLUDE_CREATE_NAMES_IN,Boolean.FALSE);
        include_fields.put(INCLUDE_ADMINISTRATOR,Boolean.FALSE);
        include_fields.put(INCLUDE_NAMESERVER,Boolean.FALSE);
        include_fields.put(INCLUDE_DS_KEY_TAG,Boolean.FALSE);
        include_fields.put(INCLUDE_DS_ALGORITHM,Boolean.FALSE);
        include_fields.put(INCLUDE_DS_DIGEST_TYPE,Boolean.FALSE);
        include_fields.put(INCLUDE_DS_DIGEST,Boolean.FALSE);
        include_fields.put(INCLUDE_DS_PUBLISH,Boolean.FALSE);

        // The generic include fields also default to false.
        include_fields.put(INCLUDE_MODIFIED_BY,Boolean.FALSE);
        include_fields.put(INCLUDE_MODIFIED,Boolean.FALSE);
        include_fields.put(INCLUDE_CREATED_BY,Boolean.FALSE);
        include_fields.put(INCLUDE_CREATED,Boolean.FALSE);
        include_fields.put(INCLUDE_OWNER,Boolean.FALSE);
        include_fields.put(INCLUDE_COMMENT,Boolean.FALSE);

    }

}
