/*
 * Opens the routing table by calling the frame's showRoutingTable on every action event, without
 * reading the event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RoutingTableListener implements ActionListener {
    final MainFrame2 frame;
    RoutingTableListener (MainFrame2 frame) {
        this.frame = frame;
    }
    public void actionPerformed (ActionEvent evt) {
        frame.showRoutingTable ();
    }
}
