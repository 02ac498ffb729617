/*
 * Mirrors the setting-two menu item into the shared settings: a checked item stores true and an
 * unchecked one stores false, each time the item fires an action.
 */
package app.gui;

import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingTwoToggleListener implements ActionListener {
    final MainFrame2 owner;
    
    SettingTwoToggleListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (owner.settingTwoItem.isSelected())
            DataManager.getSettings().setSettingTwo(true);
        else
            DataManager.getSettings().setSettingTwo(false);
    }
}
