/*
 * Opens the surface table by calling the frame's showSurfaceTable on every action event, without
 * reading the event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SurfaceTableListener implements ActionListener {
    final MainFrame2 frame;
    SurfaceTableListener (MainFrame2 frame) {
        this.frame = frame;
    }
    public void actionPerformed (ActionEvent evt) {
        frame.showSurfaceTable ();
    }
}
