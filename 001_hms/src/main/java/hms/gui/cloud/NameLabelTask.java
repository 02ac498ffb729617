package hms.gui.cloud;

/**
 * A Swing thread for updating the "Met_Name" field in the panel
 * <code>EnergyBudgetPanel2</code>.
 */
class NameLabelTask implements Runnable {
	/**
	 * A Runnable posted with invokeLater, so the label changes only on the Swing event thread.
	 */
	final EnergyBudgetPanel2 panel;
	private final String text;

	NameLabelTask(EnergyBudgetPanel2 panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void run() {
		// The task may run after dispose; a disposed panel is left unchanged.
		if (panel.disposed) {
			return;
		}
		panel.nameLabel.setText(text);
	}
}
