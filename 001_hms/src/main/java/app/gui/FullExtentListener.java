package app.gui;

import hms.model.basin.BasinContext;
import hms.map.MapView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Recomputes the displayed basin's bounds and zooms the map to fit them.
 */
class FullExtentListener implements ActionListener {
    final MainFrame2 owner;
    
    FullExtentListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent ev) {
        BasinContext basin = owner.mapManager.getActiveMap().getBasin().getContext();
        MapView mapview = owner.mapManager.getMapView();
        // Bounds are recomputed only when a map view exists to show them.
        if (mapview != null) {
            basin.computeBounds();
            // The map reaches as far as the bounds (elements scaled or moved out of it), then
            // shows them.
            mapview.setMaxExtents(basin.getBounds());
            mapview.zoomToRect(basin.getBounds());
        }
    }
}
