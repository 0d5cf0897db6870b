package stanford.netdb.middleware;

import java.io.Serializable;
import java.sql.Timestamp;

import stanford.netdb.User;

/**
 * The answer to a lock request: the record locked, the lock time and the user holding the lock.
 * The setters return this so that they can be chained.
 */
public class Lock_Result implements Serializable
{
  //
  //******************* Serialization constants *******************
  //
  private static final long serialVersionUID = 1L;



  //
  //******************* Accessors *******************
  //
  public Long record_id() { return record_id; }



  public Lock_Result record_id(Long record_id) { this.record_id = record_id; return this; }



  public Timestamp lock() { return lock; }



  public Lock_Result lock(Timestamp lock) { this.lock = lock; return this; }



  public User locked_by() { return locked_by; }



  public Lock_Result locked_by(User locked_by) { this.locked_by = locked_by; return this; }



  //
  //******************* Protected and private vars *******************
  //
  private Long record_id = null;
  private Timestamp lock = null;
  private User locked_by = null;
}
