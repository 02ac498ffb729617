/*
 * Forwards any action event to the dialog's handleRename, passing null instead of the event.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameDlgFirstActionListener implements ActionListener {

    final RenameDlg dlg;

    RenameDlgFirstActionListener(RenameDlg rd) {
        dlg = rd;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dlg.handleRename(null);
    }
}
