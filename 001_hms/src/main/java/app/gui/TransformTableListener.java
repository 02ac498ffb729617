/*
 * Opens the transform table by calling the frame's showTransformTable on every action event,
 * without reading the event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransformTableListener implements ActionListener {
    final MainFrame2 frame;
    TransformTableListener (MainFrame2 frame) {
        this.frame = frame;
    }
    public void actionPerformed (ActionEvent evt) {
        frame.showTransformTable ();
    }
}
