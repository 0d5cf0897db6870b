-- Stand-in for the NetDB Oracle database, used for tests and the local site; not the real database.
-- Schema and seed rows, run once per in-memory database by standin.Driver.
CREATE SCHEMA netdb;
CREATE SEQUENCE netdb.id_seq START WITH 100;

CREATE TABLE netdb.privileges (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  display_name VARCHAR(400));

CREATE TABLE netdb.states (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  rank BIGINT,
  description VARCHAR(4000),
  deny_dhcp BIGINT,
  deny_dns BIGINT,
  access_privilege BIGINT REFERENCES netdb.privileges (id));

-- A user and the person it is (name, lastname, regid, dir_active: the directory's data).
CREATE TABLE netdb.users (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  netid VARCHAR(100) NOT NULL UNIQUE,
  name VARCHAR(400),
  lastname VARCHAR(200),
  regid VARCHAR(100),
  dir_active BIGINT DEFAULT 1 NOT NULL,
  active BIGINT DEFAULT 1 NOT NULL);

CREATE TABLE netdb.groups (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(4000));

-- The groups a user belongs to (a user's owner groups).
CREATE TABLE netdb.group_members (
  group_id BIGINT NOT NULL REFERENCES netdb.groups (id),
  user_id BIGINT NOT NULL REFERENCES netdb.users (id),
  PRIMARY KEY (group_id, user_id));

-- record_id NULL: the privilege holds for every record of its type.
CREATE TABLE netdb.user_access (
  user_id BIGINT NOT NULL REFERENCES netdb.users (id),
  privilege_id BIGINT NOT NULL REFERENCES netdb.privileges (id),
  record_id BIGINT);

INSERT INTO netdb.privileges (name, display_name) VALUES
  ('domain', 'Domain administration'), ('state', 'State administration'), ('lab', 'Lab network');
INSERT INTO netdb.states (name, rank, description, deny_dhcp, deny_dns, access_privilege) VALUES
  ('active', 10, 'In service', 0, 0, NULL),
  ('inactive', 20, 'Out of service', 1, 1, NULL),
  ('lab', 30, 'Lab machines only', 0, 1, (SELECT id FROM netdb.privileges WHERE name = 'lab'));
-- carol is a Kerberos principal of the local site but no user.
INSERT INTO netdb.users (id, netid, name, lastname, regid, dir_active, active) VALUES
  (1, 'alice', 'Alice Adams', 'Adams', 'R0001', 1, 1),
  (2, 'bob', 'Bob Baker', 'Baker', 'R0002', 1, 0);
INSERT INTO netdb.groups (name, description) VALUES
  ('netdb-admin', 'NetDB administrators'), ('lab-staff', 'Lab staff');
INSERT INTO netdb.group_members (group_id, user_id) VALUES
  ((SELECT id FROM netdb.groups WHERE name = 'netdb-admin'), 1),
  ((SELECT id FROM netdb.groups WHERE name = 'lab-staff'), 1),
  ((SELECT id FROM netdb.groups WHERE name = 'lab-staff'), 2);
INSERT INTO netdb.user_access (user_id, privilege_id, record_id) VALUES
  (1, (SELECT id FROM netdb.privileges WHERE name = 'lab'), NULL);

-- Part 4: persons, users, owner groups, departments and admin teams
-- A person is a row of netdb.users too: is_user 0 marks one who is no user (a person needs no netid).
ALTER TABLE netdb.users ALTER COLUMN netid SET NULL;
ALTER TABLE netdb.users ADD COLUMN is_user BIGINT DEFAULT 1 NOT NULL;
ALTER TABLE netdb.users ADD COLUMN email VARCHAR(400);
ALTER TABLE netdb.users ADD COLUMN phone VARCHAR(100);
ALTER TABLE netdb.users ADD COLUMN dirid VARCHAR(100);
ALTER TABLE netdb.users ADD COLUMN default_group VARCHAR(100);
ALTER TABLE netdb.users ADD COLUMN default_domain VARCHAR(400);
ALTER TABLE netdb.users ADD COLUMN starting_address VARCHAR(100);
ALTER TABLE netdb.users ADD COLUMN all_records BIGINT DEFAULT 0 NOT NULL;
ALTER TABLE netdb.users ADD COLUMN all_groups BIGINT DEFAULT 0 NOT NULL;
ALTER TABLE netdb.users ADD COLUMN description VARCHAR(4000);
ALTER TABLE netdb.users ADD COLUMN oauthid VARCHAR(400);
ALTER TABLE netdb.users ADD COLUMN last_login TIMESTAMP;
ALTER TABLE netdb.users ADD COLUMN profile_time VARCHAR(100);
ALTER TABLE netdb.users ADD COLUMN profile_by VARCHAR(100);
ALTER TABLE netdb.users ADD COLUMN verified TIMESTAMP;
ALTER TABLE netdb.users ADD COLUMN locked TIMESTAMP;
ALTER TABLE netdb.groups ADD COLUMN locked TIMESTAMP;

-- The groups that own a record of another type than user (a user's owners are its group_members rows).
CREATE TABLE netdb.owners (
  group_id BIGINT NOT NULL REFERENCES netdb.groups (id),
  record_id BIGINT NOT NULL,
  access_type VARCHAR(100) NOT NULL,
  PRIMARY KEY (group_id, record_id, access_type));

CREATE TABLE netdb.departments (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(200) NOT NULL UNIQUE,
  description VARCHAR(4000));

CREATE TABLE netdb.user_departments (
  user_id BIGINT NOT NULL REFERENCES netdb.users (id),
  department_id BIGINT NOT NULL REFERENCES netdb.departments (id),
  PRIMARY KEY (user_id, department_id));

CREATE TABLE netdb.admin_teams (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(200) NOT NULL UNIQUE,
  email VARCHAR(400),
  phone VARCHAR(100),
  description VARCHAR(4000),
  locked TIMESTAMP);

CREATE TABLE netdb.admin_team_departments (
  team_id BIGINT NOT NULL REFERENCES netdb.admin_teams (id),
  department_id BIGINT NOT NULL REFERENCES netdb.departments (id),
  PRIMARY KEY (team_id, department_id));

CREATE TABLE netdb.admin_team_members (
  team_id BIGINT NOT NULL REFERENCES netdb.admin_teams (id),
  person_id BIGINT NOT NULL REFERENCES netdb.users (id),
  PRIMARY KEY (team_id, person_id));

INSERT INTO netdb.privileges (name, display_name) VALUES ('user', 'User administration');
INSERT INTO netdb.user_access (user_id, privilege_id, record_id) VALUES
  (1, (SELECT id FROM netdb.privileges WHERE name = 'user'), NULL);
UPDATE netdb.users SET email = 'alice@example.edu', default_group = 'netdb-admin', oauthid = 'oauth-alice' WHERE id = 1;
-- Persons who are no users: dana has no NetID; hana and ivan have one, so a user can be made of them.
INSERT INTO netdb.users (id, netid, name, lastname, regid, email, is_user) VALUES
  (3, NULL, 'Dana Drew', 'Drew', 'R0003', 'dana@example.edu', 0),
  (11, 'hana', 'Hana Hill', 'Hill', 'R0011', 'hana@example.edu', 0),
  (12, 'ivan', 'Ivan Ito', 'Ito', 'R0012', 'ivan@example.edu', 0);
INSERT INTO netdb.departments (name, description) VALUES
  ('Networking', 'Network services'), ('Physics', 'Physics department');
INSERT INTO netdb.user_departments (user_id, department_id) VALUES
  (1, (SELECT id FROM netdb.departments WHERE name = 'Networking'));
INSERT INTO netdb.admin_teams (name, email, phone, description) VALUES
  ('noc', 'noc@example.edu', '555-0100', 'Network operations');
INSERT INTO netdb.admin_team_departments (team_id, department_id) VALUES
  ((SELECT id FROM netdb.admin_teams WHERE name = 'noc'), (SELECT id FROM netdb.departments WHERE name = 'Networking'));
INSERT INTO netdb.admin_team_members (team_id, person_id) VALUES
  ((SELECT id FROM netdb.admin_teams WHERE name = 'noc'), 3);
INSERT INTO netdb.owners (group_id, record_id, access_type) VALUES
  ((SELECT id FROM netdb.groups WHERE name = 'netdb-admin'), (SELECT id FROM netdb.admin_teams WHERE name = 'noc'), 'admin_team');
-- lab-staff has user access to the lab privilege (User.has_access with a privilege name).
INSERT INTO netdb.owners (group_id, record_id, access_type) VALUES
  ((SELECT id FROM netdb.groups WHERE name = 'lab-staff'), (SELECT id FROM netdb.privileges WHERE name = 'lab'), 'user');

-- Part 5: domains, names, TXT and MX records
-- A name: a short name in a domain ('' for none), reserved by a user, then given to a record
-- (record_type with record_id, or with record_handle when only the record's handle is known).
CREATE TABLE netdb.names (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(200) NOT NULL,
  domain VARCHAR(400) DEFAULT '' NOT NULL,
  record_type VARCHAR(40),
  record_id BIGINT,
  record_handle VARCHAR(400),
  reserved TIMESTAMP,
  reserved_by BIGINT,
  UNIQUE (name, domain));

-- locked: the time of the lock the domain is held under (NULL: not locked).
CREATE TABLE netdb.domains (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(400) NOT NULL UNIQUE,
  limited BIGINT,
  delegated BIGINT,
  comment VARCHAR(4000),
  locked TIMESTAMP);

-- An administrator of a domain: an admin team (by name) or a person (by RegID).
CREATE TABLE netdb.domain_admins (
  domain_id BIGINT NOT NULL REFERENCES netdb.domains (id),
  team VARCHAR(200),
  person VARCHAR(100));

CREATE TABLE netdb.domain_nameservers (
  domain_id BIGINT NOT NULL REFERENCES netdb.domains (id),
  name VARCHAR(400) NOT NULL,
  PRIMARY KEY (domain_id, name));

CREATE TABLE netdb.domain_ds_records (
  domain_id BIGINT NOT NULL REFERENCES netdb.domains (id),
  key_tag BIGINT,
  algorithm BIGINT,
  digest_type BIGINT,
  digest VARCHAR(4000),
  publish BIGINT);

CREATE TABLE netdb.txt_records (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(400) NOT NULL UNIQUE,
  comment VARCHAR(4000),
  locked TIMESTAMP);

-- An MX record of the record of a type (such as 'domain') and id: a preference (a number or a
-- preference type) and a mail exchanger (host id or name, address id or text); modified is the
-- time the caller gave.
CREATE TABLE netdb.mx_records (
  type VARCHAR(40),
  domain_id BIGINT,
  pref BIGINT,
  pref_type VARCHAR(40),
  host_id BIGINT,
  host_name VARCHAR(400),
  ip_id BIGINT,
  ip_addr VARCHAR(100),
  modified TIMESTAMP);

-- alice's group netdb-admin owns stanford.edu; lab-staff (alice, bob) may use the limited
-- lab.stanford.edu as a name; nobody owns cs.stanford.edu. bob holds the domain privilege for the TXT
-- record spf.stanford.edu.
INSERT INTO netdb.domains (name, limited, delegated, comment) VALUES
  ('stanford.edu', 0, 0, 'Campus'), ('lab.stanford.edu', 1, 0, 'Lab machines'), ('cs.stanford.edu', 0, 0, 'Computer science');
INSERT INTO netdb.names (name, domain, record_type, record_id) VALUES
  ('stanford', 'edu', 'domain', (SELECT id FROM netdb.domains WHERE name = 'stanford.edu')),
  ('lab', 'stanford.edu', 'domain', (SELECT id FROM netdb.domains WHERE name = 'lab.stanford.edu')),
  ('cs', 'stanford.edu', 'domain', (SELECT id FROM netdb.domains WHERE name = 'cs.stanford.edu'));
INSERT INTO netdb.owners (group_id, record_id, access_type) VALUES
  ((SELECT id FROM netdb.groups WHERE name = 'netdb-admin'), (SELECT id FROM netdb.domains WHERE name = 'stanford.edu'), 'domain'),
  ((SELECT id FROM netdb.groups WHERE name = 'lab-staff'), (SELECT id FROM netdb.domains WHERE name = 'lab.stanford.edu'), 'domain_use');
INSERT INTO netdb.txt_records (name, comment) VALUES ('spf.stanford.edu', 'Mail senders'), ('dmarc.stanford.edu', 'Mail policy');
INSERT INTO netdb.user_access (user_id, privilege_id, record_id) VALUES
  (2, (SELECT id FROM netdb.privileges WHERE name = 'domain'), (SELECT id FROM netdb.txt_records WHERE name = 'spf.stanford.edu'));
-- Part 6: IP addresses, address spaces, networks, VLAN areas, nodes, interfaces, node and interface types
CREATE TABLE netdb.vlan_areas (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  comment VARCHAR(4000));

-- locked: the time of the lock the network is held under (NULL: not locked).
CREATE TABLE netdb.networks (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  type VARCHAR(100),
  vlan_area_id BIGINT REFERENCES netdb.vlan_areas (id),
  vlan BIGINT,
  comment VARCHAR(4000),
  locked TIMESTAMP);

-- An IPv4 block: name is its prefix text, first_address and last_address its bounds as numbers.
CREATE TABLE netdb.address_spaces (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  first_address BIGINT NOT NULL,
  last_address BIGINT NOT NULL,
  network_id BIGINT REFERENCES netdb.networks (id),
  comment VARCHAR(4000));

CREATE TABLE netdb.node_types (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  physical BIGINT DEFAULT 1 NOT NULL);

CREATE TABLE netdb.interface_types (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE);

CREATE TABLE netdb.nodes (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  node_type_id BIGINT REFERENCES netdb.node_types (id),
  comment VARCHAR(4000),
  locked TIMESTAMP);

CREATE TABLE netdb.interfaces (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  node_id BIGINT NOT NULL REFERENCES netdb.nodes (id),
  name VARCHAR(100) NOT NULL,
  interface_type_id BIGINT REFERENCES netdb.interface_types (id),
  UNIQUE (node_id, name));

-- An address in use or reserved: reserved while reserved; assigned_id/assigned_type once
-- accepted for a record (an interface's id for type 'interface').
CREATE TABLE netdb.ip_addresses (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  address VARCHAR(100) NOT NULL UNIQUE,
  num BIGINT NOT NULL,
  active BIGINT DEFAULT 1 NOT NULL,
  preference BIGINT,
  reserved TIMESTAMP,
  assigned_id BIGINT,
  assigned_type VARCHAR(20));

INSERT INTO netdb.vlan_areas (name, comment) VALUES ('campus', 'Main campus'), ('lab', 'Lab building');
INSERT INTO netdb.networks (name, type, vlan_area_id, vlan, comment) VALUES
  ('campus-net', 'lan', (SELECT id FROM netdb.vlan_areas WHERE name = 'campus'), 1, 'Campus LAN'),
  ('lab-net', 'lan', (SELECT id FROM netdb.vlan_areas WHERE name = 'lab'), 2, 'Lab LAN');
INSERT INTO netdb.address_spaces (name, first_address, last_address, network_id, comment) VALUES
  ('10.1.0.0/24', 167837696, 167837951, (SELECT id FROM netdb.networks WHERE name = 'campus-net'), 'Campus'),
  ('10.2.0.0/24', 167903232, 167903487, (SELECT id FROM netdb.networks WHERE name = 'lab-net'), 'Lab');
INSERT INTO netdb.node_types (name, physical) VALUES ('server', 1), ('workstation', 1), ('virtual', 0);
INSERT INTO netdb.interface_types (name) VALUES ('ethernet');
INSERT INTO netdb.nodes (name, node_type_id, comment) VALUES
  ('web1', (SELECT id FROM netdb.node_types WHERE name = 'server'), 'Web server'),
  ('ws7', (SELECT id FROM netdb.node_types WHERE name = 'workstation'), NULL);
INSERT INTO netdb.interfaces (node_id, name, interface_type_id) VALUES
  ((SELECT id FROM netdb.nodes WHERE name = 'web1'), 'eth0', (SELECT id FROM netdb.interface_types WHERE name = 'ethernet')),
  ((SELECT id FROM netdb.nodes WHERE name = 'ws7'), 'eth0', (SELECT id FROM netdb.interface_types WHERE name = 'ethernet'));
INSERT INTO netdb.ip_addresses (address, num, active, assigned_id, assigned_type) VALUES
  ('10.1.0.5', 167837701, 1, (SELECT i.id FROM netdb.interfaces i JOIN netdb.nodes n ON n.id = i.node_id WHERE n.name = 'web1'), 'interface'),
  ('10.1.0.6', 167837702, 1, NULL, NULL),
  ('10.2.0.9', 167903241, 1, (SELECT i.id FROM netdb.interfaces i JOIN netdb.nodes n ON n.id = i.node_id WHERE n.name = 'ws7'), 'interface');
INSERT INTO netdb.privileges (name, display_name) VALUES ('node', 'Node administration'), ('network', 'Network administration');
INSERT INTO netdb.user_access (user_id, privilege_id, record_id) VALUES
  (1, (SELECT id FROM netdb.privileges WHERE name = 'node'), NULL),
  (1, (SELECT id FROM netdb.privileges WHERE name = 'network'), NULL);
-- Part 6: names and owners of nodes and networks (IP address access)
-- netdb-admin (alice) owns the node web1 (10.1.0.5) and the network campus-net (10.1.0.6); nobody
-- owns ws7 (10.2.0.9).
INSERT INTO netdb.names (name, domain, record_type, record_id) VALUES
  ('web1', 'stanford.edu', 'node', (SELECT id FROM netdb.nodes WHERE name = 'web1')),
  ('ws7', 'stanford.edu', 'node', (SELECT id FROM netdb.nodes WHERE name = 'ws7')),
  ('campus-gw', 'stanford.edu', 'network', (SELECT id FROM netdb.networks WHERE name = 'campus-net'));
INSERT INTO netdb.owners (group_id, record_id, access_type) VALUES
  ((SELECT id FROM netdb.groups WHERE name = 'netdb-admin'), (SELECT id FROM netdb.nodes WHERE name = 'web1'), 'node'),
  ((SELECT id FROM netdb.groups WHERE name = 'netdb-admin'), (SELECT id FROM netdb.networks WHERE name = 'campus-net'), 'network');
-- Part 7: locations, makes, models, model types, operating systems, DHCP options and services,
-- defaults, and the log.
CREATE TABLE netdb.locations (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(400) NOT NULL UNIQUE,
  description VARCHAR(4000));
CREATE TABLE netdb.makes (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(400) NOT NULL UNIQUE,
  description VARCHAR(4000));
CREATE TABLE netdb.model_types (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(4000));
CREATE TABLE netdb.models (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(400) NOT NULL,
  type_id BIGINT NOT NULL REFERENCES netdb.model_types (id),
  description VARCHAR(4000),
  UNIQUE (name, type_id));
CREATE TABLE netdb.operating_systems (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(400) NOT NULL UNIQUE,
  description VARCHAR(4000));
-- A DHCP option's id is its option code.
CREATE TABLE netdb.dhcp_options (
  id BIGINT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(4000));
CREATE TABLE netdb.dhcp_services (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE,
  description VARCHAR(4000));
CREATE TABLE netdb.defaults (
  name VARCHAR(100) PRIMARY KEY,
  default_value VARCHAR(4000));
CREATE TABLE netdb.log (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  table_name VARCHAR(100) NOT NULL,
  foreign_key BIGINT,
  action VARCHAR(4000),
  base_key BIGINT,
  netid VARCHAR(100));
CREATE TABLE netdb.log_actions (
  netid VARCHAR(100) PRIMARY KEY,
  action VARCHAR(4000));

INSERT INTO netdb.locations (name, description) VALUES ('Main Quad', 'Buildings 1-100'), ('West Campus', NULL);
INSERT INTO netdb.makes (name, description) VALUES ('Acme', 'Acme Computers'), ('Globex', NULL);
INSERT INTO netdb.model_types (name, description) VALUES ('server', 'Servers'), ('workstation', 'Desktops and laptops');
INSERT INTO netdb.models (name, type_id, description) VALUES
  ('R100', (SELECT id FROM netdb.model_types WHERE name = 'server'), 'Rack server'),
  ('W20', (SELECT id FROM netdb.model_types WHERE name = 'workstation'), NULL);
INSERT INTO netdb.operating_systems (name, description) VALUES ('Linux', NULL), ('Windows', NULL);
INSERT INTO netdb.dhcp_options (id, name, description) VALUES
  (3, 'routers', 'Default routers'), (6, 'domain-name-servers', 'DNS servers'), (15, 'domain-name', 'Domain name');
INSERT INTO netdb.dhcp_services (name, description) VALUES ('dynamic', 'Addresses from a pool'), ('fixed', 'One address per node');
INSERT INTO netdb.defaults (name, default_value) VALUES ('domain', 'example.edu'), ('state', 'active');
-- Part 8: full search of users (User_FS_Parameters)
CREATE VIEW netdb.FS_User AS SELECT id, netid, name, active FROM netdb.users WHERE is_user = 1;
-- Full search of admin teams (Admin_Team_FS_Parameters): one row for each of a team's departments,
-- owner groups and members (NULL where it has none); the id is a NUMBER, as Oracle gives it.
CREATE VIEW netdb.FS_AdminTeam AS
  SELECT CAST(t.id AS NUMERIC(19)) id, t.name, t.email, t.phone, t.description comments,
         d.name organization, g.name owner,
         p.name member_name, p.netid member_netid, p.regid member_regid, p.email member_email
  FROM netdb.admin_teams t
  LEFT JOIN netdb.admin_team_departments td ON td.team_id = t.id
  LEFT JOIN netdb.departments d ON d.id = td.department_id
  LEFT JOIN netdb.owners o ON o.record_id = t.id AND o.access_type = 'admin_team'
  LEFT JOIN netdb.groups g ON g.id = o.group_id
  LEFT JOIN netdb.admin_team_members tm ON tm.team_id = t.id
  LEFT JOIN netdb.users p ON p.id = tm.person_id;
-- The team helpdesk (Physics; members alice and bob) beside Part 4's noc (Networking; member Dana Drew).
INSERT INTO netdb.admin_teams (name, email, phone, description) VALUES ('helpdesk', 'help@example.edu', NULL, NULL);
INSERT INTO netdb.admin_team_departments (team_id, department_id) VALUES
  ((SELECT id FROM netdb.admin_teams WHERE name = 'helpdesk'), (SELECT id FROM netdb.departments WHERE name = 'Physics'));
INSERT INTO netdb.admin_team_members (team_id, person_id) VALUES
  ((SELECT id FROM netdb.admin_teams WHERE name = 'helpdesk'), 1), ((SELECT id FROM netdb.admin_teams WHERE name = 'helpdesk'), 2);
-- Full search of domains (Domain_FS_Parameters): one row for each combination of a domain's nameservers,
-- owner, use-as-name and assign groups, administrators (a team, or a person by RegID) and DS records
-- (NULL where it has none); admin_name is "name (netid)", the form that Person parses; the numbers
-- are NUMBERs, as Oracle gives them.
CREATE VIEW netdb.FS_Domain AS
  SELECT CAST(d.id AS NUMERIC(19)) id, d.name domain, d.name fqdn, d.limited, d.delegated, d.comment comments,
         n.name nameserver, g.name owner, gu.name useAsName, ga.name assignNamesIn,
         CAST(COALESCE(t.id, p.id) AS NUMERIC(19)) admin_id, p.regid admin_regid, p.netid admin_netid,
         CASE WHEN p.netid IS NULL THEN p.name ELSE p.name || ' (' || p.netid || ')' END admin_name,
         COALESCE(t.email, p.email) admin_email, t.name ateam,
         CAST(s.key_tag AS NUMERIC(19)) key_tag, CAST(s.algorithm AS NUMERIC(19)) algorithm,
         CAST(s.digest_type AS NUMERIC(19)) digest_type, s.digest, CAST(s.publish AS NUMERIC(19)) publish
  FROM netdb.domains d
  LEFT JOIN netdb.domain_nameservers n ON n.domain_id = d.id
  LEFT JOIN netdb.owners o ON o.record_id = d.id AND o.access_type = 'domain'
  LEFT JOIN netdb.groups g ON g.id = o.group_id
  LEFT JOIN netdb.owners ou ON ou.record_id = d.id AND ou.access_type = 'domain_use'
  LEFT JOIN netdb.groups gu ON gu.id = ou.group_id
  LEFT JOIN netdb.owners oa ON oa.record_id = d.id AND oa.access_type = 'domain_assign'
  LEFT JOIN netdb.groups ga ON ga.id = oa.group_id
  LEFT JOIN netdb.domain_admins a ON a.domain_id = d.id
  LEFT JOIN netdb.admin_teams t ON t.name = a.team
  LEFT JOIN netdb.users p ON p.regid = a.person
  LEFT JOIN netdb.domain_ds_records s ON s.domain_id = d.id;
-- cs.stanford.edu is delegated, administered by alice and the team noc, with a nameserver and a DS record.
UPDATE netdb.domains SET delegated = 1 WHERE name = 'cs.stanford.edu';
INSERT INTO netdb.domain_admins (domain_id, team, person) VALUES
  ((SELECT id FROM netdb.domains WHERE name = 'cs.stanford.edu'), 'noc', NULL),
  ((SELECT id FROM netdb.domains WHERE name = 'cs.stanford.edu'), NULL, 'R0001');
INSERT INTO netdb.domain_nameservers (domain_id, name) VALUES
  ((SELECT id FROM netdb.domains WHERE name = 'cs.stanford.edu'), 'ns1.cs.stanford.edu');
INSERT INTO netdb.domain_ds_records (domain_id, key_tag, algorithm, digest_type, digest, publish) VALUES
  ((SELECT id FROM netdb.domains WHERE name = 'cs.stanford.edu'), 12345, 8, 2, 'AB12', 1);
