/*
 * Forwards remote workspace notifications (data, manager, user and map add/remove events) to a
 * local WkspCallBack held only through a weak reference. Because the reference is weak, this
 * remote object does not keep the local callback alive. Once the target is collected or cleared,
 * notifications are silently dropped. When RMI reports that no remote references remain, a
 * WorkspaceWatchdog runs on the Swing event thread, or directly in command-line mode.
 */
package hec.server;

import hec.client.ClientApp;
import hec.csinterface.RmiFileCallBack;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.WkspCallBack;
import hec.map.MapIdentifier;
import hec.model.ManagerProxy;

import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.rmi.server.Unreferenced;
import java.util.Date;

import javax.swing.SwingUtilities;

public class RmiWkspCallBackImpl extends PortableRmiObject implements RmiWkspCallBack, Unreferenced {


   public RmiWkspCallBackImpl(WkspCallBack callMeBack) throws RemoteException {
      _callMeBackRef = new WeakReference(callMeBack);
   }

   @Override
   public void dataChanged() throws RemoteException {
      WkspCallBack cb = getCallBack();

      if (cb == null) {
         return;
      }

      if (cb != null) {
         cb.dataChanged();
      }
   }

   @Override
   public void managerChanged(int event, ManagerProxy manager, String dataType) throws RemoteException {
      WkspCallBack cb = getCallBack();

      if (cb == null) {
         return;
      }

      if (cb != null) {
         cb.managerChanged(event, manager, dataType);
      }
   }

   @Override
   public void userChanged(String changeType, String userName) throws RemoteException {
      WkspCallBack cb = getCallBack();

      if (cb == null) {
         return;
      }

      if (cb != null) {
         cb.userChanged(changeType, userName);
      }
   }

   @Override
   public void mapAdded(MapIdentifier mapId) throws RemoteException {
      WkspCallBack cb = getCallBack();

      if (cb == null) {
         return;
      }

      if (cb != null) {
         cb.mapAdded(mapId);
      }
   }

   @Override
   public void mapRemoved(MapIdentifier mapId) throws RemoteException {
      WkspCallBack cb = getCallBack();

      if (cb == null) {
         return;
      }

      if (cb != null) {
         cb.mapRemoved(mapId);
      }
   }

   /**
    * After this, getCallBack returns null and every later notification is dropped; no shown method
    * sets the reference again.
    */
   public void removeCallbackInterface() throws RemoteException {
      _callMeBackRef = null;
   }

   /**
    * Reports the wrapped callback's hash, so two remote wrappers of the same callback give equal
    * values. It falls back to this object's own hash once the callback is gone.
    */
   public int getCBHashCode() throws RemoteException {
      WkspCallBack callee = getCallBack();

      if (callee == null) {
         return hashCode();
      }

      return callee.hashCode();
   }

   /**
    * Makes a remote call on o and compares its reported callback hash with the local callback's
    * hash. Returns false when no local callback remains.
    */
   public boolean equals(RmiFileCallBack o) throws RemoteException {
      WkspCallBack callee = getCallBack();

      if (callee == null) {
         return false;
      }

      return o.getCBHashCode() == callee.hashCode();
   }

   @Override
   public void unreferenced() {
      System.out.println("unreferenced called:" + new Date());
      Runnable r = new WorkspaceWatchdog(this);

      if (!ClientApp.app().isCommandLine()) {
         SwingUtilities.invokeLater(r);
      } else {
         r.run();
      }
   }


   /**
    * Returns null both after removeCallbackInterface and after the garbage collector has cleared
    * the weak reference.
    */
   public WkspCallBack getCallBack() {
      if (_callMeBackRef == null) {
         return null;
      }

      return (WkspCallBack) _callMeBackRef.get();
   }


   protected WeakReference _callMeBackRef;
}
