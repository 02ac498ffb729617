/*
 * Rebuilds the temperature gage combo box of a SubbasinMetPanel from the data manager's
 * temperature gages, sorted with the gage-name comparator and with the "none" entry first. It then
 * restores the earlier selection and text where it can and re-enables the panel's controls. It
 * does nothing once the panel is flagged disposed.
 */
package hms.gui.cloud;

import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshTempGageListTask implements Runnable {
    RefreshTempGageListTask(final SubbasinMetPanel subbasinMetPanel) {
        this.form = subbasinMetPanel;
    }

    public void run() {
        if (form.disposed) {
            return;
        }
        // Selection and text are captured before setModel below, because replacing the model
        // replaces the selection state they are read from.
        final String oldselection = (String)form.tempGageBox.getSelectedItem();
        final String oldtext = form.tempGageBox.getText();
        final List gages = hms.model.data.DataManager.
                           getTimeSeriesGageManager().listTimeSeriesGages(
                                   TimeSeriesGageType.TEMPERATURE_GAGE);
        final Vector sortedGages = new Vector();
        final int numGages = gages.size();

        for (int i = 0; i < numGages; i++) {
            final TimeSeriesGage gage = (TimeSeriesGage)gages.get(i);
            sortedGages.add(gage.getGageName());
        }

        Collections.sort(sortedGages, DataSettings.getGageNameComparator());
        // Inserted after sorting so the "none" entry always sits at index 0; two gages give three
        // items.
        sortedGages.add(0, hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
        form.tempGageBox.setModel(new DefaultComboBoxModel(sortedGages));

        if (oldselection == null || oldselection.length() <= 0) {
            form.tempGageBox.setSelectedItem(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
            form.tempGageBox.setText(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
        } else {
            form.tempGageBox.setSelectedItem(oldselection);
            // A null selection means the old name was not taken, for example a gage removed since
            // the last refresh, so "none" is shown instead.
            if (form.tempGageBox.getSelectedItem() == null) {
                form.tempGageBox.setSelectedItem(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
                form.tempGageBox.setText(hms.ResourceLoader.getString("BrisCamp_TempGage_None"));
            }
        }
        
        // Any non-empty earlier text is put back last, so it overrides the "none" text set by
        // either branch above.
        if (oldtext != null && oldtext.length() > 0) {
            form.tempGageBox.setText(oldtext);
        }
        form.setControlsEnabled(true);
    }

    final SubbasinMetPanel form;
}
