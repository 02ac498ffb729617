package hms.model.basin.diversion;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

/**
 * Keeps a diverter in step with a paired data table it reads: every change of the table marks the
 * diversion element modified and not current, which forces a recompute.
 */
class TableBinding extends TimeSeriesListenerBase
{
    final Diverter outer;
    private Diverter diverter;

    public TableBinding(Diverter outer, Diverter diverter, DataSource table)
    {
        super(table);
        this.outer = outer;
        this.diverter = diverter;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        diverter = null;
    }

    private void changed()
    {
        if (diverter != null && diverter.getBasinElement() != null)
        {
            diverter.getBasinElement().setModified(true);
            diverter.getBasinElement().setComputeCurrent(false);
        }
    }

    @Override
    public void onValuesChanged()
    {
        changed();
    }

    @Override
    public void onTableNameChanged(String newName)
    {
        changed();
    }

    @Override
    public void onTableChanged(String tableName)
    {
        changed();
    }

    @Override
    public void onTableReplaced(String oldName, String newName)
    {
        changed();
    }

    @Override
    public void onRowAdded(int row)
    {
        changed();
    }

    @Override
    public void onRowRemoved(int row)
    {
        changed();
    }
}
