/*
 * Queued task that enables or disables the percolation-rate field, using the save permission
 * captured when the task was created.
 */
package hms.gui.cloud;

class SaveEnabledUpdater implements Runnable {

	SaveEnabledUpdater(EtForcingPanel owner,
			boolean permitted) {
		panel = owner;
		enabled = permitted;
	}

	public void run() {
		if (enabled) {
			panel.percRateField.setEnabled(true);			
		} else {
			panel.percRateField.setEnabled(false);
		}
	}

	final EtForcingPanel panel;
	private final boolean enabled;
}
