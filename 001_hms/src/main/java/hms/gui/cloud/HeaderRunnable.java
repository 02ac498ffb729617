/*
 * Relabels the columns of a subbasin frequency panel's depth table, as a task queued to run later;
 * it reads the panel's fields when it runs, so it does nothing once the panel is disposed or
 * before its depth table exists.
 */
package hms.gui.cloud;

import javax.swing.table.TableColumnModel;

/**
 * Puts new column headers on a subbasin frequency panel's depth table on the event thread.
 */
class HeaderRunnable implements Runnable
{
    final SubbasinFrequencyPanel owner;
    private final String[] headers;

    HeaderRunnable(SubbasinFrequencyPanel owner, String[] headers)
    {
        this.owner = owner;
        this.headers = headers;
    }

    public void run()
    {
        if (owner.disposed || owner.depthTable == null)
            return;
        TableColumnModel columns = owner.depthTable.getColumnModel();
        // Sets only as many headers as both sides have: three headers on a five-column table label
        // columns 0 to 2, and extra headers are dropped.
        int count = Math.min(headers.length, columns.getColumnCount());
        for (int i = 0; i < count; i++)
            columns.getColumn(i).setHeaderValue(headers[i]);
        // Repaints the header so the new labels show.
        if (owner.depthTable.getTableHeader() != null)
            owner.depthTable.getTableHeader().repaint();
    }
}
