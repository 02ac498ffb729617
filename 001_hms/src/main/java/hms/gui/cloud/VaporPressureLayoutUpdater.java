package hms.gui.cloud;

import hms.ResourceLoader;

import javax.swing.JButton;

/**
 * In cases where the object mirrored by this panel changes asynchronously with respect to
 * this panel, this Runnable is run to update the layout and appearance correspondingly.
 */
class VaporPressureLayoutUpdater implements Runnable
{
	final EnergyBudgetPanel owner;

	VaporPressureLayoutUpdater(final EnergyBudgetPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Skipped once the panel has closed.
		if (owner.disposed)
			return;

		try {
			// The first 18 components stay, and everything after index 18 is rebuilt.
			while (owner.getComponentCount() > 18)
				owner.remove(18);
			// A null selection throws on the comparison below and is absorbed by the catch.
			String sel = (String)owner.vaporMethodBox.getSelectedItem();

			// Show appropriate set of components.
			if (sel.compareToIgnoreCase(ResourceLoader.getString("VPCT_DewPoint")) == 0) {
                owner.add(owner.dewPointGageLabel);
                owner.add(owner.dewPointGageBox);
                owner.add(owner.dewPointGageButton);
            }

			else if (sel.compareToIgnoreCase(ResourceLoader.getString("VPCT_Humidity")) == 0) {
                owner.add(owner.humidityGageLabel);
                owner.add(owner.humidityGageBox);
                owner.add(owner.humidityGageButton);
            }

			// Always show this combo box and its corresponding table field.
			owner.add(owner.lapseRateLabel);
            owner.add(owner.lapseRateField);
			// An invisible button fills the third column so each row keeps three cells.
			JButton upperSpacer = new JButton();
			upperSpacer.setVisible(false);
			owner.add(upperSpacer);
			// Also always show this combo box and its corresponding table field.
			owner.add(owner.subPrecipLabel);
			owner.add(owner.subPrecipField);
			JButton lowerSpacer = new JButton();
			lowerSpacer.setVisible(false);
			owner.add(lowerSpacer);

            owner.invalidate();
            owner.validate();
            owner.repaint();
		}
		catch (NullPointerException ae) {
			// Parent panel has been closed, so ignore this.
		}
	}
}
