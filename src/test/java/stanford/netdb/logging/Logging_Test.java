/*
 * Tests File_Logger and Syslog_Handler, both set up only through system properties. The system
 * properties are cloned when each test instance is made, and restored after each test. The file
 * test reads both log files back. The syslog tests bind a loopback UDP socket as the server and
 * read the datagram the handler sends.
 */
package stanford.netdb.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File_Logger and Syslog_Handler delivering records.
 */
class Logging_Test
{
  @TempDir Path dir;
  /**
   * Taken before the test changes anything; restore puts the whole set back, so settings don't
   * leak between tests.
   */
  private final Properties saved = (Properties) System.getProperties().clone();

  @AfterEach
  void restore() { System.setProperties(saved); }

  @Test
  void file_logger_writes_to_its_path_and_backup_one_to_the_backup_path() throws Exception
  {
    System.setProperty("logging.formatter.class", "java.util.logging.SimpleFormatter");
    Path main = dir.resolve("main.log"), backup = dir.resolve("backup.log");
    System.setProperty("backup_logging.file_logger.path", backup.toString());

    // The logger built with false writes to the backup path set just above.
    Logger[] loggers = { new File_Logger(main.toString()), new File_Logger(false) };
    // Even a finest message reaches the main file.
    loggers[0].finest("to main");
    loggers[1].warning("to backup");
    // Closing the handlers flushes them before the files are read.
    for (Logger logger : loggers) for (Handler handler : logger.getHandlers()) handler.close();

    assertTrue(Files.readString(main).contains("to main"));
    assertTrue(Files.readString(backup).contains("to backup"));
  }

  @Test
  void syslog_handler_sends_the_record_with_its_priority_and_id() throws Exception
  {
    InetAddress local = InetAddress.getByName("127.0.0.1");
    // Port 0 picks a free port, and the five second timeout makes receive fail rather than hang.
    try (DatagramSocket server = new DatagramSocket(0, local))
    {
      server.setSoTimeout(5000);
      System.setProperty("logging.syslog.host", "127.0.0.1");
      System.setProperty("logging.syslog.port", "" + server.getLocalPort());
      System.setProperty("logging.syslog.ID_string", "test");
      System.setProperty("logging.syslog.facility", "user");

      Syslog_Handler handler = new Syslog_Handler();
      // The formatter returns the bare message, so the datagram holds only priority, ID and
      // message.
      handler.setFormatter(new Formatter() { @Override public String format(LogRecord r) { return r.getMessage(); } });
      handler.publish(new LogRecord(Level.INFO, "hello"));

      DatagramPacket packet = new DatagramPacket(new byte[512], 512);
      server.receive(packet);
      // USER (1) * 8 + INFO (6)
      assertEquals("<14>test: hello", new String(packet.getData(), 0, packet.getLength()));
    }
  }

  @Test
  void syslog_handler_on_a_fixed_local_port_sends_again_after_a_send_error() throws Exception
  {
    InetAddress local = InetAddress.getByName("127.0.0.1");
    int port, local_port;
    // Both sockets only reserve two free ports and are closed at once: a's port becomes the syslog
    // port, b's the handler's fixed local port.
    try (DatagramSocket a = new DatagramSocket(0, local); DatagramSocket b = new DatagramSocket(0, local))
    {
      port = a.getLocalPort();
      local_port = b.getLocalPort();
    }
    System.setProperty("logging.syslog.host", "127.0.0.1");
    System.setProperty("logging.syslog.port", "" + port);
    System.setProperty("logging.syslog.local_port", "" + local_port);
    Syslog_Handler handler = new Syslog_Handler();
    handler.setFormatter(new Formatter() { @Override public String format(LogRecord r) { return r.getMessage(); } });

    // No syslog server yet: the first datagram is refused, so the second send fails.
    handler.publish(new LogRecord(Level.INFO, "lost"));
    // Neither failed send may throw out of publish.
    handler.publish(new LogRecord(Level.INFO, "lost"));
    // A server is now bound on the port that received nothing so far.
    try (DatagramSocket server = new DatagramSocket(port, local))
    {
      server.setSoTimeout(5000);
      handler.publish(new LogRecord(Level.INFO, "hello"));

      DatagramPacket packet = new DatagramPacket(new byte[512], 512);
      server.receive(packet);
      // Only the end is checked, since the prefix comes from the default facility and ID here.
      assertTrue(new String(packet.getData(), 0, packet.getLength()).endsWith(": hello"));
    }
    handler.close();
  }
}
