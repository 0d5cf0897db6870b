/*
 * Checks State listing, filtering, loading, committing, renaming and deleting on a DATABASE
 * datastore named "state_test". List results are compared as ordered lists, so the order that list
 * returns matters: a state committed with rank 9 comes ahead of the seeded ones. assertMissing
 * treats either a Record_Not_Found or any exception whose message contains "does not exist" as a
 * missing record.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

import stanford.netdb.exceptions.Record_Not_Found;

/**
 * States on a DATABASE datastore, through the record classes and the data layer.
 */
class State_Test
{
  /**
   * Both tests share the one in-memory database kept for this name, so each removes the states it
   * adds.
   */
  private final NetDB_Datastore datastore = Stand_In.datastore("state_test");

  /**
   * Keeps the iteration order, so the assertions also check the order in which list returns
   * states.
   */
  private static List<String> names(Collection<State> states) throws Exception
  {
    List<String> names = new java.util.ArrayList<>();
    for (State state : states) names.add(state.name());
    return names;
  }

  @Test
  void lists_and_loads_states() throws Exception
  {
    assertEquals(List.of("active", "inactive", "lab"), names(State.list(datastore)));
    // "INACT%" differs in case from "inactive" and is still expected to match it alone.
    assertEquals(List.of("inactive"), names(State.list(datastore, "INACT%")));
    new State(datastore, "early", 9, false, false).commit(datastore);
    assertEquals(List.of("early", "active", "inactive", "lab"), names(State.list(datastore)));
    // Removed so the other test still sees only the three seeded states.
    State.delete(datastore, "early");

    State state = State.load(datastore, "inactive");
    assertEquals(20, state.rank());
    assertEquals("Out of service", state.comment());
    assertTrue(state.deny_dhcp());
    assertEquals("lab", State.load(datastore, "lab").privilege().name());
  }

  @Test
  void commits_renames_and_deletes_a_state() throws Exception
  {
    // The two booleans come back from a load as deny_dhcp true and deny_dns false.
    State state = new State(datastore, "spare", 40, true, false);
    state.comment("Kept aside");
    state.commit(datastore);

    State loaded = State.load(datastore, "spare");
    assertEquals(40, loaded.rank());
    assertEquals("Kept aside", loaded.comment());
    assertTrue(loaded.deny_dhcp());
    assertFalse(loaded.deny_dns());

    // Changing the name and committing updates the same record: the new name loads with rank 50,
    // and the old one is gone.
    loaded.name("reserve").rank(50);
    loaded.commit(datastore);
    assertEquals(50, State.load(datastore, "reserve").rank());
    assertMissing(() -> State.load(datastore, "spare"));

    State.delete(datastore, "reserve");
    assertMissing(() -> State.load(datastore, "reserve"));
    // Deleting a state that no longer exists fails in the same way as loading it.
    assertMissing(() -> State.delete(datastore, "reserve"));
  }

  private static void assertMissing(org.junit.jupiter.api.function.Executable call)
  {
    Exception e = assertThrows(Exception.class, call);
    // assertThrows with Exception.class accepts any subclass, so the type or the message decides.
    assertTrue(e instanceof Record_Not_Found || e.getMessage().contains("does not exist"), e.toString());
  }
}
