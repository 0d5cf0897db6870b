// Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
package standin;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import org.h2.tools.SimpleResultSet;

/** A generic-picker cursor: TYPE, KEY, HASH_LEVEL, VALUE_TYPE, VALUE_STRING, VALUE_TIMESTAMP, VALUE_INT. */
public class Picker extends SimpleResultSet {
  public Picker() {
    addColumn("TYPE", Types.VARCHAR, 10, 0);
    addColumn("KEY", Types.VARCHAR, 4000, 0);
    addColumn("HASH_LEVEL", Types.NUMERIC, 10, 0);
    addColumn("VALUE_TYPE", Types.VARCHAR, 20, 0);
    addColumn("VALUE_STRING", Types.VARCHAR, 4000, 0);
    addColumn("VALUE_TIMESTAMP", Types.TIMESTAMP, 0, 0);
    addColumn("VALUE_INT", Types.NUMERIC, 38, 0);
  }

  /** Opens a child hash named key at this level; the key rows after it fill it. */
  public Picker data(String key, int level) {
    addRow("data", key, BigDecimal.valueOf(level), null, null, null, null);
    return this;
  }

  /** An attribute of the current hash, typed by the value: String, Number, Boolean or Timestamp. Null adds nothing. */
  public Picker key(String name, Object v) {
    if (v instanceof String)
      addRow("key", name, null, "string", v, null, null);
    else if (v instanceof Boolean)
      addRow("key", name, null, "boolean", null, null, BigDecimal.valueOf((Boolean) v ? 1 : 0));
    else if (v instanceof Number)
      addRow("key", name, null, "integer", null, null, new BigDecimal(v.toString()));
    else if (v instanceof Timestamp)
      addRow("key", name, null, "timestamp", null, v, null);
    return this;
  }

  @Override
  public void setFetchSize(int rows) {
    // NetDB_Connection sets it on every cursor; nothing to do in memory.
  }
}
