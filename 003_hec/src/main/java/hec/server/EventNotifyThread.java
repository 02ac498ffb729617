package hec.server;

import hec.csinterface.RmiDataCallback;
import hec.event.DataChangeEvent;
import hec.event.LockEvent;

import java.rmi.RemoteException;

/**
 * Contains a means to maniputate threads and fire change event.
 *<p>
 * <p>Title: EventNotifyThread</p>
 *
 *
 * Thread used to notify listeners on a data change
 *
 */
public class EventNotifyThread extends Thread {
  /**
   * Volatile; stopThread also notifies, so a waiting thread wakes up and sees the change.
   */
  volatile boolean running = true;
  final AbstractRmiDataList list;

  /**
   * constructor
   * @param list AbstractRmiDataList
   * @param name String, the tag for AbstractRmiDataList
   */
  public EventNotifyThread(AbstractRmiDataList list, String name) {
    super("RmiDataList.EventNotifyThread " + name);
    this.list = list;
  }

  /**
   * run thread for processing event list (notifying callback)
   */
  public synchronized void run() {
    // Reset at the start of each pass, so an event is fired only once.
    DataListEvent event = null;

    while (running) {
      event = null;

      // synchronize on the list used for notifications.
      synchronized (list._eventList) {
        if (list._eventList.size() > 0) {
          event = (DataListEvent)list._eventList.elementAt(0);
          if (event != null)

            list._eventList.removeElementAt(0);
        }
      }

      if (event != null) {
        switch (event.type) {
          // Types: 0 lock, 1 edit, 2 removal; any other type is dropped.
          case 0: // lock event
            fireLockEvent(event.uid, event.name, event.lock);
            break;
          case 1: // edit event
            fireChangeEvent(event.uid, event.name);
            break;
          case 2: // removal event
            fireRemoveEvent(event.name);
            break;
          default:
            break;
        }
      }

      // Size is checked outside the list lock, so an event added before wait() is handled only
      // after the next notify.
      if (list._eventList.size() < 1) {
        try {
          this.wait();
        } catch (InterruptedException ex1) {
        }
      }
    } //while
  }

  /**
   * stop this thread
   */
  public void stopThread() {
    running = false;
    synchronized (this) {
      this.notify();
    }
  }


  // fire a changed indicator to any changed that might be listeners
  /**
   * fire change event
   * @param uid long, unique identifier
   * @param name String, the name for the object that fires this change event
   */
  private void fireChangeEvent( long uid,String name ) {
    DataChangeEvent evt = new DataChangeEvent(1,uid,name,list.getObjectClass());
    for (int i = 0; i < list._listeners.size(); i++) {
      // Listeners are held as references that can return null; a cleared one is removed here.
      RmiDataCallback cb = list._listeners.get(i).get();
      if (cb != null) {
        try {
          cb.notify(evt);
        }
        catch (RemoteException ex) {
          System.out.println("AbstractRmiDataList.fireChangeEvent:" +
                             "Error with rmi data call back  " + ex);
          ex.printStackTrace();
          list._listeners.remove(i);
          // Step back after a removal so the element that shifted into slot i is not skipped.
          i--;
        }
      }
      else { // the listener is no longer active so remove it.
        list._listeners.remove(i);
        i--;
      }
    }
  }

  /**
   * fire lock event
   * @param uid long, unique identifier
   * @param name String, the name for the object that fires the lock event
   * @param lock boolean, whether locked or not
   */
  private void fireLockEvent( long uid,String name,boolean lock ) {
    LockEvent evt = new LockEvent(uid,name,list.getObjectClass(),lock);
    for (int i = 0; i < list._listeners.size(); i++) {
      RmiDataCallback cb = list._listeners.get(i).get();
      if (cb != null) {
        try {
          cb.notify(evt);
        }
        catch (RemoteException ex) {
          System.out.println("AbstractRmiDataList.fireChangeEvent:" +
                             "Error with rmi data call back  " + ex);
          ex.printStackTrace();
          list._listeners.remove(i);
          i--;
        }
      }
      else { // the listener is no longer active so remove it.
        list._listeners.remove(i);
        i--;
      }
    }
  }

  /**
   * fire remove event
   * @param name String, the name for the object that fires the remove event
   */
  private void fireRemoveEvent( String name ) {
    // Removal events carry -99 as uid.
    DataChangeEvent evt = new DataChangeEvent(2,-99,name,list.getObjectClass());
    for (int i = 0; i < list._listeners.size(); i++) {
      RmiDataCallback cb = list._listeners.get(i).get();
      if (cb != null) {
        try {
          cb.notify(evt);
        }
        catch (RemoteException ex) {
          System.out.println("AbstractRmiDataList.fireChangeEvent:" +
                             "Error with rmi data call back  " + ex);
          ex.printStackTrace();
          list._listeners.remove(i);
          i--;
        }
      }
      else { // the listener is no longer active so remove it.
        list._listeners.remove(i);
        i--;
      }
    }
  }




}
