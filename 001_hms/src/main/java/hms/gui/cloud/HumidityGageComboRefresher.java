/*
 * Rebuilds the panel's humidity gage box from DataManager's current humidity gages, keeping the
 * earlier selection and saved name where it can, then calls updateEnabled. As a queued task it
 * does nothing once the panel is disposed.
 */
package hms.gui.cloud;

import hms.ResourceLoader;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class HumidityGageComboRefresher implements Runnable {

	HumidityGageComboRefresher(PenmanMonteithEtPanel panel) {
		CloudPanel = panel;
	}

	public void run() {
		if (CloudPanel.disposed){
			return;
		}
		// Both names are read before setModel, because the new model carries its own selection.
		String selectedName = (String) CloudPanel.humidityGageBox.getSelectedItem();
		String savedName = CloudPanel.humidityGageBox.getSavedName();
		List gages = DataManager.listTimeSeriesGages(TimeSeriesGageType.HUMIDITY);
		Vector names = new Vector();
		for (int i = 0; i < gages.size(); i++) {
			names.add(((TimeSeriesGage) gages.get(i)).getGageName());
		}
		Collections.sort(names, DataSettings.nameComparator());
		// The no-gage entry is inserted after sorting, so it always stays at index 0.
		names.add(0, ResourceLoader.getString("PenmanMonteithET_NoGage"));

		CloudPanel.humidityGageBox.setModel(new DefaultComboBoxModel(names));
		if (selectedName != null && selectedName.length() > 0) {
			CloudPanel.humidityGageBox.setSelectedItem(selectedName);
			// A previous name that reads back as null after selection falls back to the no-gage
			// entry, for both the selection and the saved name.
			if (CloudPanel.humidityGageBox.getSelectedItem() == null) {
				CloudPanel.humidityGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
				CloudPanel.humidityGageBox.setSavedName(ResourceLoader.getString("PenmanMonteithET_NoGage"));
			}
		} else {
			CloudPanel.humidityGageBox.setSelectedItem(ResourceLoader.getString("PenmanMonteithET_NoGage"));
			CloudPanel.humidityGageBox.setSavedName(ResourceLoader.getString("PenmanMonteithET_NoGage"));
		}
		// A non-empty saved name from before the refresh overrides the no-gage value set above, so
		// it survives even when that gage is no longer listed.
		if (savedName != null && savedName.length() > 0)

			CloudPanel.humidityGageBox.setSavedName(savedName);
		CloudPanel.updateEnabled();
	}

	final PenmanMonteithEtPanel CloudPanel;
}
