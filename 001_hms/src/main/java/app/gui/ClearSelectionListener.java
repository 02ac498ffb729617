/*
 * Clears the shared DataManager selection by setting it to null, naming MainFrame2 as the class
 * that made the change.
 */
package app.gui;

import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener {
    final MainFrame2 owner;
    
    ClearSelectionListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        DataManager.setSelection(null, MainFrame2.class);
    }
}
