package hms.gui.cloud;

/**
 * A Swing thread for updating the "Ground" field in the panel
 * <code>EnergyBudgetPanel2</code>.
 */
class GroundTask implements Runnable {
	/**
	 * Posted with invokeLater, so the field changes only on the Swing event thread.
	 */
	final EnergyBudgetPanel2 panel;
	private final String text;

	GroundTask(EnergyBudgetPanel2 panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		// The task may run after dispose; a disposed panel is left unchanged.
		if (panel.disposed) {
			return;
		}
		panel.groundField.setValue(text);
	}
}
