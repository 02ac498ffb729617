/*
 * Zoom-button handler that calls enableZoom on whichever results panel the setup task's window
 * holds at click time.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SrcGraphZoomListener implements ActionListener {
    final SrcGraphWindowSetup initializer;

    SrcGraphZoomListener(SrcGraphWindowSetup initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent e) {
        this.initializer.window.resultsPanel.enableZoom();
    }
}
