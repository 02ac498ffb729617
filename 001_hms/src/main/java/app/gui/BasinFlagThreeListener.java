/*
 * When a basin is active, copies the flag-three item's state into the basin context, sets flag two
 * true whenever flag three ends up cleared, and refreshes the basin display so the map shows the
 * new flags; otherwise the click is ignored.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasinFlagThreeListener implements ActionListener {
    final MainFrame2 owner;
    
    BasinFlagThreeListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (owner.hasActiveBasin()) {
            owner.getSelectedBasinModel().basin().getContext().setFlagThree(owner.flagThreeItem.isSelected());
            // turning this flag off forces flag two back on
            if (!owner.flagThreeItem.isSelected()) {
                owner.getSelectedBasinModel().basin().getContext().setFlagTwo(true);
            }
            owner.refreshBasinDisplay();
        }
    }
}
