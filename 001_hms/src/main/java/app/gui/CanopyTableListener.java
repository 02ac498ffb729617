/*
 * Opens the canopy table by calling the frame's showCanopyTable on every action event, without
 * reading the event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CanopyTableListener implements ActionListener {
    final MainFrame2 frame;
    CanopyTableListener (MainFrame2 frame) {
        this.frame = frame;
    }
    public void actionPerformed (ActionEvent evt) {
        frame.showCanopyTable ();
    }
}
