package hms.gui.cloud;

import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;

/**
 * Registered to the gage collection for an options tab: whenever a gage is added, removed or
 * renamed, the tab rebuilds its gage lists.
 */
class ComponentGageListener extends GageAdapter
{
    /** The panel updated; null once detached. */
    private ComponentPanel panel;

    ComponentGageListener(ComponentPanel panel, DataStore dataStore)
    {
        super(dataStore);
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        panel = null;
    }

    @Override
    public void gageAdded(TimeSeriesGage gage)
    {
        if (panel != null)
            panel.scheduleGageRefresh();
    }

    @Override
    public void gageRemoved(TimeSeriesGage gage)
    {
        if (panel != null)
            panel.scheduleGageRefresh();
    }

    @Override
    public void gageRenamed(String oldName, TimeSeriesGage gage)
    {
        if (panel != null)
            panel.scheduleGageRefresh();
    }
}
