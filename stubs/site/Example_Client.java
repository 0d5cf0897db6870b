package site;

import stanford.netdb.NetDB_Datastore;
import stanford.netdb.State;
import stanford.netdb.middleware.Datastore;
import stanford.netdb.util.Property;

/**
 * Example client of the local site: over RMI it lists the states, commits a new one and deletes
 * it. Arguments: a keytab and its principal; without them the user's ticket cache is used.
 */
public class Example_Client
{
  public static void main(String[] args) throws Exception
  {
    NetDB_Datastore datastore = new NetDB_Datastore(new Datastore(
      Property.fetch_as_String("rmi.host", "localhost"), Property.fetch_as_int("rmi.port", "10990"),
      args.length > 1 ? args[0] : null, args.length > 1 ? args[1] : null));

    for (State state : State.list(datastore))
      System.out.println("state: " + state.name());

    new State(datastore, "example", 99, false, false).commit(datastore);
    System.out.println("committed: " + State.load(datastore, "example").name());

    State.delete(datastore, "example");
    System.out.println("deleted: example");
  }
}
