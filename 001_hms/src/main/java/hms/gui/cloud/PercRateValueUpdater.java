/*
 * Queued task that shows a model value in the percolation-rate field through setDisplayedValue,
 * skipped once the panel is disposed.
 */
package hms.gui.cloud;

class PercRateValueUpdater implements Runnable {

	PercRateValueUpdater(EtForcingPanel owner,
			String s) {
		panel = owner;
		value = s;
	}

	public void run() {
		if (panel.disposed){
			return;
		}
		panel.percRateField.setDisplayedValue(value);
	}

	final EtForcingPanel panel;
	private final String value;
}
