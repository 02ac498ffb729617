/*
 * Delegates to the main frame's resetView on each action; the event object itself is never read.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetViewListener implements ActionListener {
    final MainFrame2 owner;
    
    ResetViewListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        owner.resetView();
    }
}
