/*
 * Remote callback that passes each data event to a local DataCallBack held in _callMeBack. For
 * getCBHashCode and equals, its identity is that target's hashCode, not this object's.
 */
package hec.server;

import hec.csinterface.DataCallBack;
import hec.csinterface.RmiDataCallback;
import hec.event.AbstractDataEvent;

/**
  Simple class used to implement RmiDataCallback by passing
  events on to a plain DataCallBack.
*/

public class RmiDataCallbackImpl extends PortableRmiObject implements RmiDataCallback 
{
  private DataCallBack _callMeBack;

  public RmiDataCallbackImpl(DataCallBack callback)  throws java.rmi.RemoteException
  {
    _callMeBack = callback;
  }

  public void notify(AbstractDataEvent aEvent) throws java.rmi.RemoteException
  {
    _callMeBack.notify(aEvent);
  }
  public void removeCallbackInterface() throws java.rmi.RemoteException
  {
    _callMeBack = null; 
  }
  public int getCBHashCode() throws java.rmi.RemoteException
  {
    return _callMeBack.hashCode();
  }

  public boolean equals(RmiDataCallback cb) throws java.rmi.RemoteException
  {
    if (cb == null)
      return false;
    // Two callbacks count as equal when their targets have the same hashCode, such as two wrappers
    // around one DataCallBack. The check costs one remote call to cb.
    return (cb.getCBHashCode() == _callMeBack.hashCode()) ;
  }
}
