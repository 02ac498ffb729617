package hec.admin;

class WatershedLocationCmdListener implements rma.swing.ButtonCmdPanelListener {
        final WatershedLocationDialog dialog;
        
	WatershedLocationCmdListener(WatershedLocationDialog _dialog) {
            dialog = _dialog;
        }

    	/**
    	 * Event IDs match the ButtonCmdPanel(12) mask: 8 is OK, 4 is Cancel.
    	 */
    	public void buttonCmdActionPerformed(java.awt.event.ActionEvent e){
	    switch(e.getID()) {
		case 8: // OK
		    // The dialog stays open if saving fails.
		    if(dialog.saveForm()) {
			WatershedLocationDialog.setCanceled(dialog, false);
			dialog.setVisible(false);
		    }
		break;
		case 4: // Cancel
		    WatershedLocationDialog.setCanceled(dialog, true);
		    dialog.setVisible(false);
		break;
	    }
	}
}
