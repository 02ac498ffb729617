/*
 * Queued task that sets an EtForcingPanel's title label to the given text, skipped once the panel
 * is disposed.
 */
package hms.gui.cloud;

class PercRateTextUpdater implements Runnable {

	PercRateTextUpdater(EtForcingPanel owner, String s) {
		panel = owner;
		text = s;
	}

	public void run() {
		if (panel.disposed){
			return;
		}
		panel.titleLabel.setText(text);
	}

	final EtForcingPanel panel;
	private final String text;
}
