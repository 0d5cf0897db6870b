/*
 * Checks that clean_remote_exception returns the server's own message from a ServerException that
 * wraps a RemoteException whose cause is the server's exception. It also checks that a bare
 * exception passed with a null logger gives its own message.
 */
package stanford.netdb.exceptions;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.RemoteException;
import java.rmi.ServerException;

import org.junit.jupiter.api.Test;

import stanford.netdb.logging.Silent_Logger;

/**
 * The server's message recovered from what an RMI client catches.
 */
class Exception_Formatter_Test
{
  @Test
  void remote_exception_gives_the_server_message()
  {
    Exception server = new Exception("State 'x' does not exist");
    // Two layers of wrapping; only the innermost cause carries the text to recover.
    Exception wrapped = new ServerException("RemoteException occurred in server thread", new RemoteException("call", server));
    assertEquals("State 'x' does not exist", Exception_Formatter.clean_remote_exception(wrapped, new Silent_Logger(), "database"));
    // A null logger is accepted.
    assertEquals("State 'x' does not exist", Exception_Formatter.clean_remote_exception(server, null, "database"));
  }
}
