package hms.gui.cloud;

import hms.gui.widgets.table.DurationTableModel;

/**
 * Re-reads the series on the event thread and rewrites every row. The row count follows the rows
 * that GageTablePanel.readRows makes of the window, so rows are added or removed to match.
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
        // The rows as the table was built: the window's times, also for a record with no values.
        Object[][] read = this.owner.readRows();
        int valuesSize = read.length;
        if (rows < valuesSize) {
            this.owner.table.addRows(valuesSize - rows);
        } else if (rows > valuesSize) {
            this.owner.table.removeRows(rows - valuesSize);
        }
        DurationTableModel model = (DurationTableModel)this.owner.table.getModel();
        for (int row = 0; row < valuesSize; ++row) {
            // The base value is set together with the shown value, so both agree after a reload.
            for (int col = 0; col < 2; ++col) {
                model.setValueAt(read[row][col], row, col);
                model.setBaseValueAt(read[row][col], row, col);
            }
        }
        this.owner.table.fireDataChanged();
        // Reapplies edit state, including row 0's cell state, to the reloaded rows.
        this.owner.updateEditState(this.owner.series.isNotLocal());
    }
}
