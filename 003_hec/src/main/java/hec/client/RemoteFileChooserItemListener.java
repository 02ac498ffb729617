/*
 * Passes item state changes from the chooser's file list to the chooser; item events from any
 * other source are ignored.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RemoteFileChooserItemListener implements ItemListener {
    final RemoteFileChooser chooser;

    RemoteFileChooserItemListener(RemoteFileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == chooser.listFiles) {
            chooser.listFilesItemStateChanged();
        }
    }
}
