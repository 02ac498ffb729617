/*
 * Opens the baseflow table by calling the frame's showBaseflowTable on every action event, without
 * reading the event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaseflowTableListener implements ActionListener {
    final MainFrame2 frame;
    BaseflowTableListener (MainFrame2 frame) {
        this.frame = frame;
    }
    public void actionPerformed (ActionEvent evt) {
        frame.showBaseflowTable ();
    }
}
