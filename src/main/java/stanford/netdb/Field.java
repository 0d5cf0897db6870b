package stanford.netdb;

/**
 * The record fields that flag_field_as_defined(Field) can mark as defined (read, possibly as
 * null), so that reading them does not complete the record from the datastore.
 */
public enum Field
{
  ACCESS_GROUP,
  ACTIVE,
  ADDRESS,
  ADMIN,
  ALL_GROUPS,
  ALL_RECORDS,
  COMMENT,
  CREATE_NAMES,
  DEFAULT_ACCESS,
  DEFAULT_DOMAIN,
  DEFAULT_GROUP,
  DELEGATED,
  DENY_DHCP,
  DENY_DNS,
  DEPARTMENT,
  DIR_ID,
  DISPLAY_NAME,
  DS_RECORD,
  EMAIL,
  IDENTITY,
  LAST_LOGIN,
  LAST_NAME,
  LIMITED,
  MEMBER,
  NAME,
  NAMESERVER,
  NETID,
  OAUTH_ID,
  OWNER,
  PHONE,
  PRIMARY,
  PRIVILEGE,
  RANK,
  REG_ID,
  RESERVED,
  RESERVED_BY,
  STARTING_ADDRESS,
  USE_AS_NAME
}
