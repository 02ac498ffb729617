/*
 * Asks the main frame's map manager to refresh its map each time the action fires, without reading
 * the event.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshMapListener implements ActionListener {
    final MainFrame2 owner;
    
    RefreshMapListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        owner.mapManager.refreshMap();
    }
}
