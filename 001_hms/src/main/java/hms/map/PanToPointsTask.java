/*
 * When run, centers the listener's map view, read at that moment, on the given world points.
 */
package hms.map;

import hec.map.WorldPt;

class PanToPointsTask implements Runnable {

	final BasinMapDataListener owner;

	private final WorldPt[] points;

	PanToPointsTask(BasinMapDataListener owner, WorldPt[] points) {
		this.owner = owner;
		this.points = points;
	}

	public void run() {
		owner.panel.centerOnPoints(points);
	}
}
