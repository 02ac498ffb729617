package hec.server;

import hec.csinterface.RmiFileCallBack;
import hec.lang.CallbackException;

import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Notify call backs when a change occurs in RmiFileImpl.
 *<p>
 * <p>Title: FileCallbackNotifier</p>
 *
 *
 * Class used to notify call backs when a change occurs in RmiFileImpl
 *
 */
public class FileCallbackNotifier
  implements Runnable
{

  private String message;
  /**
   * Only RmiFileCallBack entries are allowed; another type makes the cast fail before any notify
   * call.
   */
  private Vector<RmiFileCallBack> callBacks;
  final RmiFileImpl fileImpl;

  /**
   * constructor.
   * @param message String
   * @param callBacks Vector
   */
  public FileCallbackNotifier(RmiFileImpl fileImpl,String message,
                              Vector callBacks)
  {
    this.fileImpl = fileImpl;
    this.message = message;
    this.callBacks =  callBacks;
  }

  /**
   * run notify call back thread.
   */
  public void run()
  {
    if(RmiFileImpl._debug) System.out.println("Notifier.run:msg="+message);
    if(RmiFileImpl._debug) System.out.println(fileImpl.getPath() + " Notifier.run:have "+callBacks.size()+" to notify");
    // Locks the list shared with the caller so that removals through the iterator do not clash
    // with other changes.
    synchronized (callBacks){
      for(Iterator i =  callBacks.iterator();i.hasNext();) {
        RmiFileCallBack fileCallBack = (RmiFileCallBack)i.next();
        try {
          fileCallBack.notify(message);
        }
        catch (ConnectException ex) {
          if(RmiFileImpl._debug) System.out.println(fileImpl.getPath() + " RMI connect error with rmi file call back  " + ex);
          if(RmiFileImpl._debug) ex.printStackTrace(System.out);
          i.remove(); // remove item via the iterator
        }
        catch (RemoteException ex) {
          System.out.println(fileImpl.getPath() + " RMI Error with rmi file call back  " + ex);
          if (RmiFileImpl._debug) ex.printStackTrace(System.out);
          i.remove(); // remove item via the iterator
        }
        catch (CallbackException ex){
          i.remove(); // remove item via the iterator
        }
        catch (Exception ex) {
          System.out.println(fileImpl.getPath() + " Error with rmi file call back " + ex);
          if(RmiFileImpl._debug) ex.printStackTrace(System.out);
          i.remove(); // remove item via the iterator
        }
      }
    }
    if(RmiFileImpl._debug) System.out.println("Notifier.run:done. msg="+message);
  }
}
