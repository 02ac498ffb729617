/*
 * Applies a gage name to the panel's wind-speed box as both the selection and the saved name. As a
 * queued task it does nothing once the panel is disposed.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

class WindspeedGageSelector implements Runnable {

	WindspeedGageSelector(PenmanMonteithEtPanel panel, String name) {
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
			CloudPanel.windspeedGageBox.setSelectedItem(gageName);
			CloudPanel.windspeedGageBox.setSavedName(gageName);
			if (CloudPanel.windspeedGageBox.getSelectedItem() == null) {
				CloudPanel.windspeedGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
				CloudPanel.windspeedGageBox.setSavedName(ResourceLoader.getString("PenmanMonteithET_NoGage"));
			}
		} else {
			CloudPanel.windspeedGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
			CloudPanel.windspeedGageBox.setSavedName(ResourceLoader.getString("PenmanMonteithET_NoGage"));
		}
	}

	final PenmanMonteithEtPanel CloudPanel;
	private final String gageName;
}
