package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for model types, returned by NetDB_Datastore.model_type(). Each method makes one
 * call of the database package NetDB_ModelType in the transaction whose id it is given first.
 */
public class NetDB_ModelType extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_ModelType(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  /**
   * The model types, by name.
   */
  public Hashtable list(String transaction_id) throws Exception
  {
    return cursor(transaction_id, "NetDB_ModelType.list");
  }



  /**
   * The model type's name as stored; fails when there is no model type of that name.
   */
  public String verify_or_die(String transaction_id, String name) throws Exception
  {
    return (String) scalar(transaction_id, STATEMENT_TYPE.READ, Types.VARCHAR, "NetDB_ModelType.verify_or_die", "name", string(name));
  }
}
