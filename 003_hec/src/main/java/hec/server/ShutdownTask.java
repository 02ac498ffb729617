package hec.server;

/**
 * Contains a means to shutdown server.
 *<p>
 * <p>Title: ShutdownTask</p>
 *
 */
class ShutdownTask implements Runnable {
  final int delaySeconds;
  final ControllableServerImpl server;
  /**
   * constructor
   * @param delaySeconds int,
   */
  ShutdownTask(ControllableServerImpl server, int delaySeconds) {
    this.server = server;
    this.delaySeconds = delaySeconds;
  }

  /**
   * run shutdown task
   */
  public void run() {
    // wait for the delay
    try {
      // Delay is in seconds; an interrupt ends the wait early and shutdown goes on.
      Thread.currentThread().sleep(delaySeconds * 1000);
    }
    catch (InterruptedException ex1) {
    }
    // deregister from any login servers
    if (server._registeredWithLoginServers != null)
      server.deregisterLoginListener();
    // unbind server
    try {
      System.out.println(server.getName() + " shutdown: shutting down");
      server.unbindServer();
    }
    catch (Exception ex) {}
    // unexport the remote object
    try {
      PortableRmiObject.unexportObject(server, true);
    }
    catch (Exception ex1) {}
    // The JVM exits only when the server was started from main, so an embedded server leaves its
    // host running.
    if (server._startedFromMain) {
      System.exit(0);
    }
  }
}
