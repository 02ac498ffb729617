/*
 * Calls zoomByFactor with 2.0 on the map manager's map view when one exists; with no map view the
 * action is ignored.
 */
package app.gui;

import hms.map.MapView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutListener implements ActionListener {
    final MainFrame2 owner;
    
    ZoomOutListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        MapView mapview = owner.mapManager.getMapView();
        if (mapview != null)
            mapview.zoomByFactor(2.0);
    }
}
