package hms.gui.cloud;

import hec.heclib.util.HecTime;

import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowListener;

/**
 * Watches the time window of a gage table: the table's rows span the window, so a new start or
 * end reloads the table. Events after detach are dropped.
 */
class TableListener extends TimeWindowListener
{
    final GageTablePanel owner;
    private GageTablePanel table;

    TableListener(GageTablePanel owner, GageTablePanel table, TimeWindow window)
    {
        super(window);
        this.owner = owner;
        this.table = table;
    }

    @Override
    public void detach()
    {
        super.detach();
        table = null;
    }

    @Override
    public void onStartChanged(HecTime start)
    {
        if (table != null)
            table.reloadTable();
    }

    @Override
    public void onEndChanged(HecTime end)
    {
        if (table != null)
            table.reloadTable();
    }
}
