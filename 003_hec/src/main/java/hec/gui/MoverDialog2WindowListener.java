/*
 * Window adapter that calls closeDialog when a closing event comes from its own dialog; closing
 * events from any other source are ignored.
 */
package hec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MoverDialog2WindowListener extends WindowAdapter {

    final MoverDialog2 dialog;

    MoverDialog2WindowListener(MoverDialog2 md2) {
        dialog = md2;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        if (e.getSource() == dialog)
            dialog.closeDialog();
    }
}
