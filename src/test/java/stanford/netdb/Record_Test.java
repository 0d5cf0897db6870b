/*
 * Exercises the Record and Lockable base methods on a DATABASE datastore named "record_test". A
 * Group goes through commit, lock, a refused second lock, a change committed while locked, unlock,
 * a reload by id and delete. A Department goes through commit, a check by name, and delete.
 * Results are read back through lock(), comment(), id() and the exception messages.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The Record and Lockable base methods, which reach a class's own _load_object, _commit,
 * _delete, _lock_record and _unlock, on a DATABASE datastore.
 */
class Record_Test
{
  /**
   * Stand_In keeps one in-memory database per name, so both tests share this one.
   */
  private final NetDB_Datastore datastore = Stand_In.datastore("record_test");

  @Test
  void a_lockable_is_committed_locked_changed_loaded_and_deleted() throws Exception
  {
    Group group = new Group(datastore, "ops").comment("Operations");
    group.commit(datastore, true);
    // After commit(datastore, true) the group holds no lock until lock_record is called.
    assertNull(group.lock());

    group.lock_record();
    assertNotNull(group.lock());
    Group other = new Group(datastore, "ops");
    // A second Group object for the same name is refused while the first holds the lock.
    Exception e = assertThrows(Exception.class, other::lock_record);
    assertTrue(e.getMessage().contains("is locked"), e.toString());
    // The change is committed with false while the lock is still held, and is unlocked only
    // afterwards.
    group.comment("Operations staff").commit(datastore, false);
    group.unlock();
    assertNull(group.lock());

    // Loads by the id that commit assigned, not by name.
    Group loaded = new Group(datastore, null);
    loaded.load_object("", group.id());
    assertEquals("Operations staff", loaded.comment());
    loaded.delete(datastore);
    e = assertThrows(Exception.class, () -> new Group(datastore, "ops").load_object("", "ops"));
    assertTrue(e.getMessage().contains("Group 'ops' does not exist"), e.toString());
  }

  @Test
  void a_record_is_committed_and_deleted() throws Exception
  {
    Department department = new Department(datastore, "Music");
    department.commit(datastore);
    assertEquals(department.id(), Department._verify_or_die("", datastore, "Music"));
    department.delete(datastore);
    // delete also clears the in-memory id.
    assertNull(department.id());
    Exception e = assertThrows(Exception.class, () -> Department._verify_or_die("", datastore, "Music"));
    assertTrue(e.getMessage().contains("Department 'Music' does not exist"), e.toString());
  }
}
