package hms.gui.global;

/**
 * A Runnable task that updates the column headers of a TableEditorBase.
 * Intended for use through SwingUtilities.invokeLater to ensure thread
 * safety.
 */
class TableRefreshTask implements Runnable {
    final TableEditorBase editor;
    private final int rowIndex;

    TableRefreshTask(TableEditorBase editor, int rowIndex) {
        this.editor = editor;
        this.rowIndex = rowIndex;
    }

    @Override
    public void run() {
        // A refresh queued before release must not touch the table once it has been released.
        if (editor.released) {
            return;
        }
        // The row index is passed where the header builder takes its second argument; the headers
        // come from the editor state, not from the row.
        Object[] header = TableEditorBase.getColumnHeaders(editor, rowIndex);
        editor.table.setColumnHeaders((String[])header);
        editor.repaint();
    }
}
