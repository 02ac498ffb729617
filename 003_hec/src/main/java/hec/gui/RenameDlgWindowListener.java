/*
 * Hands window-closing events, with the event itself, to the RenameDlg's dialogClosing, but only
 * when the closing window is that same dialog.
 */
package hec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RenameDlgWindowListener extends WindowAdapter {

        final RenameDlg renameDlg;

        RenameDlgWindowListener(RenameDlg renameDlg) {
                this.renameDlg = renameDlg;
        }

        public void windowClosing(WindowEvent evt) {
                if (evt.getSource() == this.renameDlg) {
                        this.renameDlg.dialogClosing(evt);
                }
        }

}
