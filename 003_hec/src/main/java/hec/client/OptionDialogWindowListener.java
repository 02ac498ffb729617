/*
 * Passes a window-closing event to the option dialog's closing handler only when the dialog itself
 * is the event's source.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OptionDialogWindowListener extends WindowAdapter {
    final OptionDialog dialog;

    OptionDialogWindowListener(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        if (event.getSource() == dialog) {
            dialog.thisWindowClosing(event);
        }
    }
}
