/*
 * Sends the chooser's window-closing event to its handleWindowClosing method. Events from any
 * other window source are ignored.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens for the closing of the chooser window.
 */
class RemoteFileChooserWindowListener extends WindowAdapter {
    final RemoteFileChooser chooser;

    RemoteFileChooserWindowListener(RemoteFileChooser chooser) {
        this.chooser = chooser;
    }

    public void windowClosing(WindowEvent e) {
        if (e.getSource() == chooser) {
            chooser.handleWindowClosing(e);
        }
    }
}
