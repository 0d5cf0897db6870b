// Stand-in for the local site's backup (source) directory, which a real site reaches as an LDAP
// server; not a real directory service.
package site;

import stanford.netdb.directory.Flat_File;

/**
 * The local site's backup directory (directory.backup.class=site.Backup_Directory): the people
 * file named by directory.backup.file, read as Flat_File reads its own.
 */
public class Backup_Directory extends Flat_File
{
  public Backup_Directory() { super("directory.backup.file"); }
}
