/*
 * Renames the table's columns from GageTablePanel.getHeaders on the event thread, skipping a
 * disposed panel.
 */
package hms.gui.cloud;

class UpdateHeadersTask implements Runnable {
    final GageTablePanel owner;

    UpdateHeadersTask(GageTablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.disposed) {
            return;
        }
        this.owner.table.setColumnNames(this.owner.getHeaders());
    }
}
