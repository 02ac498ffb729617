/*
 * Deletes an array of locations through the DAO on a SwingWorker background thread and then
 * restores the editor's state. doInBackground disables the delete buttons, records the table's
 * previous row, and deletes each location in turn, collecting the text of every failure in
 * errorMessage. done runs after doInBackground finishes. It re-enables the buttons, shows any
 * collected errors, and refreshes the catalog. It then either reselects the recorded row or clears
 * the selection and detail panels.
 */
package hec.dataui.location.awt;

import hec.data.location.LocationTemplate;
import hec.db.DbIoException;

import java.sql.SQLException;
import java.util.List;

import javax.swing.SwingWorker;

import rma.util.RMAIO;

/**
 * Asynchronous delete of locations
 *
 */
class LocationDeleteWorker  extends SwingWorker<Void,Integer> {
	/**
	 * Stays null while every delete succeeds; done treats any non-null value as "at least one
	 * delete failed".
	 */
	String errorMessage = null;
	LocationDao dao;
	LocationTemplate[] locations;
	/**
	 * Row selected before the deletes; done restores it only when no delete failed.
	 */
	List previousSelection = null;
	final LocationEditor editor;

	LocationDeleteWorker(LocationEditor editor, LocationDao dao, LocationTemplate[] locations) {
		super();
		this.editor = editor;
		this.dao = dao;
		this.locations = locations;
	}
	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#doInBackground()
	 */
	protected Void doInBackground() throws Exception {
		editor.setEnableDeleteButtons(false);
		previousSelection = editor._locationTablePanel.getPreviousRow();
		for (int i = 0; i < locations.length; ++i) {
			// Cancelling stops before the next delete; locations already deleted here are not
			// restored.
			if (isCancelled()) {
				return null;
			}	
			try {
				dao.delete(locations[i]);
			} catch (DbIoException e) {
				if (errorMessage == null) {
					errorMessage = new String();
				}
				if (e.getCause() instanceof SQLException) {
					SQLException oracleException = (SQLException)e.getCause();
					// A SQLException cause with code 20031 gets a message pointing the user to the
					// button that also deletes time series; any other failure appends the
					// exception's own message.
					if (oracleException.getErrorCode()== 20031 /**ORA-20031:*/) {
						errorMessage += "\n The location " + locations[i].toString() + 
							" has associated time series data. Use Delete Location, Time Series, and Data Button";
					} else {
						errorMessage += "\n Error Deleting Location " + e.getMessage();
					}
				} else {
					errorMessage += "\n Error Deleting Location " + e.getMessage();
				}
			} finally {
				// Percent done after item i: with 5 locations, i=2 gives 2*100/4 = 50. Runs in
				// finally so progress moves on failed deletes too. A single location reports
				// 100 directly.
				setProgress(locations.length > 1 ? i * 100 /(locations.length - 1) : 100);
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#done()
	 */
	@Override
	public void done() {
		editor.setEnableDeleteButtons(true);
		if (errorMessage != null) {
			RMAIO.postError(editor, errorMessage);
		}
		editor.refreshCatalog();
		// With any failure or no earlier row, the selection, detail panels and all four delete
		// buttons are cleared instead of reselecting a row.
		if (previousSelection == null || errorMessage != null) {
			editor._locationTablePanel.clearSelection();
			editor._currentLocation = null;
			editor._locPanel.clear();	
			editor._altPanel.clear();
			editor.deleteButton.setEnabled(false);
			editor.deleteDataButton.setEnabled(false);
			editor.cascadeDeleteButton.setEnabled(false);
			editor.cascadeDeleteDataButton.setEnabled(false);
		} else {
			editor._locationTablePanel.selectRow(previousSelection);
		}
		editor.setModified(false);
	}

}
