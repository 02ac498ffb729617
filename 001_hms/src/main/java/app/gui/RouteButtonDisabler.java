/*
 * A Runnable that disables the six routing method menu items, and leaves the route global editor
 * item as it is.
 */
package app.gui;

class RouteButtonDisabler implements Runnable {
	final MainFrame2 frame;

	RouteButtonDisabler(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.kinematicWaveRouteItem.setEnabled(false);
		frame.lagItem.setEnabled(false);
		frame.modifiedPulsItem.setEnabled(false);
		frame.muskingumCungeItem.setEnabled(false);
		frame.muskingumItem.setEnabled(false);
		frame.straddleStaggerItem.setEnabled(false);
	}
}
