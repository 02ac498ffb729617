/*
 * Mirrors the setting-three menu item into the shared settings: a checked item stores true and an
 * unchecked one stores false, each time the item fires an action.
 */
package app.gui;

import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingThreeToggleListener implements ActionListener {
    final MainFrame2 owner;
    
    SettingThreeToggleListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (owner.settingThreeItem.isSelected())
            DataManager.getSettings().setSettingThree(true);
        else
            DataManager.getSettings().setSettingThree(false);
    }
}
