/*
 * Opens the reservoir table by calling the frame's showReservoirTable on every action event,
 * without reading the event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReservoirTableListener implements ActionListener {
    final MainFrame2 frame;
    ReservoirTableListener (MainFrame2 frame) {
        this.frame = frame;
    }
    public void actionPerformed (ActionEvent evt) {
        frame.showReservoirTable ();
    }
}
