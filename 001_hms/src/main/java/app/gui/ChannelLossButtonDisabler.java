/*
 * A Runnable that disables the constant and percolation channel-loss items, not the channel-loss
 * global editor item.
 */
package app.gui;

class ChannelLossButtonDisabler implements Runnable {
	final MainFrame2 frame;

	ChannelLossButtonDisabler(MainFrame2 that) {
		frame = that;
	}

	public void run() {
		frame.constantLossItem.setEnabled(false);
		frame.percolationLossItem.setEnabled(false);
	}
}
