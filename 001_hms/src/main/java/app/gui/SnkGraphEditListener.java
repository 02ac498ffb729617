/*
 * Edit-button handler that calls showProperties on whichever results panel the setup task's window
 * holds at click time.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnkGraphEditListener implements ActionListener {
    final SnkGraphWindowSetup initializer;

    SnkGraphEditListener(SnkGraphWindowSetup initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent e) {
        this.initializer.window.resultsPanel.showProperties();
    }
}
