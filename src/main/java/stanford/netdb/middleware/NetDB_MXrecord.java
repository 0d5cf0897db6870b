package stanford.netdb.middleware;

import java.sql.Timestamp;

import stanford.netdb.exceptions.Not_Implemented;

/**
 * Data-layer class for MX records, used by Queued_MXrecord. Each method runs in a transaction of
 * its own. The record and the mail exchanger are each given by id, by name or by both.
 */
public class NetDB_MXrecord extends NetDB_Record
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Constructors *******************
  //
  public NetDB_MXrecord(Datastore datastore) { super(datastore); }



  //
  //******************* Delete *******************
  //
  public void delete(String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, String exchange_name) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.delete is not implemented yet.");
  }



  public void delete(String name, Timestamp timestamp, String record_name, Long exchange_id, String exchange_name) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.delete is not implemented yet.");
  }



  public void delete(String name, Timestamp timestamp, String record_name, String exchange_name) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.delete is not implemented yet.");
  }



  public void delete(String name, Timestamp timestamp, String record_name, Long exchange_id) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.delete is not implemented yet.");
  }



  public void delete(String name, Timestamp timestamp, Long record_id, Long exchange_id, String exchange_name) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.delete is not implemented yet.");
  }



  public void delete(String name, Timestamp timestamp, Long record_id, Long exchange_id) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.delete is not implemented yet.");
  }



  public void delete(String name, Timestamp timestamp, Long record_id, String record_name, String exchange_name) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.delete is not implemented yet.");
  }



  public void delete(String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.delete is not implemented yet.");
  }


  //
  //******************* Insert *******************
  //
  public void insert(String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, String exchange_name, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.insert is not implemented yet.");
  }



  public void insert(String name, Timestamp timestamp, String record_name, Long exchange_id, String exchange_name, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.insert is not implemented yet.");
  }



  public void insert(String name, Timestamp timestamp, String record_name, String exchange_name, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.insert is not implemented yet.");
  }



  public void insert(String name, Timestamp timestamp, String record_name, Long exchange_id, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.insert is not implemented yet.");
  }



  public void insert(String name, Timestamp timestamp, Long record_id, Long exchange_id, String exchange_name, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.insert is not implemented yet.");
  }



  public void insert(String name, Timestamp timestamp, Long record_id, Long exchange_id, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.insert is not implemented yet.");
  }



  public void insert(String name, Timestamp timestamp, Long record_id, String record_name, String exchange_name, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.insert is not implemented yet.");
  }



  public void insert(String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.insert is not implemented yet.");
  }


  //
  //******************* Update *******************
  //
  public void update(String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, String exchange_name, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.update is not implemented yet.");
  }



  public void update(String name, Timestamp timestamp, String record_name, Long exchange_id, String exchange_name, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.update is not implemented yet.");
  }



  public void update(String name, Timestamp timestamp, String record_name, String exchange_name, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.update is not implemented yet.");
  }



  public void update(String name, Timestamp timestamp, String record_name, Long exchange_id, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.update is not implemented yet.");
  }



  public void update(String name, Timestamp timestamp, Long record_id, Long exchange_id, String exchange_name, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.update is not implemented yet.");
  }



  public void update(String name, Timestamp timestamp, Long record_id, Long exchange_id, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.update is not implemented yet.");
  }



  public void update(String name, Timestamp timestamp, Long record_id, String record_name, String exchange_name, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.update is not implemented yet.");
  }



  public void update(String name, Timestamp timestamp, Long record_id, String record_name, Long exchange_id, Long priority) throws Exception
  {
    throw new Not_Implemented("NetDB_MXrecord.update is not implemented yet.");
  }
}
