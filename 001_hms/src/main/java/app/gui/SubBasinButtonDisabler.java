/*
 * A Runnable that disables the subbasin menu item.
 */
package app.gui;

class SubBasinButtonDisabler implements Runnable {
	final MainFrame2 frame;

	SubBasinButtonDisabler(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.subBasinItem.setEnabled(false);
	}

}
