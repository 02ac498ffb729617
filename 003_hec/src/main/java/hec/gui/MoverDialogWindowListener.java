/*
 * Window adapter that calls closeDialog when a closing event comes from its own dialog; closing
 * events from any other source are ignored.
 */
package hec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MoverDialogWindowListener extends WindowAdapter {

    final MoverDialog dialog;

    MoverDialogWindowListener(MoverDialog md) {
        dialog = md;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        if (e.getSource() == dialog)
            dialog.closeDialog();
    }
}
