/*
 * Rebuilds the component panel's sediment load gage combo from the data manager's sediment load
 * gages, sorted by the data settings' name comparator, with the no-observed entry in front. It
 * then tries to keep the earlier selection and display text and falls back to the no-observed
 * entry when the old gage is missing. Last, it asks the panel to refresh its gages.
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

/**
 * Rebuilds the sediment load gage combo box, keeping the previous selection when it still exists.
 */
class SedimentGageComboRefresher implements Runnable
{
	final ComponentPanel owner;

	SedimentGageComboRefresher(final ComponentPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;
		// A null combo ends the run before anything is read from it.
		if (owner.sedimentGageCombo == null)
			return;

		// Both the selected item and the display text are captured before the model is swapped.
		String previous = (String)owner.sedimentGageCombo.getSelectedItem();
		String previouse = owner.sedimentGageCombo.getDisplayText();
		List<TimeSeriesGage> gages = DataManager.getInstance().getGages(TimeSeriesGageType.SEDIMENT_LOAD);
		int num = gages.size();

		String gageName;
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < num; i++) {
			gageName = gages.get(i).getGageName();
			names.add(gageName);
		}
		Collections.sort(names, DataSettings.getNameComparator());
		// The entry is added after the sort so that it stays at index 0; for example, sorted gages
		// X, Y give the model [no-observed, X, Y].
		names.add(0, ResourceLoader.getString("ElementOptions_No_Observed_Name"));
		owner.sedimentGageCombo.setModel(new DefaultComboBoxModel<String>(names));

		if (previous != null && previous.length() > 0) {
			owner.sedimentGageCombo.setSelectedItem(previous);
			// If the selection does not equal the previous name, as when gage Z was removed, the
			// old gage counts as gone and selection and text both switch to the no-observed entry.
			if (!previous.equals(owner.sedimentGageCombo.getSelectedItem())) {
				owner.sedimentGageCombo.setSelectedItem(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
				owner.sedimentGageCombo.setDisplayText(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
			}
		}
		else {
			owner.sedimentGageCombo.setSelectedItem(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
			owner.sedimentGageCombo.setDisplayText(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
		}
		// Any previous non-empty display text is put back unless the previous gage fell back.
		if (previouse != null && previouse.length() > 0 && (previous == null || previous.length() == 0
				|| previous.equals(owner.sedimentGageCombo.getSelectedItem())))
			owner.sedimentGageCombo.setDisplayText(previouse);
		// Runs only after the combo holds its final model and selection.
		owner.refreshGages(true);

		return;
	}
}
