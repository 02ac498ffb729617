/*
 * Moves the map to the DataManager selection. A single element is centred on: its own northing and
 * easting, or the midpoint of the two ends for a reach. Several elements are gathered into one
 * WorldRect, seeded from the first element and grown by each later one, and the map view zooms to
 * it. Nothing happens when the selection is empty, the single element is null or no map view
 * exists.
 */
package app.gui;

import hec.map.WorldPt;
import hec.map.WorldRect;

import hms.map.MapView;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinExtent;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomToSelectionListener implements ActionListener {
    final MainFrame2 owner;
    
    ZoomToSelectionListener(MainFrame2 owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e) {
        if (DataManager.getSelectedCount() == 1) {
            BasinElement3 elem = DataManager.getSelectedElements()[0];
            if (elem != null) {
                WorldPt center = new WorldPt();
                BasinExtent ext = elem.getExtent();
                // a reach is centred between its two end points
                if (elem.getType().equals(ComponentType.REACH)) {
                    // Example: a reach with northing 100 and downstream northing 40 is centred at
                    // northing 70.
                    center.n = (ext.getNorthing() + ext.getDownstreamNorthing()) / 2.0;
                    center.e = (ext.getEasting() + ext.getDownstreamEasting()) / 2.0;
                } else {
                    center.n = ext.getNorthing();
                    center.e = ext.getEasting();
                }
                MapView mapview = owner.mapManager.getMapView();
                if (mapview != null)
                    mapview.centerOn(center);
            }
        } else if (DataManager.getSelectedCount() > 1) {
            BasinElement3[] elements = DataManager.getSelectedElements();
            // A null first element leaves bounds as a freshly constructed WorldRect before later
            // elements grow it.
            BasinElement3 elem = elements[0];
            WorldPt center = new WorldPt();
            WorldRect bounds = new WorldRect();
            // The first reach seeds the bounds with its ends ordered so n holds the larger
            // northing and e the larger easting; northings 40 and 100 give n 100 and s 40.
            if (elem != null && elem.getType().equals(ComponentType.REACH)) {
                BasinExtent ext = elem.getExtent();
                if (ext.getNorthing() > ext.getDownstreamNorthing()) {
                    bounds.n = ext.getNorthing();
                    bounds.s = ext.getDownstreamNorthing();
                } else {
                    bounds.n = ext.getDownstreamNorthing();
                    bounds.s = ext.getNorthing();
                }
                if (ext.getEasting() > ext.getDownstreamEasting()) {
                    bounds.e = ext.getEasting();
                    bounds.w = ext.getDownstreamEasting();
                } else {
                    bounds.e = ext.getDownstreamEasting();
                    bounds.w = ext.getEasting();
                }
            } else if (elem != null) {
                BasinExtent ext = elem.getExtent();
                bounds.n = ext.getNorthing();
                bounds.s = ext.getNorthing();
                bounds.e = ext.getEasting();
                bounds.w = ext.getEasting();
            }
            // Index 0 already seeded the bounds, so the loop starts at 1; null entries are
            // skipped.
            for (int i = 1; i < elements.length; i++) {
                elem = elements[i];
                if (elem != null
                    && elem.getType().equals(ComponentType.REACH)) {
                    BasinExtent ext = elem.getExtent();
                    // Each later reach gets its own ordered rectangle, built the same way as the
                    // seed, before it is merged into bounds.
                    WorldRect bnds = new WorldRect();
                    if (ext.getNorthing() > ext.getDownstreamNorthing()) {
                        bnds.n = ext.getNorthing();
                        bnds.s = ext.getDownstreamNorthing();
                    } else {
                        bnds.n = ext.getDownstreamNorthing();
                        bnds.s = ext.getNorthing();
                    }
                    if (ext.getEasting() > ext.getDownstreamEasting()) {
                        bnds.e = ext.getEasting();
                        bnds.w = ext.getDownstreamEasting();
                    } else {
                        bnds.e = ext.getDownstreamEasting();
                        bnds.w = ext.getEasting();
                    }
                    bounds.grow(bnds);
                } else if (elem != null) {
                    BasinExtent ext = elem.getExtent();
                    // Point elements reuse center as a scratch point to grow the bounds.
                    center.n = ext.getNorthing();
                    center.e = ext.getEasting();
                    bounds.grow(center);
                }
            }
            MapView mapview = owner.mapManager.getMapView();
            if (mapview != null)
                mapview.zoomToRect(bounds);
        }
    }
}
