/*
 * When the file chooser's directory changes, this tells the accessory and then asks it to select a
 * shortcut.
 */
package hec.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ShortcutsDirectoryListener implements PropertyChangeListener {
    final ShortcutsAccessory accessory;

    ShortcutsDirectoryListener(ShortcutsAccessory accessory) {
        this.accessory = accessory;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only the directoryChanged property is acted on; every other property change is ignored.
        if (event.getPropertyName().equals("directoryChanged")) {
            ShortcutsAccessory.onDirectoryChanged(accessory);
            accessory.selectShortCut();
        }
    }
}
