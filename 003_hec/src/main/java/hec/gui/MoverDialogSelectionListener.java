package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handle selection events from lists (needed in this case to enable and
 * disable Add and Remove buttons)
 * 
 */
class MoverDialogSelectionListener implements ListSelectionListener {

    final MoverDialog moverDialog;

    MoverDialogSelectionListener(MoverDialog moverDialog) {
        this.moverDialog = moverDialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Each list controls only its own button: Add follows the available list, Remove follows
        // the selected list. Index -1 means nothing is selected.
        if (e.getSource() == this.moverDialog.jList_Available) {
            this.moverDialog.jButton_Add.setEnabled(this.moverDialog.jList_Available.getSelectedIndex() != -1);
        }
        else if (e.getSource() == this.moverDialog.jList_Selected) {
            this.moverDialog.jButton_Remove.setEnabled(this.moverDialog.jList_Selected.getSelectedIndex() != -1);
        }
    }
}
