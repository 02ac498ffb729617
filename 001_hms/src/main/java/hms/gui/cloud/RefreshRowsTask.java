/*
 * Queued by GageTablePanel.refreshRows and run on the event thread, it resizes the table to the
 * window's interval count and rewrites times and values from the series.
 */
package hms.gui.cloud;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

import hms.gui.widgets.table.DurationTableModel;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;

class RefreshRowsTask implements Runnable {
    final GageTablePanel owner;

    RefreshRowsTask(GageTablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // dispose nulls series and window, which this task dereferences, so a disposed panel is
        // skipped.
        if (this.owner.disposed) {
            return;
        }
        int rows = this.owner.table.getRowCount();
        int valuesSize = this.owner.window.countIntervalsInclusive(this.owner.series.getInterval());
        if (rows < valuesSize) {
            this.owner.table.addRows(valuesSize - rows);
        } else if (rows > valuesSize) {
            this.owner.table.removeRows(rows - valuesSize);
        }
        HmsTimeSeries data = this.owner.series.getDssSeries();
        data.setLocalUnitSystem(HecDataConversion.getUnitSystem(this.owner.series.getUnits()));
        data.setStartTime(this.owner.window.getStartTime());
        data.setEndTime(this.owner.window.getEndTime());
        data.resetArrayTime();
        HecTimeArray times = new HecTimeArray();
        HecDoubleArray values = new HecDoubleArray();
        data.read(times, values);
        // Only the values actually read are written; rows past that count keep their old cells.
        int size = data.numberValues();
        DurationTableModel model = (DurationTableModel)this.owner.table.getModel();
        for (int row = 0; row < size; ++row) {
            model.setValueAt(DataSettings.formatTime(times.element(row), false), row, 0);
            if (values.element(row).isDefined()) {
                // Values are written with toString rather than the precision formatting of
                // readRows, and row 0 is shown even for types whose row 0 readRows hides.
                model.setValueAt(values.element(row).toString(), row, 1);
                continue;
            }
            model.setValueAt("", row, 1);
        }
    }
}
