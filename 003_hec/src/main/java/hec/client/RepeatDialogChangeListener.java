/*
 * Refreshes the repeat dialog's message text on every change event from the component it is
 * attached to.
 */
package hec.client;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepeatDialogChangeListener implements ChangeListener {
    final RepeatDialog dialog;

    RepeatDialogChangeListener(RepeatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        dialog.updateMsgText();
    }
}
