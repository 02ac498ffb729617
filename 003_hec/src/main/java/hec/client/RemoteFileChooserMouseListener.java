/*
 * Turns mouse clicks on the remote file chooser's file list into single- or double-click actions
 * on the chooser.
 */
package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RemoteFileChooserMouseListener extends MouseAdapter {

    final RemoteFileChooser chooser;

    RemoteFileChooserMouseListener( RemoteFileChooser chooser ) {
        this.chooser = chooser;
    }

    public void mouseClicked( MouseEvent e ) {
        if ( e.getSource() == chooser.listFiles ) {
            // A click count of 2 or more counts as a double click. Clicks on any other component
            // are ignored.
            if ( e.getClickCount() > 1 ) {
                chooser.handleDoubleClick();
            } else {
                chooser.handleSingleClick();
            }
        }
    }

}
