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

CREATE TABLE netdb.users (
  id BIGINT DEFAULT NEXT VALUE FOR netdb.id_seq PRIMARY KEY,
  netid VARCHAR(100) NOT NULL UNIQUE);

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
INSERT INTO netdb.users (id, netid) VALUES (1, 'alice'), (2, 'bob');
INSERT INTO netdb.user_access (user_id, privilege_id, record_id) VALUES
  (1, (SELECT id FROM netdb.privileges WHERE name = 'lab'), NULL);
