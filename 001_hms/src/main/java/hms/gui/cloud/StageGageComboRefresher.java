/*
 * Rebuilds the component panel's stage gage combo from the data manager's stage gages, sorted by
 * the data settings' name comparator, with the no-observed entry first. It then restores the
 * earlier selection and display text when the old name is still listed and falls back to the
 * no-observed entry otherwise. Last, it asks the panel to refresh its gages.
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
 * Rebuilds the stage gage combo box, keeping the previous selection when it still exists.
 */
class StageGageComboRefresher implements Runnable
{
	final ComponentPanel owner;

	StageGageComboRefresher(final ComponentPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (owner.disposed)
			return;
		// A null combo ends the run before anything is read from it.
		if (owner.stageGageCombo == null)
			return;

		// The selection and display text are read before setModel replaces the list.
		String previous = (String)owner.stageGageCombo.getSelectedItem();
		String previous2 = owner.stageGageCombo.getDisplayText();
		List<TimeSeriesGage> gages = DataManager.getInstance().getGages(TimeSeriesGageType.STAGE_GAGE);
		int num = gages.size();

		String gageName;
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < num; i++) {
			gageName = gages.get(i).getGageName();
			names.add(gageName);
		}
		Collections.sort(names, DataSettings.getNameComparator());
		// The entry is prepended after sorting, so it is always at index 0; for example, stage
		// gages P, Q give [no-observed, P, Q].
		names.add(0, ResourceLoader.getString("ElementOptions_No_Observed_Name"));
		owner.stageGageCombo.setModel(new DefaultComboBoxModel<String>(names));

		if (previous != null && previous.length() > 0) {
			owner.stageGageCombo.setSelectedItem(previous);
			// A selection that does not match the previous name, such as a gage R that is no
			// longer listed, triggers the fallback to the no-observed entry for both selection and
			// text.
			if (!previous.equals(owner.stageGageCombo.getSelectedItem())) {
				owner.stageGageCombo.setSelectedItem(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
				owner.stageGageCombo.setDisplayText(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
			}
		}
		else {
			owner.stageGageCombo.setSelectedItem(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
			owner.stageGageCombo.setDisplayText(ResourceLoader.getString("ElementOptions_No_Observed_Name"));
		}
		// Any previous non-empty display text is put back unless the previous gage no longer exists.
		if (previous2 != null && previous2.length() > 0
				&& (previous == null || previous.length() == 0 || names.contains(previous)))
			owner.stageGageCombo.setDisplayText(previous2);
		// Called after the combo is settled, so the panel sees the final state.
		owner.refreshGages(true);

		return;
	}
}
