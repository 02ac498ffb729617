/*
 * A Runnable that disables the standard and extended sediment items, not the sediment global
 * editor item.
 */
package app.gui;

class SedimentButtonDisabler implements Runnable {
	final MainFrame2 frame;

	SedimentButtonDisabler(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.standardSedimentItem.setEnabled(false);
		frame.extendedSedimentItem.setEnabled(false);
	}

}
