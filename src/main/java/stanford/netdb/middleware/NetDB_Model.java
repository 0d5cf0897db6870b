package stanford.netdb.middleware;

import java.sql.Types;
import java.util.Hashtable;

import stanford.netdb.middleware.DB_Statement.STATEMENT_TYPE;

/**
 * Data-layer class for models, returned by NetDB_Datastore.model(). A model is known by its id, or
 * by its name and model type. Each method makes one call of the database package NetDB_Model in
 * the transaction whose id it is given first.
 */
public class NetDB_Model extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_Model(Datastore datastore) { super(datastore); }



  //
  //******************* Operation methods *******************
  //
  public void delete(String transaction_id, String name, String type) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Model.delete", "name", string(name), "type", string(type));
  }



  /**
   * The model's id, name, type and comment.
   */
  public Hashtable info(String transaction_id, Long id, String name, String type) throws Exception
  {
    return cursor(transaction_id, "NetDB_Model.info", "id", number(id), "name", string(name), "type", string(type));
  }



  /**
   * The new model's id.
   */
  public Long insert(String transaction_id, String name, String type, String comment) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Model.insert",
                         "name", string(name), "type", string(type), "comment", string(comment));
  }



  /**
   * The models of the model type (all when it is null), by id.
   */
  public Hashtable list(String transaction_id, String type) throws Exception
  {
    return cursor(transaction_id, "NetDB_Model.list", "type", string(type));
  }



  /**
   * Replaces the model id by the model of that name and type.
   */
  public Boolean supplant(String transaction_id, Long id, String name, String type) throws Exception
  {
    return (Boolean) scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.BOOLEAN, "NetDB_Model.supplant",
                            "id", number(id), "name", string(name), "type", string(type));
  }



  public void update(String transaction_id, Long id, String name, String type, String comment) throws Exception
  {
    scalar(transaction_id, STATEMENT_TYPE.WRITE, Types.NUMERIC, "NetDB_Model.update", "id", number(id),
           "name", string(name), "type", string(type), "comment", string(comment));
  }



  /**
   * The model's id; fails when there is no model of that id, or of that name and type.
   */
  public Long verify_or_die(String transaction_id, Long id, String name, String type) throws Exception
  {
    return (Long) scalar(transaction_id, STATEMENT_TYPE.READ, Types.NUMERIC, "NetDB_Model.verify_or_die",
                         "id", number(id), "name", string(name), "type", string(type));
  }
}
