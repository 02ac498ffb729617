/*
 * Routes action events on the remote file chooser by their source: the open button, the cancel
 * button and the file list each go to their own handler.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteFileChooserActionListener implements ActionListener {
    final RemoteFileChooser chooser;

    RemoteFileChooserActionListener(RemoteFileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == chooser.buttonOpen) {
            chooser.buttonOpenActionPerformed(event);
        } else if (source == chooser.buttonCancel) {
            chooser.buttonCancelActionPerformed(event);
        } else if (source == chooser.listFiles) {
            chooser.listFilesActionPerformed();
        }
    }
}
