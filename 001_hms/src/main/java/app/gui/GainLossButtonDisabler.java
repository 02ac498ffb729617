/*
 * A Runnable that disables the four gain-loss menu items on the main frame.
 */
package app.gui;

class GainLossButtonDisabler implements Runnable {
	final MainFrame2 frame;

	GainLossButtonDisabler(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.firstGainLossItem.setEnabled(false);
		frame.secondGainLossItem.setEnabled(false);
		frame.thirdGainLossItem.setEnabled(false);
		frame.fourthGainLossItem.setEnabled(false);
	}
}
