/*
 * Mirrors the setting-one menu item into the shared settings: a checked item stores true and an
 * unchecked one stores false, each time the item fires an action.
 */
package app.gui;

import hms.model.data.DataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingOneToggleListener implements ActionListener {
    final MainFrame2 owner;
    
    SettingOneToggleListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (owner.settingOneItem.isSelected())
            DataManager.getSettings().setSettingOne(true);
        else
            DataManager.getSettings().setSettingOne(false);
    }
}
