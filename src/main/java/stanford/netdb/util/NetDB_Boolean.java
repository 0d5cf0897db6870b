/*
 * Holds a nullable Boolean in a serializable wrapper.
 */
package stanford.netdb.util;

import java.io.Serializable;

public class NetDB_Boolean implements Serializable {

    private static final long serialVersionUID = 1L;

    // Member Variables
    private Boolean value = null;

    /**
     * Only an actual Boolean is kept; anything else, including null or the string "true", yields
     * default_value.
     */
    public NetDB_Boolean( Object obj, Boolean default_value ) {

        if ( obj instanceof Boolean ) value( (Boolean) obj );
        else value( default_value );
    }

    public NetDB_Boolean( Boolean value  ) {

        value( value );
    }

    public Boolean value() {

        return value;
    }

    public Boolean value( Boolean value ) {

        return (this.value = value);
    }


}
