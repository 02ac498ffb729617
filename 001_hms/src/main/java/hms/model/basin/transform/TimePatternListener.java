/*
 * Watches a unit hydrograph data source on behalf of a TabularTransform and turns each change,
 * rename, units or step event into that transform's fireChanged call.
 */
package hms.model.basin.transform;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

class TimePatternListener extends TimeSeriesListenerBase
{

    /**
     * TabularTransform passes itself for both arguments, so tabular and transform name the same
     * object.
     */
    public TimePatternListener(TabularTransform tt, TabularTransform tab, DataSource source)
    {
        super(source);
        tabular = tt;
        transform = tab;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // Only transform is cleared; tabular is final and keeps its reference.
        transform = null;
    }

    @Override
    public void onChange()
    {
        transform.fireChanged();
    }

    @Override
    public void onRename(String s)
    {
        transform.fireChanged();
    }

    @Override
    public void onRenameTo(String s)
    {
        transform.fireChanged();
    }

    @Override
    public void onRenameBoth(String s, String s1)
    {
        transform.fireChanged();
    }

    @Override
    public void onUnitsChange(int i)
    {
        transform.fireChanged();
    }

    @Override
    public void onStepChange(int i)
    {
        transform.fireChanged();
    }

    private TabularTransform transform;
    final TabularTransform tabular;
}
