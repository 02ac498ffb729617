/*
 * Re-applies the selected-table filter in the owning MoverDialog2 after each insertion into or
 * removal from the selected filter field, passing the field's whole current text.
 */
package hec.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SelectedFilterDocumentListener implements DocumentListener {

    final MoverDialog2 moverDialog;

    SelectedFilterDocumentListener(MoverDialog2 moverDialog) {
        this.moverDialog = moverDialog;
    }

    /**
     * Attribute changes leave the text as it is, so no filtering is done for them.
     */
    public void changedUpdate(DocumentEvent evt) {
    }

    public void insertUpdate(DocumentEvent evt) {
        this.moverDialog.filterTable(this.moverDialog._selectedTable, this.moverDialog._filterSelectedTxt.getText());
    }

    public void removeUpdate(DocumentEvent evt) {
        this.moverDialog.filterTable(this.moverDialog._selectedTable, this.moverDialog._filterSelectedTxt.getText());
    }

}
