/*
 * Applies a gage name to the panel's dew-point box as both the selection and the saved name. As a
 * queued task it does nothing once the panel is disposed.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

class SecondTemperatureGageSelector implements Runnable {

	SecondTemperatureGageSelector(PenmanMonteithEtPanel panel, String name) {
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
			CloudPanel.dewPointGageBox.setSelectedItem(gageName);
			CloudPanel.dewPointGageBox.setSavedName(gageName);
			if (CloudPanel.dewPointGageBox.getSelectedItem() == null) {
				CloudPanel.dewPointGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
				CloudPanel.dewPointGageBox.setSavedName(ResourceLoader.getString("PenmanMonteithET_NoGage"));
			}
		} else {
			CloudPanel.dewPointGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
			CloudPanel.dewPointGageBox.setSavedName(ResourceLoader.getString("PenmanMonteithET_NoGage"));
		}
	}

	final PenmanMonteithEtPanel CloudPanel;
	private final String gageName;
}
