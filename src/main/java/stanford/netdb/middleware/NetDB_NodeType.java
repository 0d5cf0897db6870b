package stanford.netdb.middleware;

/**
 * Data-layer class for node types. Only named as the type of an unused field of Queued_NodeType.
 */
public class NetDB_NodeType
{
}
