/*
 * Replaces the shared DataManager selection with the elements that getElements returns for
 * ComponentType.UNSPECIFIED from the selected basin, naming MainFrame2 as the source of the
 * change.
 */
package app.gui;

import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinSelectionListener implements ActionListener {
    final MainFrame2 owner;
    
    BasinSelectionListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (owner.getSelectedBasinModel() != null) {
            Basin basic = owner.getSelectedBasinModel().basin();
            // A missing basin model and a model whose basin is null are handled alike: both clear
            // the selection by passing null.
            if (basic != null)
                DataManager
                    .setSelection(basic.getElements(ComponentType.UNSPECIFIED), MainFrame2.class);
            else
                DataManager.setSelection(null, MainFrame2.class);
        } else
            DataManager.setSelection(null, MainFrame2.class);
    }
}
