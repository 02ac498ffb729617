/*
 * Relabels the columns of a frequency panel's table when run; it checks the panel's disposed flag
 * first, so a task that runs after dispose changes nothing.
 */
package hms.gui.cloud;

import javax.swing.table.TableColumnModel;

/**
 * Puts new column headers on the frequency panel's depth table on the event thread.
 */
class HeadersUpdater implements Runnable
{
    final FrequencyPanel owner;
    private final String[] headers;

    HeadersUpdater(FrequencyPanel owner, String[] headers)
    {
        this.owner = owner;
        this.headers = headers;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        TableColumnModel columns = owner.table.getColumnModel();
        // Takes the smaller count so neither the header array nor the column model is indexed past
        // its end.
        int count = Math.min(headers.length, columns.getColumnCount());
        for (int i = 0; i < count; i++)
            columns.getColumn(i).setHeaderValue(headers[i]);
        if (owner.table.getTableHeader() != null)
            owner.table.getTableHeader().repaint();
    }
}
