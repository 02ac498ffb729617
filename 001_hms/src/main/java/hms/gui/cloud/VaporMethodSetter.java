package hms.gui.cloud;

import hms.ResourceLoader;
import hms.model.met.snow.VaporPressureCalculationType;

/**
 * Selects the vapor pressure calculation type of the energy budget panel on the event thread; a
 * type that matches no entry selects the first one.
 */
class VaporMethodSetter implements Runnable
{
	final EnergyBudgetPanel owner;
	private final VaporPressureCalculationType type;

	VaporMethodSetter(final EnergyBudgetPanel owner, final VaporPressureCalculationType type)
	{
		this.owner = owner;
		this.type = type;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;

		if (VaporPressureCalculationType.DEW_POINT.equals(type)) {
			owner.vaporMethodBox.setSelectedItem(ResourceLoader.getString("VPCT_DewPoint"));
			owner.vaporMethodBox.setValue(ResourceLoader.getString("VPCT_DewPoint"));
		}
		else if (VaporPressureCalculationType.RELATIVE_HUMIDITY.equals(type)) {
			owner.vaporMethodBox.setSelectedItem(ResourceLoader.getString("VPCT_Humidity"));
			owner.vaporMethodBox.setValue(ResourceLoader.getString("VPCT_Humidity"));
		}
		if (owner.vaporMethodBox.getSelectedIndex() < 0) {
			owner.vaporMethodBox.setSelectedIndex(0);
			owner.vaporMethodBox.setValue(owner.vaporMethodBox.getSelectedItem());
		}
	}
}
