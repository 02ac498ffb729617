package hms.map;

import hec.map.WorldPt;

import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataRegistrant;

import javax.swing.SwingUtilities;

/**
 * The data listener for the MapView. When changed elements lie outside the
 * visible map, the map is centered on them.
 */

class BasinMapDataListener extends DataRegistrant {

	/**
	 * Cleared by unregister. PanToPointsTask reads it when it runs.
	 */
	MapView panel;

	final MapView ownerPanel;

	/** Creates a new instance of BasinMapDataListener */
	public BasinMapDataListener(MapView ownerPanel, MapView panel) {
		this.ownerPanel = ownerPanel;
		this.panel = panel;
	}

	/** The MapView needs to make sure to unregister! */
	public void unregister() {
		super.unregister();
		panel = null;
	}

	public void onBasinsChanged(BasinElement3[] basins, Class view) {
		try {
			// Does nothing unless auto-pan is on. A NullPointerException from the model or an
			// element ends the call quietly.
			if (!DataManager.getModel().isAutoPan())
				return;
			boolean outsideExtent = false;

			WorldPt points[] = new WorldPt[basins.length];
			for (int i = 0; i < basins.length; ++i) {
				points[i] = new WorldPt(basins[i].getExtent().getCanvasX(), basins[i]
						.getExtent().getCanvasY());
				// The map pans only if at least one changed element lies outside the visible world
				// rectangle.
				if (!ownerPanel.scale().getWorldRect().contains(points[i]))
					outsideExtent = true;
			}
			// The pan is deferred to the Swing event thread.
			if (outsideExtent)
				SwingUtilities.invokeLater(new PanToPointsTask(this, points));
		} catch (NullPointerException oops) {
			return;
		}

	}
}
