/*
 * Shows a vapor-pressure calculation type in the panel's method box by selecting and saving the
 * localized label for either dew point or relative humidity.
 */
package hms.gui.cloud;

import hms.ResourceLoader;
import hms.model.met.snow.VaporPressureCalculationType;

class VaporPressureTypeUpdater implements Runnable {

	public void run() {
		if (controlType.equals(VaporPressureCalculationType.DEW_POINT)) {
			CloudPanel.vaporMethodBox.setSelectedItem(ResourceLoader.getString("VPCT_DewPoint"));
			CloudPanel.vaporMethodBox.setSavedName(ResourceLoader.getString("VPCT_DewPoint"));
		} else if (controlType.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
			CloudPanel.vaporMethodBox.setSelectedItem(ResourceLoader.getString("VPCT_Humidity"));
			CloudPanel.vaporMethodBox.setSavedName(ResourceLoader.getString("VPCT_Humidity"));
		}
		// Any other type leaves the selection as it was. If nothing ends up selected, the first
		// entry is chosen and its label is saved as the saved name.
		if (CloudPanel.vaporMethodBox.getSelectedIndex() < 0) {
			CloudPanel.vaporMethodBox.setSelectedIndex(0);
			String value = (String) CloudPanel.vaporMethodBox.getSelectedItem();
			CloudPanel.vaporMethodBox.setSavedName(value);
		}
	}

	final PenmanMonteithEtPanel CloudPanel;
	private final VaporPressureCalculationType controlType;

	VaporPressureTypeUpdater(PenmanMonteithEtPanel panel,
			VaporPressureCalculationType type) {
		CloudPanel = panel;
		controlType = type;
	}
}
