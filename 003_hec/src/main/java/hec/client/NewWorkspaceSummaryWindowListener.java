/*
 * Sets the summary dialog's return code to 1 when the user closes it from the window frame; the
 * listener does not close anything itself.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NewWorkspaceSummaryWindowListener extends WindowAdapter {
    final NewWorkspaceSummaryDialog dialog;

    NewWorkspaceSummaryWindowListener(NewWorkspaceSummaryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        dialog._returnCode = 1;
    }
}
