/*
 * A Runnable that disables the unspecified-element menu item.
 */
package app.gui;

class UnspecifiedButtonDisabler implements Runnable {
	final MainFrame2 frame;

	UnspecifiedButtonDisabler(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.elementItem.setEnabled(false);
	}

}
