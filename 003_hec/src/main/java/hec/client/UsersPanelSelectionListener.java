/*
 * Tells the users panel that its user list selection changed, but only once the selection has
 * stopped adjusting.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class UsersPanelSelectionListener implements ListSelectionListener {
    final UsersPanel panel;

    UsersPanelSelectionListener(UsersPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        if (event.getValueIsAdjusting()) {
            return;
        }

        // The user list itself is passed, so the panel's shared handler knows which list fired.
        UsersPanel.selectionChanged(panel, UsersPanel.getUserList(panel));
    }
}
