/*
 * Handles the OK and Cancel commands from the watershed location dialog's button panel and records
 * whether the user canceled.
 */
package hec.admin;

class WatershedLocationCmdListener implements rma.swing.ButtonCmdPanelListener {
        final WatershedLocationDialog dialog;
        
	WatershedLocationCmdListener(WatershedLocationDialog _dialog) {
            dialog = _dialog;
        }

    	/**
    	 * Event IDs are the command ids of the dialog's OK and Cancel buttons.
    	 */
    	public void buttonCmdActionPerformed(java.awt.event.ActionEvent e){
	    // OK closes the dialog only after a successful save, so a failed save leaves it open with
	    // its canceled flag unchanged; Cancel always closes it; other IDs are ignored.
	    switch(e.getID()) {
		case rma.swing.ButtonCmdPanel.OK_CMD:
		    if(dialog.saveForm()) {
			WatershedLocationDialog.setCanceled(dialog, false);
			dialog.setVisible(false);
		    }
		break;
		case rma.swing.ButtonCmdPanel.CANCEL_CMD:
		    WatershedLocationDialog.setCanceled(dialog, true);
		    dialog.setVisible(false);
		break;
	    }
	}
}
