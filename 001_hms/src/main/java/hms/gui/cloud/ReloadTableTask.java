package hms.gui.cloud;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

import hms.ParameterValue;
import hms.gui.widgets.table.DurationTableModel;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;

/**
 * Re-reads the series on the event thread and rewrites every row. The row count follows the number
 * of values read, so rows are added or removed to match.
 */
class ReloadTableTask implements Runnable {
    final GageTablePanel owner;

    ReloadTableTask(GageTablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.disposed) {
            return;
        }
        int rows = this.owner.table.getRowCount();
        HmsTimeSeries data = this.owner.series.getDssSeries();
        data.setLocalUnitSystem(HecDataConversion.getUnitSystem(this.owner.series.getUnits()));
        data.setStartTime(this.owner.window.getStartTime());
        data.setEndTime(this.owner.window.getEndTime());
        data.resetArrayTime();
        HecTimeArray times = new HecTimeArray();
        HecDoubleArray values = new HecDoubleArray();
        data.read(times, values);
        int valuesSize = data.numberValues();
        if (rows < valuesSize) {
            this.owner.table.addRows(valuesSize - rows);
        } else if (rows > valuesSize) {
            this.owner.table.removeRows(rows - valuesSize);
        }
        int precision = values.precision();
        if (precision < 0 || precision > 4) {
            precision = this.owner.getPrecision(this.owner.series.getGageType());
        }
        DurationTableModel model = (DurationTableModel)this.owner.table.getModel();
        ParameterValue val = new ParameterValue();
        for (int row = 0; row < valuesSize; ++row) {
            model.setValueAt(DataSettings.formatTime(times.element(row), false), row, 0);
            // The base value is set together with the shown value, so both agree after a reload.
            model.setBaseValueAt(DataSettings.formatTime(times.element(row), false), row, 0);
            if (values.element(row).isDefined()) {
                val.setValue(values.element(row).value(), precision);
                model.setValueAt(val.toString(), row, 1);
                model.setBaseValueAt(val.toString(), row, 1);
                continue;
            }
            model.setValueAt("", row, 1);
            model.setBaseValueAt("", row, 1);
        }
        this.owner.table.fireDataChanged();
        // Reapplies edit state, including row 0's cell state, to the reloaded rows.
        this.owner.updateEditState(this.owner.series.isNotLocal());
    }
}
