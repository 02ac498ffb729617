/*
 * Tells the manager chooser panel when the selection in its ID table has settled.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ManagerChooserSelectionListener2 implements ListSelectionListener {
    final ManagerChooserPanel panel;

    ManagerChooserSelectionListener2(ManagerChooserPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Events fired while the selection is still being dragged are skipped.
        if (event.getValueIsAdjusting()) {
            return;
        }

        Object source = event.getSource();

        // The null check covers a panel whose ID table is not built yet, and events from any other
        // selection model are ignored.
        if (panel._idTable != null && source == panel._idTable.getSelectionModel()) {
            panel.idSelectionChanged();
        }
    }
}
