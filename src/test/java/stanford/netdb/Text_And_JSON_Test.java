/*
 * Renders seeded or freshly built State, Privilege, User, Person, Consultant, Domain and
 * IP_Address records as FULL text and as JSON. It checks text fragments, then passes the parsed
 * JSON to each class's json_to_picker. After every json_to_picker call the JSONObject must be
 * empty, so any key the picker leaves unread fails the test. The Hashtable returned is probed by
 * picker key names. For Privilege and Domain it is also passed to extract, and the rebuilt record
 * is compared with the loaded one.
 */
package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

/**
 * Records rendered as text and as JSON through their templates; the JSON parses, and the class's
 * json_to_picker reads every key of it back.
 */
class Text_And_JSON_Test
{
  /**
   * One in-memory database for this name, shared by the three tests, which only read it.
   */
  private final NetDB_Datastore datastore = Stand_In.datastore("text_test");

  private static JSONObject json(NetDB<?> record) throws Exception
  {
    // Uses toJSON(false, false); the cast holds only when the top-level JSON value is an object.
    return (JSONObject) new JSONParser().parse(record.toJSON(false, false));
  }

  private static String text(NetDB<?> record) throws Exception
  {
    // The text checks use contains or a dotall regex, so lines before or after the matched block
    // don't matter.
    return record.toString(NetDB.FORMAT.FULL, false);
  }

  @Test
  void states_and_privileges() throws Exception
  {
    State lab = State.load(datastore, "lab");
    // Fields are printed one per line as "Label: value" in this order; the seeded lab state has
    // rank 30 and privilege lab.
    assertTrue(text(lab).contains("State: lab\nRank: 30\nComment: Lab machines only\nDeny DHCP: false\nDeny DNS: true\nPrivilege: lab"), text(lab));
    JSONObject state = json(lab);
    Hashtable picker = State.json_to_picker(state);
    assertTrue(state.isEmpty(), state.toString());
    // Picker keys differ from the JSON labels: "denyDHCP", "denyDNS" and "access" hold the state's
    // flags and privilege name.
    assertEquals(false, picker.get("denyDHCP"));
    assertEquals(true, picker.get("denyDNS"));
    assertEquals("lab", picker.get("access"));

    Privilege privilege = Privilege.load(datastore, "lab");
    assertTrue(text(privilege).contains("Privilege: lab\nDisplay name: Lab network"), text(privilege));
    JSONObject json = json(privilege);
    picker = Privilege.json_to_picker(json);
    assertTrue(json.isEmpty(), json.toString());
    assertEquals("Lab network", picker.get("display name"));
    // A fresh Privilege's extract reads the name and the display name back out of the picker.
    Privilege read = new Privilege(datastore).extract(picker);
    assertEquals("lab", read.name());
    assertEquals("Lab network", read.display_name());
  }

  @Test
  void users_persons_and_consultants() throws Exception
  {
    User alice = User.load(datastore, "alice");
    assertTrue(text(alice).contains("User: alice\nName: Alice Adams\nActive: true"), text(alice));
    // (?s) lets .* span lines, and \b around lab keeps it from matching inside a longer privilege
    // name.
    assertTrue(text(alice).matches("(?s).*Groups: lab-staff netdb-admin\nPrivileges: .*\\blab\\b.*"), text(alice));
    JSONObject user = json(alice);
    Hashtable picker = User.json_to_picker(user);
    assertTrue(user.isEmpty(), user.toString());
    assertEquals("alice", picker.get("NetID"));
    assertEquals("R0001", picker.get("RegID"));
    assertEquals(true, picker.get("active?"));
    // "groups" and "records" are nested Hashtables keyed by group and privilege name.
    assertTrue(((Hashtable) picker.get("groups")).containsKey("netdb-admin"));
    assertTrue(((Hashtable) picker.get("records")).containsKey("lab"));
    // A last login with a 'T', with a PM marker, or without seconds keeps its time of day.
    List<Object> logins = new ArrayList<>();
    for (String login : new String[] {"2024-05-06T13:08:09", "2024-05-06 01:08:09 PM", "2024-05-06 13:08"})
      logins.add(User.json_to_picker(new JSONObject(Map.of("last login", login))).get("last_login"));
    // "01:08:09 PM" becomes 13:08:09, and "13:08" with no seconds becomes 13:08:00.
    assertEquals(List.of(Timestamp.valueOf("2024-05-06 13:08:09"), Timestamp.valueOf("2024-05-06 13:08:09"),
        Timestamp.valueOf("2024-05-06 13:08:00")), logins);

    Person person = alice.identity();
    assertTrue(text(person).contains("Person: Alice Adams\nNetID: alice\nLast name: Adams"), text(person));
    JSONObject json = json(person);
    picker = Person.json_to_picker(json);
    assertTrue(json.isEmpty(), json.toString());
    assertEquals("Adams", picker.get("lastname"));

    // The consultant's picker carries its own "primary?" flag and also the person's "RegID".
    Consultant consultant = new Consultant(person, true);
    assertTrue(text(consultant).contains("Consultant: Alice Adams\nNetID: alice") && text(consultant).contains("Primary: true"), text(consultant));
    json = json(consultant);
    picker = Consultant.json_to_picker(json);
    assertTrue(json.isEmpty(), json.toString());
    assertEquals(true, picker.get("primary?"));
    assertEquals("R0001", picker.get("RegID"));
  }

  @Test
  void domains_and_ip_addresses() throws Exception
  {
    Domain cs = Domain.load(datastore, "cs.stanford.edu");
    assertTrue(text(cs).contains("Domain: cs.stanford.edu\nComment: Computer science\nLimited: false\nDelegated: true"), text(cs));
    // The administrators may print in either order, so the regex allows both.
    assertTrue(text(cs).matches("(?s).*Administrators: (R0001 noc|noc R0001)\nNameservers: ns1.cs.stanford.edu\nDS records: 12345 8 2 AB12 true.*"), text(cs));
    // Domain alone is rendered with the first toJSON flag true, and its picker must still consume
    // every key.
    JSONObject json = (JSONObject) new JSONParser().parse(cs.toJSON(true, false));
    Hashtable picker = Domain.json_to_picker(json);
    assertTrue(json.isEmpty(), json.toString());
    // Unlike Privilege, Domain's extract is static and takes the datastore.
    Domain read = Domain.extract(datastore, picker);
    assertEquals(List.of(true, false, "Computer science"), List.of(read.delegated(), read.limited(), read.comment()));
    assertEquals(Set.of("R0001", "noc"), handles(read.admins()));
    assertEquals(List.of("ns1.cs.stanford.edu"), List.copyOf(read.nameservers()));
    // DS records are compared as lists in their iteration order.
    assertEquals(List.copyOf(cs.ds_records()), List.copyOf(read.ds_records()));

    // Built in memory, not loaded: active and add_name return the address for chaining, and
    // add_name joins host and domain.
    IP_Address address = new IP_Address(datastore, "10.1.2.3").active(false).add_name("www", "stanford.edu");
    assertTrue(text(address).contains("IP address: 10.1.2.3\nActive: false\nNames: www.stanford.edu"), text(address));
    json = json(address);
    picker = IP_Address.json_to_picker(json);
    assertTrue(json.isEmpty(), json.toString());
    assertEquals(List.of("10.1.2.3", false), List.of(picker.get("ip_address"), picker.get("active?")));
    // "names" is keyed by the full name.
    assertEquals(Set.of("www.stanford.edu"), ((Hashtable) picker.get("names")).keySet());
  }

  /**
   * A HashSet, because administrators come back in no fixed order.
   */
  private static Set<String> handles(Collection<? extends NetDB> records) throws Exception
  {
    Set<String> handles = new HashSet<>();
    for (NetDB record : records) handles.add(record.handle());
    return handles;
  }
}
