package stanford.netdb;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

/**
 * Records rendered as text and as JSON through their templates; the JSON parses, and the class's
 * json_to_picker reads every key of it back.
 */
class Text_And_JSON_Test
{
  private final NetDB_Datastore datastore = Stand_In.datastore("text_test");

  private static JSONObject json(NetDB<?> record) throws Exception
  {
    return (JSONObject) new JSONParser().parse(record.toJSON(false, false));
  }

  private static String text(NetDB<?> record) throws Exception
  {
    return record.toString(NetDB.FORMAT.FULL, false);
  }

  @Test
  void states_and_privileges() throws Exception
  {
    State lab = State.load(datastore, "lab");
    assertTrue(text(lab).contains("State: lab\nRank: 30\nComment: Lab machines only\nDeny DHCP: false\nDeny DNS: true\nPrivilege: lab"), text(lab));
    JSONObject state = json(lab);
    Hashtable picker = State.json_to_picker(state);
    assertTrue(state.isEmpty(), state.toString());
    assertEquals(false, picker.get("denyDHCP"));
    assertEquals(true, picker.get("denyDNS"));
    assertEquals("lab", picker.get("access"));

    Privilege privilege = Privilege.load(datastore, "lab");
    assertTrue(text(privilege).contains("Privilege: lab\nDisplay name: Lab network"), text(privilege));
    JSONObject json = json(privilege);
    picker = Privilege.json_to_picker(json);
    assertTrue(json.isEmpty(), json.toString());
    assertEquals("Lab network", picker.get("display name"));
  }

  @Test
  void users_persons_and_consultants() throws Exception
  {
    User alice = User.load(datastore, "alice");
    assertTrue(text(alice).contains("User: alice\nName: Alice Adams\nActive: true"), text(alice));
    assertTrue(text(alice).matches("(?s).*Groups: lab-staff netdb-admin\nPrivileges: .*\\blab\\b.*"), text(alice));
    JSONObject user = json(alice);
    Hashtable picker = User.json_to_picker(user);
    assertTrue(user.isEmpty(), user.toString());
    assertEquals("alice", picker.get("NetID"));
    assertEquals("R0001", picker.get("RegID"));
    assertEquals(true, picker.get("active?"));
    assertTrue(((Hashtable) picker.get("groups")).containsKey("netdb-admin"));
    assertTrue(((Hashtable) picker.get("records")).containsKey("lab"));

    Person person = alice.identity();
    assertTrue(text(person).contains("Person: Alice Adams\nNetID: alice\nLast name: Adams"), text(person));
    JSONObject json = json(person);
    picker = Person.json_to_picker(json);
    assertTrue(json.isEmpty(), json.toString());
    assertEquals("Adams", picker.get("lastname"));

    Consultant consultant = new Consultant(person, true);
    assertTrue(text(consultant).contains("Consultant: Alice Adams\nNetID: alice") && text(consultant).contains("Primary: true"), text(consultant));
    json = json(consultant);
    picker = Consultant.json_to_picker(json);
    assertTrue(json.isEmpty(), json.toString());
    assertEquals(true, picker.get("primary?"));
    assertEquals("R0001", picker.get("RegID"));
  }
}
