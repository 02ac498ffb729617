package hms.gui.global;

/**
 * Pushes one row's current data into the editor table.
 */
class GlobalTableRowUpdater implements Runnable {
    final DynamicCanopyEditor owner;

    private final int row;

    GlobalTableRowUpdater(DynamicCanopyEditor dialog, int row) {
        this.owner = dialog;
        this.row = row;
    }

    @Override
    public void run() {
        // need to ignore events that occur after Cancel is pressed
        if (owner.cancelled)
            return;
        // The row data is read when the task runs, not when it is queued, and must be a String
        // array.
        String[] info = (String[]) owner.getRowData(row);
        owner.updateRow(info);
        owner.repaint();
    }
}
