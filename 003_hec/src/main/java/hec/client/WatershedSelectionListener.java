/*
 * When a watershed location is picked in the wizard, the listener clears the workspace table,
 * fetches the workspaces stored under that location from the remote application, and fills the
 * table with them. Nothing is fetched when the remote handle is null, no row is selected, or the
 * first column doesn't hold a WatershedLocation. In those cases the listener stops after deleting
 * the table's cells. A remote failure is printed and skips the refill.
 */
package hec.client;

import hec.model.WatershedLocation;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class WatershedSelectionListener implements ListSelectionListener {
   final SelectWatershedWizardPanel panel;

   WatershedSelectionListener(SelectWatershedWizardPanel wizardPanel) {
      this.panel = wizardPanel;
   }

   @Override
   public void valueChanged(ListSelectionEvent event) {
      if (!event.getValueIsAdjusting()) {
         // The cells are deleted before any check, so every early exit below still leaves the
         // previous location's cells removed.
         SelectWatershedWizardPanel.getWorkspaceTable(this.panel).deleteCells();
         if (this.panel._rmiApp == null) {
            System.out.println("null rmiapp");
         } else {
            int selectedRow = SelectWatershedWizardPanel.getLocationsList(this.panel).getSelectedRow();
            if (selectedRow >= 0) {
               Object value = SelectWatershedWizardPanel.getLocationsList(this.panel).getValueAt(selectedRow, 0);
               if (!(value instanceof WatershedLocation)) {
                  System.out.println("no watershed location selected");
               } else {
                  WatershedLocation location = (WatershedLocation)value;

                  try {
                     // The wait cursor shows while the remote call runs.
                     this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                     String directory = location.getDirectory();
                     String baseWkspDirectory = ClientApp.app().getBaseWkspDirectory();
                     // The base workspace directory is appended by plain concatenation with no
                     // separator added: a location directory "/data/w1" and a base "/wksp" give
                     // "/data/w1/wksp". With no base, the location directory is used as it is.
                     if (baseWkspDirectory != null) {
                        directory = directory.concat(baseWkspDirectory);
                     }

                     Vector workspaces = this.panel._rmiApp.getWorkspaces(ClientApp.app().getUser(), directory);
                     this.panel.setAvailableWorkspaces(workspaces);
                     // After the table is refilled, the cell at row 0, column 0 is selected.
                     SelectWatershedWizardPanel.getWorkspaceTable(this.panel).updateSelection(0, 0, false, false);
                  } catch (RemoteException e) {
                     System.out.println("RMI Error getting list of watershed from Server. " + e);
                  } finally {
                     // Runs on success and on failure alike, so the panel always returns to the
                     // default cursor once the remote call ends.
                     this.panel.setCursor(Cursor.getDefaultCursor());
                  }

               }
            }
         }
      }
   }
}
