/*
 * Pointer-button handler that switches the setup task's window's results panel to pointer mode,
 * reading that panel at click time.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SrcGraphArrowListener implements ActionListener {
    final SrcGraphWindowSetup initializer;

    SrcGraphArrowListener(SrcGraphWindowSetup initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent e) {
        this.initializer.window.resultsPanel.enablePointerMode();
    }
}
