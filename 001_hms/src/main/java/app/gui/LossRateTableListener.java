/*
 * Opens the loss-rate table by calling the frame's showLossRateTable on every action event,
 * without reading the event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LossRateTableListener implements ActionListener {
    final MainFrame2 frame;
    LossRateTableListener (MainFrame2 frame) {
        this.frame = frame;
    }
    public void actionPerformed (ActionEvent evt) {
        frame.showLossRateTable ();
    }
}
