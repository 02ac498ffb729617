/*
 * Forwards any action event to the dialog's handleCancel, passing null instead of the event.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameDlgAltActionListener2 implements ActionListener {

    final RenameDlg dlg;

    RenameDlgAltActionListener2(RenameDlg rd) {
        dlg = rd;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dlg.handleCancel(null);
    }
}
