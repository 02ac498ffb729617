/*
 * A Runnable that disables the five baseflow method menu items, and leaves the baseflow global
 * editor item as it is.
 */
package app.gui;

class BaseflowButtonDisabler implements Runnable {
	final MainFrame2 frame;

	BaseflowButtonDisabler(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.boundedRecessionItem.setEnabled(false);
		frame.monthlyConstantItem.setEnabled(false);
		frame.smaGroundwaterItem.setEnabled(false);
		frame.nlBoussinesqItem.setEnabled(false);
		frame.recessionItem.setEnabled(false);
	}
}
