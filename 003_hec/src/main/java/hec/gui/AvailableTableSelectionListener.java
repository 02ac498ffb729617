/*
 * Keeps the owning MoverDialog2's Add button enabled only while a row of the available table is
 * selected.
 */
package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AvailableTableSelectionListener implements ListSelectionListener {

    final MoverDialog2 moverDialog;

    AvailableTableSelectionListener(MoverDialog2 moverDialog) {
        this.moverDialog = moverDialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still adjusting are skipped, so the button is set
        // once per finished change.
        if (e.getValueIsAdjusting())
            return;
        MoverDialog2.getAddButton(this.moverDialog).setEnabled(this.moverDialog._availableTable.getSelectedRow() != -1);
    }

}
