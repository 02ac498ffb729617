/*
 * Enables the Remove button only while a row of the selected table is selected, then lets
 * MoverDialog2 refresh its mover buttons.
 */
package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectedTableSelectionListener implements ListSelectionListener {

    final MoverDialog2 moverDialog;

    SelectedTableSelectionListener(MoverDialog2 moverDialog) {
        this.moverDialog = moverDialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still adjusting are skipped, so both updates run
        // once per finished change.
        if (e.getValueIsAdjusting())
            return;
        MoverDialog2.getRemoveButton(this.moverDialog).setEnabled(this.moverDialog._selectedTable.getSelectedRow() != -1);
        this.moverDialog.updateMoverButtons();
    }

}
