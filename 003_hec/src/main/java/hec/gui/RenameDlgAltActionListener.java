/*
 * Forwards any action event to the dialog's handleCancel, passing null instead of the event.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameDlgAltActionListener implements ActionListener {

    final RenameDlg dlg;

    RenameDlgAltActionListener(RenameDlg rd) {
        dlg = rd;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dlg.handleCancel(null);
    }
}
