/*
 * Opens the diversion table by calling the frame's showDiversionTable on every action event,
 * without reading the event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiversionTableListener implements ActionListener {
    final MainFrame2 frame;
    DiversionTableListener (MainFrame2 frame) {
        this.frame = frame;
    }
    public void actionPerformed (ActionEvent evt) {
        frame.showDiversionTable ();
    }
}
