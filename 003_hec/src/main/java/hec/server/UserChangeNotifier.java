package hec.server;

import hec.csinterface.RmiWkspCallBack;

import java.rmi.RemoteException;

/**
 * Notifies the call-back objects (RmiWksp callbacks) that a user has changed
 *<p>
 * <p>Title: UserChangeNotifier</p>
 */

class UserChangeNotifier
    extends Thread {
  final String change;
  final String user;
  final HecRmiWorkspaceImpl workspace;
  /**
   * Constructor
   * @param workspace HecRmiWorkspaceImpl
   * @param threadName String
   * @param user String
   * @param change String
   */
  UserChangeNotifier(HecRmiWorkspaceImpl workspace, String threadName,
                     String user, String change) {
    super(threadName);
    this.workspace = workspace;
    this.user = user;
    this.change = change;
  }

  /**
   * run thread: fires user change --- notify call back objects on user changed and message
   */
  public void run()
  {
    // Holding the callback list lock for the whole loop keeps other users of the list out during
    // the remote calls.
    synchronized (workspace._callBackObjects) {
      System.out.println("fireUserChange: user=" + user + " change=" + change +
                         " Callback count=" +
                         workspace._callBackObjects.size());

      // Iterating from the end lets dead callbacks be removed by index without skipping any.
      for (int i = (workspace._callBackObjects.size()) - 1; i >= 0; i--) {
        RmiWkspCallBack callBack = (RmiWkspCallBack) (workspace.
            _callBackObjects.elementAt(i));
        try {
          callBack.userChanged(user, change);
        }
        catch (RemoteException ex) {
          System.out.println("fireUserChange rmi Exception " + ex);
          workspace._callBackObjects.remove(i); // get rid of dead objects
        }
      }
    }
  }
}
