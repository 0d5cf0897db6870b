package stanford.netdb.directory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import stanford.netdb.util.Property;

/**
 * A Directory read from the text file named by the property directory.file (or the property a
 * subclass names). Each line is
 * "key|uid|name"; blank lines and lines starting with '#' are skipped. The name is everything
 * after the second '|'. The file is read once, by init(); connect() and disconnect() do nothing.
 * A key with no record gives null from lookup_exact and an empty Vector from the other lookups,
 * which is what sends Queued_Directory on to its backup directory.
 */
public class Flat_File extends Directory
{
  private List<Directory_Record> records = List.of();
  private final String file_property;

  public Flat_File() { this("directory.file"); }

  /**
   * A Flat_File whose file is named by another property, for a second directory beside the main
   * one.
   */
  protected Flat_File(String file_property) { this.file_property = file_property; }

  @Override
  public void init() throws Exception
  {
    String file = Property.fetch_as_String(file_property);
    if (file == null) { throw new Exception("Flat_File needs the property " + file_property + "."); }
    List<Directory_Record> read = new ArrayList<>();
    int line_number = 0;
    for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8))
    {
      line_number++;
      if (line.isBlank() || line.startsWith("#")) { continue; }
      String[] fields = line.split("\\|", 3);
      if (fields.length < 3) { throw new Exception(file + ":" + line_number + ": expected key|uid|name"); }
      read.add(new Directory_Record(fields[0].trim(), fields[1].trim(), fields[2].trim()));
    }
    records = List.copyOf(read);
  }

  @Override
  public void connect(Object connection) { }

  @Override
  public void disconnect() { }

  /** The record with exactly this key, or null when there is none. */
  @Override
  public Directory_Record lookup_exact(String id)
  {
    for (Directory_Record r : records) { if (r.key().equals(id)) { return r; } }
    return null;
  }

  /** The records whose key contains the text. */
  @Override
  public Vector<Directory_Record> lookup_by_key(String key)
  {
    return select(r -> key != null && r.key().contains(key));
  }

  /** The records whose name matches exactly. */
  @Override
  public Vector<Directory_Record> lookup_by_name(String name)
  {
    return select(r -> r.name().equals(name));
  }

  /** The records with exactly this UID. */
  @Override
  public Vector<Directory_Record> lookup_by_UID(String uid)
  {
    return select(r -> r.uid().equals(uid));
  }

  private Vector<Directory_Record> select(Predicate<Directory_Record> test)
  {
    Vector<Directory_Record> found = new Vector<>();
    for (Directory_Record r : records) { if (test.test(r)) { found.add(r); } }
    return found;
  }

}
