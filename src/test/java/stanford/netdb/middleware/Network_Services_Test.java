/*
 * Runs one local site for the class and, as alice, drives the IP address, address space, network,
 * VLAN area, node, interface and type services. Some calls go through stanford.netdb model classes
 * built on the datastore, others straight to the MCP's remote services. The tests share one seeded
 * database, so some put things back: the access test moves its space back to lab-net, and the
 * network and node tests delete what they create. Changes under a lock follow the same order each
 * time: lock_record, set the returned lock on the object, commit with true, unlock_record.
 */
package stanford.netdb.middleware;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stanford.netdb.Address_Space;
import stanford.netdb.IP_Address;
import stanford.netdb.NetDB_Datastore;
import stanford.netdb.Network;
import stanford.netdb.Node;
import stanford.netdb.Record_Type;
import stanford.netdb.User;
import stanford.netdb.VLAN_Area;
import stanford.netdb.util.Client_Info;

/**
 * IP addresses, address spaces, networks, VLAN areas, nodes, interfaces and their types over RMI
 * on the local site (seed: stubs/standin/netdb.sql, Part 6).
 */
class Network_Services_Test
{
  @TempDir static File dir;
  static Local_Site site;
  static NetDB_Datastore alice;
  static MCP_i mcp;
  static Client_Info ci;

  @BeforeAll
  static void start() throws Exception
  {
    site = new Local_Site(dir);
    alice = site.datastore("alice");
    mcp = alice.open_remote_connection();
    ci = alice.client_info();
  }

  @AfterAll
  static void stop()
  {
    site.stop();
  }

  static List<String> names(Collection<Address_Space> spaces)
  {
    List<String> names = new ArrayList<>();
    // Each space prints as name@network, so one string checks both its range and its owning
    // network.
    for (Address_Space space : spaces) names.add(space.name() + "@" + space.network());
    return names;
  }

  @Test
  void ip_addresses_reserve_unreserve_and_verify() throws Exception
  {
    Collection<?> run = IP_Address.reserve(alice, "10.1.0.4", 3, true, false);
    List<String> reserved = new ArrayList<>();
    for (Object address : run) {
      assertTrue(((IP_Address) address).is_reserved());
      reserved.add(((IP_Address) address).handle());
    }
    assertEquals(List.of("10.1.0.4", "10.1.0.7", "10.1.0.8"), reserved);
    assertNotNull(mcp.ip_address().verify_or_die(ci, "10.1.0.7"));
    ((IP_Address) run.iterator().next()).unreserve();
    Local_Site.refused("does not exist", () -> mcp.ip_address().verify_or_die(ci, "10.1.0.4"));
    Local_Site.refused("Not enough free addresses", () -> IP_Address.reserve(alice, "10.1.0.250", 9, true, false));
  }

  @Test
  void access_goes_to_the_owners_of_a_node_or_network() throws Exception
  {
    IPaddress_i addresses = mcp.ip_address();
    User owner = User.load(alice, "alice");
    assertTrue(addresses.has_access(ci, owner, "10.1.0.5"));
    assertTrue(addresses.has_access(ci, owner, "10.1.0.6"));
    assertFalse(addresses.has_access(ci, owner, "10.2.0.9"));
    assertFalse(addresses.has_access(ci, User.load(alice, "bob"), "10.1.0.5"));
    // ws7 is nobody's, so its address stays denied in a space of alice's network
    Address_Space moved = mcp.ip_address_space().move(ci, mcp.ip_address_space().containing(ci, "10.2.0.9"), new Network("campus-net"));
    assertFalse(addresses.has_access(ci, owner, "10.2.0.9"));
    // The space goes back to lab-net so the other tests see the seeded layout.
    mcp.ip_address_space().move(ci, moved, new Network("lab-net"));
    assertTrue(mcp.iface().has_access(ci, owner, "10.1.0.5"));
    assertFalse(mcp.iface().has_access(ci, owner, "10.2.0.9"));
    // Network access follows the network's owners: alice has campus-net but not lab-net.
    assertTrue(mcp.network().has_access(ci, owner, "campus-net"));
    assertFalse(mcp.network().has_access(ci, owner, "lab-net"));
  }

  @Test
  void address_spaces_contain_split_join_and_move() throws Exception
  {
    Address_Space_i spaces = mcp.ip_address_space();
    Address_Space campus = spaces.containing(ci, "10.1.0.77");
    assertEquals("10.1.0.0/24", campus.name());
    // info returns the space's fields as a map keyed by name, here "comment".
    assertEquals("Campus", spaces.info(ci, campus.id()).get("comment"));
    assertEquals(campus.id(), spaces.verify_or_die(ci, "10.1.0.0/24"));
    assertEquals(List.of("10.1.0.0/24@campus-net", "10.2.0.0/24@lab-net"), names(spaces.list(ci, true)));

    List<Address_Space> halves = new ArrayList<>(spaces.split(ci, campus, 2L));
    assertEquals(List.of("10.1.0.0/25@campus-net", "10.1.0.128/25@campus-net"), names(halves));
    // Only the upper half moves, which shows that split halves are separate records.
    assertEquals("10.1.0.128/25@lab-net", names(List.of(spaces.move(ci, halves.get(1), new Network("lab-net")))).get(0));
    // The second half is joined into the first by its id; the result is keyed by the merged name.
    Map<String, Address_Space> joined = spaces.join(ci, halves.get(0), halves.get(1).id());
    assertEquals(List.of("10.1.0.0/24"), new ArrayList<>(joined.keySet()));
    Local_Site.refused("cannot be split", () -> spaces.split(ci, joined.get("10.1.0.0/24"), 3L));
    // The id campus had before the split no longer verifies after split and join.
    Local_Site.refused("does not exist", () -> spaces.verify_or_die(ci, campus.id()));

    assertTrue(spaces.has_access(ci, null, "network"));
    assertFalse(spaces.has_access(ci, null, "domain"));
  }

  @Test
  void networks_are_created_changed_under_a_lock_and_deleted() throws Exception
  {
    Network_i networks = mcp.network();
    // This commit with false leaves no trial-net behind, while the commit with true below creates
    // dorm-net and returns it with a new id.
    networks.commit(ci, new Network("trial-net"), false);
    Local_Site.refused("does not exist", () -> networks.verify_or_die(ci, "trial-net"));
    Network created = networks.commit(ci, new Network("dorm-net").comment("Dorms"), true);
    assertNotNull(created.id());
    assertEquals("Dorms", networks.info(ci, "dorm-net").get("comment"));
    assertEquals(created.id(), networks.verify_or_die(ci, "dorm-net"));
    // list maps each network name to its id as a string.
    assertEquals(created.id().toString(), networks.list(ci).get("dorm-net"));
    assertEquals(List.of("lab-net"), new ArrayList<>(networks.search(ci, "lab", "lan", "%net").keySet()));

    // A commit with true on a record not locked is refused; the lock from lock_record must first
    // be set on the object.
    Local_Site.refused("is not locked", () -> networks.commit(ci, created.comment("No lock"), true));
    Lock_Result lock = networks.lock_record(ci, created);
    // A second lock on a locked record is refused, even for the same user.
    Local_Site.refused("is locked", () -> networks.lock_record(ci, created));
    created.lock(lock.lock());
    // The rename to "dorms" and the new comment go in one commit under the lock; info by id then
    // sees the comment.
    networks.commit(ci, created.name("dorms").comment("Halls"), true);
    assertTrue(networks.unlock_record(ci, created));
    assertEquals("Halls", networks.info(ci, created.id(), null).get("comment"));

    networks.delete(ci, "dorms");
    // Checking by id after deleting by the new name shows the row is gone, not just renamed.
    Local_Site.refused("does not exist", () -> networks.verify_or_die(ci, created.id()));

    VLAN_Area campus = mcp.vlan_area().info(ci, "campus");
    assertEquals(2L, networks.next_available_vlan(ci, campus, null));
    assertTrue(networks.has_access(ci, null, null));
  }

  @Test
  void vlan_areas_are_listed_and_loaded() throws Exception
  {
    Hashtable areas = mcp.vlan_area().list(ci);
    // The keys pass through a TreeSet since a Hashtable's order is not defined.
    assertEquals(List.of("campus", "lab"), new ArrayList<>(new java.util.TreeSet<>(areas.keySet())));
    // Each area maps to a map whose "vlans" entry maps VLAN numbers, as strings, to network names.
    assertEquals("lab-net", ((Map) ((Map) areas.get("lab")).get("vlans")).get("2"));
    assertEquals("Lab building", mcp.vlan_area().info(ci, "lab").comment());
    Local_Site.refused("does not exist", () -> mcp.vlan_area().info(ci, "moon"));
  }

  @Test
  void nodes_are_created_changed_under_a_lock_and_deleted() throws Exception
  {
    Node_i nodes = mcp.node();
    // Here a commit with false creates db1; the returned Node carries the id used by the lock and
    // the lookups below.
    Node created = nodes.commit(ci, new Node("db1", "server").comment("Database"), false);
    assertEquals("server", nodes.info(ci, "db1").get("type"));
    assertEquals(List.of("db1", "web1"), new ArrayList<>(new java.util.TreeSet<>(nodes.search(ci, "server", "%", null).keySet())));
    assertEquals(List.of("web1"), new ArrayList<>(nodes.search(ci, null, "web%", "comment").keySet()));

    // Committing db1 again with false is refused as an overwrite.
    Local_Site.refused("overwrite", () -> nodes.commit(ci, created, false));
    // lock_record's Lock_Result holds the lock value, set on the node before the commit.
    created.lock(nodes.lock_record(ci, created).lock());
    nodes.commit(ci, created.type("virtual"), true);
    assertTrue(nodes.unlock_record(ci, created));
    assertEquals("virtual", nodes.info(ci, created.id(), null).get("type"));
    // verify_or_die accepts an id and a name together and returns the id.
    assertEquals(created.id(), nodes.verify_or_die(ci, created.id(), "db1"));

    nodes.delete(ci, "db1");
    Local_Site.refused("does not exist", () -> nodes.verify_or_die(ci, "db1"));
    assertTrue(nodes.has_access(ci, null, null));
  }

  @Test
  void interfaces_move_and_types_are_verified_and_listed() throws Exception
  {
    Long ws7 = mcp.node().verify_or_die(ci, "ws7");
    // The map of node id to name selects ws7; its eth0 becomes eth1 and keeps its address
    // 10.2.0.9.
    mcp.iface().move(ci, Map.of(ws7, "ws7"), "eth0", "eth1");
    Map interfaces = (Map) mcp.node().info(ci, "ws7").get("interfaces");
    assertEquals("10.2.0.9", ((Map) interfaces.get("eth1")).get("address"));
    // eth0 is gone after the move, so a second move of it is refused; ws7 keeps eth1 afterwards.
    Local_Site.refused("Interface 'eth0' does not exist", () -> mcp.iface().move(ci, Map.of(ws7, "ws7"), "eth0", "eth2"));

    assertEquals("ethernet", mcp.interface_type().verify_or_die(ci, "ethernet"));
    Local_Site.refused("does not exist", () -> mcp.interface_type().verify_or_die(ci, "token-ring"));
    assertEquals(List.of("server", "workstation"), new ArrayList<>(new java.util.TreeSet<>(mcp.node_type().list(ci, true).keySet())));
    // list(true) gives two node types and list(false) three, so the flag leaves out one seeded
    // type.
    assertEquals(3, mcp.node_type().list(ci, false).size());
  }
}
