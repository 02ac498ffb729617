/*
 * Zoom-button handler that calls enableZoom on whichever results panel the setup task's window
 * holds at click time.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnkGraphZoomListener implements ActionListener {
    final SnkGraphWindowSetup initializer;

    SnkGraphZoomListener(SnkGraphWindowSetup initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent e) {
        this.initializer.window.resultsPanel.enableZoom();
    }
}
