/*
 * Forwards each action event to the frame's discard method, ignoring the event's contents.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiscardListener implements ActionListener {
    final MainFrame2 frame;

    DiscardListener (MainFrame2 frame) {
        this.frame = frame;
    }

    public void actionPerformed (ActionEvent evt) {
        frame.discard ();
    }
}
