/*
 * Loads the selected shortcut into the accessory's editor: it enables delete, writes the alias
 * text with any color prefix and points the file chooser at the shortcut's path.
 */
package hec.client;

import java.io.File;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ShortcutsSelectionListener implements ListSelectionListener {
    final ShortcutsAccessory accessory;

    ShortcutsSelectionListener(ShortcutsAccessory accessory) {
        this.accessory = accessory;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // The updating flag stays set for the whole body and is cleared in finally. Any nested
        // call made during these updates returns at once, and neither an early return nor an
        // exception leaves the flag set.
        if (ShortcutsAccessory.isUpdating(accessory)) {
            return;
        }

        ShortcutsAccessory.setUpdating(accessory, true);

        try {
            int dex = ShortcutsAccessory.getShortcutList(accessory).getSelectedIndex();
            // Index -1 means nothing is selected, so delete is disabled and the form is left as it
            // was.
            if (dex == -1) {
                ShortcutsAccessory.getDeleteButton(accessory).setEnabled(false);
                return;
            }

            ShortcutsAccessory.getDeleteButton(accessory).setEnabled(true);

            Shortcut sc = (Shortcut)ShortcutsAccessory.getShortcuts(accessory).get(dex);
            String name = sc.getAlias();
            String path = sc.getPath();
            String colorString = sc.getColorString();
            String str;

            // Example: an alias Data with color red shows as red#Data, while the same alias with
            // color black shows as just Data.
            if ("black".equals(colorString)) {
                str = name;
            } else {
                str = colorString + '#' + name;
            }

            ShortcutsAccessory.getAliasField(accessory).setText(str);
            File temp = new File(path);
            // A path that is not an existing file is treated as a directory: the chooser moves to
            // it and its file selection is cleared.
            if (temp.isFile()) {
                ShortcutsAccessory.getFileChooser(accessory).setSelectedFile(temp);
            } else {
                ShortcutsAccessory.getFileChooser(accessory).setCurrentDirectory(temp);
                ShortcutsAccessory.getFileChooser(accessory).setSelectedFile(null);
            }
        } finally {
            ShortcutsAccessory.setUpdating(accessory, false);
        }
    }
}
