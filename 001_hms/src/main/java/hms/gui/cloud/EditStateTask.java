/*
 * Queued by GageTablePanel.updateEditState and run on the event thread, it enables or disables the
 * table's columns, the first-row value cell and row adding, moving and removing, then repaints the
 * panel.
 */
package hms.gui.cloud;

import hms.gui.widgets.table.CellStateModel;
import hms.gui.widgets.table.ColumnEnableModel;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.freqhypstorm.MetEvent;

/**
 * Applies edit state to the table on the event thread. When readOnly is true, the table becomes
 * read-only: both columns are disabled, and adding, moving and removing rows are all off.
 */
class EditStateTask implements Runnable {
    final GageTablePanel owner;
    private final boolean readOnly;
    private final MetEvent metType;
    private final TimeSeriesGageType gageType;
    private final int interval;

    EditStateTask(GageTablePanel owner, boolean readOnly, MetEvent type, TimeSeriesGageType stype, int interval) {
        this.owner = owner;
        this.readOnly = readOnly;
        this.metType = type;
        this.gageType = stype;
        this.interval = interval;
    }

    @Override
    public void run() {
        // The task is queued with invokeLater, so it can run after the panel is disposed; it then
        // does nothing.
        if (this.owner.disposed) {
            return;
        }
        if (this.readOnly) {
            ColumnEnableModel model = (ColumnEnableModel)this.owner.table.getModel();
            model.setColumnEnabled(false, 0);
            model.setColumnEnabled(false, 1);
            this.owner.table.setAddEnabled(false);
            this.owner.table.setMoveEnabled(false);
            this.owner.table.setRemoveEnabled(false);
        } else {
            // In editable mode the time column stays disabled, and only the value column is
            // enabled.
            ColumnEnableModel model = (ColumnEnableModel)this.owner.table.getModel();
            model.setColumnEnabled(false, 0);
            model.setColumnEnabled(true, 1);
            // The first-row value cell is disabled for incremental precipitation, for solar
            // radiation, and for flow at an interval of 1440 or more. It is enabled for cumulative
            // precipitation. Any other combination leaves its state as it was; for example, a flow
            // gage at interval 60 keeps its previous state.
            if (this.metType != null && this.metType.equals((Object)MetEvent.INCREMENTAL)) {
                ((CellStateModel)this.owner.table.getModel()).setCellState(false, 0, 1);
            } else if (this.metType != null && this.metType.equals((Object)MetEvent.CUMULATIVE)) {
                ((CellStateModel)this.owner.table.getModel()).setCellState(true, 0, 1);
            } else if (this.gageType.equals((Object)TimeSeriesGageType.SOLAR_RADIATION)) {
                ((CellStateModel)this.owner.table.getModel()).setCellState(false, 0, 1);
            } else if (this.gageType.equals((Object)TimeSeriesGageType.FLOW_GAGE) && this.interval >= 1440) {
                ((CellStateModel)this.owner.table.getModel()).setCellState(false, 0, 1);
            }
            // Rows stay fixed even when the table is editable, since their count follows the
            // window.
            this.owner.table.setAddEnabled(false);
            this.owner.table.setMoveEnabled(false);
            this.owner.table.setRemoveEnabled(false);
        }
        this.owner.repaint();
    }
}
