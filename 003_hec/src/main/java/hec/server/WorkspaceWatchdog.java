package hec.server;

import hec.client.ClientApp;
import hec.csinterface.RmiApp;

/**
 * Contains a means to run a thread that monitors whether workspace is active.
 *<p>
 * <p>Title: WorkspaceWatchdog</p>
 *
 */
class WorkspaceWatchdog implements Runnable {
  final RmiWkspCallBackImpl owner;

  WorkspaceWatchdog(RmiWkspCallBackImpl owner)
  {
    this.owner = owner;
  }
  public void run()
  {
    // This call's result is not used.
    ClientApp.app();
    // No workspace means nothing to watch, so the client exits with status 1.
    if (ClientApp.Workspace() == null)
    {
      System.out.println("unreferenced: No watershed. Exiting application");
      System.exit(1);
    }
    RmiApp rmiApp = ClientApp.app().getAppServer();

    try { // try to access the app. throw an exception if not possible
      // Only reachability is checked; the status text is not used.
      rmiApp.getStatusString(0);
      // if app can't be reached, displays msg and exit.
    }
    catch (Exception ex)
    {
      System.out.println(
          "unreferenced: caught exception on getting status from Server " +
          ex);
      System.out.println("unreferenced: no Application Server. Shutting down");
      ClientApp.app().postError(
          "Application Server appears to be down.  Shutting down.",
          "Communications Error");
      // Exit status 2 marks an unreachable application server, apart from status 1 for no
      // workspace.
      System.exit(2);
    }
  }
}
