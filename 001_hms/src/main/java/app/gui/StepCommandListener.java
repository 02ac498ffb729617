/*
 * Asks the main frame to perform step 2 whenever the action fires, without checking any frame
 * state first.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StepCommandListener implements ActionListener {
    final MainFrame2 owner;
    
    StepCommandListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        owner.performStep(2);
    }
}
