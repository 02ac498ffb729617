/*
 * Re-applies the available-table filter in the owning MoverDialog2 after each insertion into or
 * removal from the available filter field, passing the field's whole current text each time.
 */
package hec.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class AvailableFilterDocumentListener implements DocumentListener {

    final MoverDialog2 moverDialog;

    AvailableFilterDocumentListener(MoverDialog2 moverDialog) {
        this.moverDialog = moverDialog;
    }

    /**
     * Attribute changes do not alter the text, so they cause no refiltering.
     */
    public void changedUpdate(DocumentEvent evt) {
    }

    public void insertUpdate(DocumentEvent evt) {
        this.moverDialog.filterTable(this.moverDialog._availableTable, this.moverDialog._filterAvailableTxt.getText());
    }

    public void removeUpdate(DocumentEvent evt) {
        this.moverDialog.filterTable(this.moverDialog._availableTable, this.moverDialog._filterAvailableTxt.getText());
    }

}
