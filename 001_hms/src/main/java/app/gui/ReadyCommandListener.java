/*
 * Runs command 9 on the main frame, but only while the frame reports itself ready; otherwise the
 * action is dropped.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadyCommandListener implements ActionListener {
    final MainFrame2 owner;
    
    ReadyCommandListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (owner.isReady())
            owner.runCommand(9);
    }
}
