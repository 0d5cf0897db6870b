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

-- Part 8: full search of users (User_FS_Parameters)
CREATE VIEW netdb.FS_User AS SELECT id, netid, name, active FROM netdb.users;
