/*
 * Applies a gage name to the panel's temperature box as both the selection and the saved name. As
 * a queued task it does nothing once the panel is disposed.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

class TemperatureGageSelector implements Runnable {

	TemperatureGageSelector(PenmanMonteithEtPanel panel, String name) {
		CloudPanel = panel;
		gageName = name;
	}

	public void run() {
		if (CloudPanel.disposed){
			return;
		}
		// A null or empty name, or one that reads back as null once selected, leaves the no-gage
		// entry selected and saved.
		if (gageName != null && gageName.length() > 0) {
			CloudPanel.temperatureGageBox.setSelectedItem(gageName);
			CloudPanel.temperatureGageBox.setSavedName(gageName);
			if (CloudPanel.temperatureGageBox.getSelectedItem() == null) {
				CloudPanel.temperatureGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
				CloudPanel.temperatureGageBox.setSavedName(ResourceLoader.getString("PenmanMonteithET_NoGage"));
			}
		} else {
			CloudPanel.temperatureGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
			CloudPanel.temperatureGageBox.setSavedName(ResourceLoader.getString("PenmanMonteithET_NoGage"));
		}
	}

	final PenmanMonteithEtPanel CloudPanel;
	private final String gageName;
}
