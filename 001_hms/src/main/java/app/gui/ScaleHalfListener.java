/*
 * Scales the elements currently selected in DataManager by 0.5 through Basin.scaleElements,
 * passing the selection array as a fixed-size list view backed by that array.
 */
package app.gui;

import hms.model.basin.Basin;
import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

class ScaleHalfListener implements ActionListener {
    final MainFrame2 owner;
    
    ScaleHalfListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e) {
        Basin
            .scaleElements(Arrays.asList(DataManager.getSelectedElements()), 0.5);
    }
}
