/*
 * Refills the manager info form each time the manager combo box fires, using the name of the
 * selected manager.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerInfoComboListener implements ActionListener {
    final ManagerInfoDialog dialog;

    ManagerInfoComboListener(ManagerInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The cast expects the combo box to hold strings.
        String mgrName = (String)ManagerInfoDialog.getManagerCombo(dialog).getSelectedItem();
        dialog.fillForm(mgrName);
    }
}
