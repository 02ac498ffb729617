package hec.server;

import hec.csinterface.RmiLogin;
import hec.rmi.RmiLookup;

import java.rmi.Remote;
import java.util.Vector;

/**
 * Contains a means to register actions into LoginServer.
 *<p>
 * <p>Title: LoginRegistrationTask</p>
 *
 */
class LoginRegistrationTask implements Runnable {
  final int retries;
  final String loginServerName;

  final ControllableServerImpl server;

  /**
   * one way registration thread.  sleeps a while between login attempts
   * if necessary
   *
   * @param retries number of registration attempts to make
   * @param loginServerName ///computer/loginServerName
   */
  LoginRegistrationTask(ControllableServerImpl server, int retries,
                        String loginServerName) {
    this.server=server;
    this.retries = retries;
    this.loginServerName = loginServerName;

    }

  /**
   * registers this server as an RMI login listener w/ the login server
   */
  public void run() {

    Remote remoteObject = null;
    // A failed lookup waits retryCount×3 seconds, so the wait shrinks as retries run out: with 3
    // retries, 9, then 6, then 3 seconds.
    int retryCount = retries;

    while (retryCount > 0) {

      // look up the login server
      System.out.println(server.getName() +
                         " registerLoginListener: looking up loginServer " +
                         loginServerName);
      try {
        remoteObject = RmiLookup.lookup(loginServerName);
      }
      catch (Exception ex) {
        System.out.println(server.getName() +
            " registerLoginListener: LoginServer " + loginServerName +
            " not available ");
        try {
          Thread.currentThread().sleep(retryCount * 3*1000);
        }
        catch (InterruptedException ex1) {
          Thread.currentThread().interrupt();
          return;
        }
        retryCount--;
        continue;   // retry lookup
      }
      // Only RmiLogin objects are accepted; a wrong type uses up a retry with no sleep.
      if (! (remoteObject instanceof RmiLogin)) {
        System.out.println(server.getName() +
                           " registerLoginListener: ERROR " + loginServerName +
                           " isn't an RmiLogin Server");
        retryCount--;
        continue;
      }

      // register with the login server
      try {
        ( (RmiLogin) remoteObject).addRmiLoginListener(server);
        synchronized(server)
        {
          // The vector is created under the server lock so that tasks running side by side create
          // only one.
          if(server._registeredWithLoginServers == null)
              server._registeredWithLoginServers = new Vector();
        }
        server._registeredWithLoginServers.add(loginServerName);
        System.out.println(server.getName() +
                           " registerLoginListener: registered with LoginServer " +
                           loginServerName);
        // One successful registration ends the task; after all retries fail it ends silently.
        break;  // login success
      }
      catch (Exception ex) {
        System.out.println(server.getName() +
                           " registerLoginListener: ERROR registering with LoginServer " + ex);
        retryCount--;
      }

    }  // while
  }
}
