package hms.gui.cloud;

import hec.heclib.util.HecDoubleArray;

import hms.ParameterValue;
import hms.gui.components.table.DurationTableModel;

/**
 * Copies a subbasin's depths into column 1 of its frequency panel's depth table, as both cell
 * value and display text, on the event thread. An undefined, zero or negative depth shows as an
 * empty cell.
 */
class DataRefreshRunnable implements Runnable
{
    final SubbasinFrequencyPanel owner;
    private final HecDoubleArray depths;

    DataRefreshRunnable(SubbasinFrequencyPanel owner, HecDoubleArray depths)
    {
        this.owner = owner;
        this.depths = depths;
    }

    public void run()
    {
        if (owner.disposed || owner.depthTable == null)
            return;
        DurationTableModel model = (DurationTableModel) owner.depthTable.getModel();
        int rows = Math.min(depths.numberElements(), model.getRowCount());
        ParameterValue value = new ParameterValue();
        for (int row = 0; row < rows; row++)
        {
            String text = "";
            if (depths.element(row).isDefined() && depths.element(row).value() > 0.0)
            {
                value.setValue(depths.element(row));
                text = value.toString();
            }
            model.setValueAt(text, row, 1);
            model.setDisplayText(text, row, 1);
        }
    }
}
