/*
 * Tells the users panel that its group list selection changed, skipping events fired while the
 * selection is still adjusting.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class UsersPanelSelectionUpdateListener implements ListSelectionListener {
    final UsersPanel panel;

    UsersPanelSelectionUpdateListener(UsersPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        if (event.getValueIsAdjusting()) {
            return;
        }

        // Passing the group list lets the panel's single handler tell group changes apart from
        // user changes.
        UsersPanel.selectionChanged(panel, UsersPanel.getGroupList(panel));
    }
}
