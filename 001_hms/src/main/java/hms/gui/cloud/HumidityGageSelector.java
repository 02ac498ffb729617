/*
 * Applies a gage name to the panel's humidity box as both the selection and the saved name. As a
 * queued task it does nothing once the panel is disposed.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

class HumidityGageSelector implements Runnable {

	HumidityGageSelector(PenmanMonteithEtPanel panel, String name) {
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
			CloudPanel.humidityGageBox.setSelectedItem(gageName);
			CloudPanel.humidityGageBox.setSavedName(gageName);
			if (CloudPanel.humidityGageBox.getSelectedItem() == null) {
				CloudPanel.humidityGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
				CloudPanel.humidityGageBox.setSavedName(ResourceLoader.getString("PenmanMonteithET_NoGage"));
			}
		} else {
			CloudPanel.humidityGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
			CloudPanel.humidityGageBox.setSavedName(ResourceLoader.getString("PenmanMonteithET_NoGage"));
		}
	}

	final PenmanMonteithEtPanel CloudPanel;
	private final String gageName;
}
