/*
 * Queued task that writes the given text into a PenmanMonteithEtPanel's name label, unless the
 * panel is disposed.
 */
package hms.gui.cloud;

class TextUpdater implements Runnable {

	public void run() {
		if (CloudPanel.disposed){
			return;
		}
		CloudPanel.nameLabel.setText(text);
	}

	final PenmanMonteithEtPanel CloudPanel;
	private final String text;

	TextUpdater(PenmanMonteithEtPanel panel, String value) {
		CloudPanel = panel;
		text = value;
	}
}
