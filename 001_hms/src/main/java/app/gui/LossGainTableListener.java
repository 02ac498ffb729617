/*
 * Opens the loss/gain table by calling the frame's showLossGainTable on every action event,
 * without reading the event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LossGainTableListener implements ActionListener {
    final MainFrame2 frame;
    LossGainTableListener (MainFrame2 frame) {
        this.frame = frame;
    }
    public void actionPerformed (ActionEvent evt) {
        frame.showLossGainTable ();
    }
}
