/*
 * Copies the user selected in the add-user dialog's list into the dialog's user name field.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AddUserListSelectionListener implements ListSelectionListener {
    final AddUserJDialog dialog;

    AddUserListSelectionListener(AddUserJDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        // Events fired while the selection is still being dragged are skipped, so the field
        // updates once for each final choice.
        if (listSelectionEvent.getValueIsAdjusting()) {
            return;
        }

        String selected = (String)AddUserJDialog.getUserList(dialog).getSelectedValue();
        if (selected != null) {
            AddUserJDialog.getUserNameField(dialog).setText(selected);
        } else {
            AddUserJDialog.getUserNameField(dialog).setText("");
        }
    }
}
