/*
 * When the location selection in the load workspace dialog settles, clears the workspace list and
 * refills it with workspace names fetched over RMI for the chosen location. The list is cleared
 * before the checks, so a missing remote app, no selected location or a printed RemoteException
 * all leave it empty.
 */
package hec.client;

import hec.model.WatershedLocation;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class WorkspaceLocationSelectionListener
  implements ListSelectionListener
{
  WorkspaceLocationSelectionListener(JDialogLoadWorkspace dialog) {
    this.dialog = dialog;
  }

  public void valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting())
      return;
    dialog.jListAvailableWorkspaces.deleteCells();

    if (dialog._rmiApp == null) {
      System.out.println("null rmiapp");
      return;
    }
    WatershedLocation location = (WatershedLocation)dialog.jListAvailableLocations.getSelectedValue();
    if (location == null) {
      System.out.println("no location selected");
      return;
    }
    try {
      // The finally block always restores the default
      // cursor.
      dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // The query directory is the location's directory with the base workspace subdirectory
      // appended as plain text, so /data/loc plus /wksp gives /data/loc/wksp; no separator is
      // inserted.
      String choice = location.getDirectory();
      String sub = ClientApp.app().getBaseWkspDirectory();
      if (sub != null)
        choice = choice.concat(sub);

      Vector names = dialog._rmiApp.getWorkspaces(ClientApp.app().getUser(), choice);

      dialog.setAvailableWorkspaces(names);
      dialog.jListAvailableWorkspaces.updateSelection(0, 0, false, false);
    } catch (RemoteException re) {
      System.out.println("RMI Error getting list of watershed from Server. " + re);
    } finally {
      dialog.setCursor(Cursor.getDefaultCursor());
    }
  }

  final JDialogLoadWorkspace dialog;
}
