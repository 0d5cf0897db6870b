package stanford.netdb;

import stanford.netdb.middleware.Datastore;

/**
 * A DATABASE datastore on the database stand-in (stubs/standin), one in-memory database per name.
 */
class Stand_In
{
  static NetDB_Datastore datastore(String name)
  {
    System.setProperty("database.type", "standin");
    return new NetDB_Datastore(new Datastore(name, "netdb", "netdb", "secret", null, null));
  }
}
