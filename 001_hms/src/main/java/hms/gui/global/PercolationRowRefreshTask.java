package hms.gui.global;

/**
 * A Runnable task that updates the column headers of a ChannelLossPercolationEditor.
 * Intended for use through SwingUtilities.invokeLater to ensure thread
 * safety.
 */
class PercolationRowRefreshTask implements Runnable {
    final ChannelLossPercolationEditor editor;
    private final int rowIndex;

    PercolationRowRefreshTask(ChannelLossPercolationEditor editor, int rowIndex) {
        this.editor = editor;
        this.rowIndex = rowIndex;
    }

    @Override
    public void run() {
        // A refresh queued before release must not touch a released table.
        if (editor.released) {
            return;
        }

        // The row index is passed as the unit system argument, which is unused, since the headers
        // follow the basin's unit system.
        Object[] headers = ChannelLossPercolationEditor.getColumnHeaders(editor, rowIndex);
        editor.table.setColumnHeaders((String[])headers);
        editor.repaint();
    }
}
