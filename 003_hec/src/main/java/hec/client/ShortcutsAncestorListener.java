/*
 * Restores the shared tooltip delays and saves edited shortcuts when the shortcuts accessory is
 * removed from its ancestor hierarchy.
 */
package hec.client;

import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class ShortcutsAncestorListener implements AncestorListener {
    final ShortcutsAccessory accessory;

    ShortcutsAncestorListener(ShortcutsAccessory accessory) {
        this.accessory = accessory;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        // ToolTipManager is one shared instance, so putting back the saved delays affects every
        // component in the application.
        ToolTipManager.sharedInstance().setDismissDelay(ShortcutsAccessory.getSavedDismissDelay(accessory));
        ToolTipManager.sharedInstance().setInitialDelay(ShortcutsAccessory.getSavedInitialDelay(accessory));

        // Shortcuts are written only when the accessory reports that they changed.
        if (ShortcutsAccessory.isShortcutsChanged(accessory)) {
            ShortcutsAccessory.saveShortcuts(accessory);
        }
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }
}
