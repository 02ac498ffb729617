package hms.gui.cloud;

/**
 * A Swing thread for updating the "RainThreshold" field in the panel
 * <code>EnergyBudgetPanel2</code>.
 */
class RainThresholdTask implements Runnable {
	/**
	 * Posted with invokeLater, so the field is changed only on the Swing event thread.
	 */
	final EnergyBudgetPanel2 panel;
	private final String text;

	RainThresholdTask(EnergyBudgetPanel2 panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		// The task may run after dispose; a disposed panel is left unchanged.
		if (panel.disposed) {
			return;
		}
		panel.rainThresholdField.setValue(text);
	}
}
