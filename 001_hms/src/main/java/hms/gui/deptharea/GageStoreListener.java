package hms.gui.deptharea;

import hec.heclib.util.HecTime;
import hms.model.data.DataSettings;
import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;

/**
 * This class reponds to gage change events by updating various pieces of the
 * GUI as needed.
 * 
 * @see RefreshTask
 *      ReloadTask
 */
class GageStoreListener extends GageAdapter
{
    /** The Dialog window invoking this Task */
    final GageManagerDialog owner;

    /** The Dialog window invoking this Task */
    protected GageManagerDialog panel = null;

    /**
     * Constructor
     * 
     * @param owner The Dialog window owning this listener.
     * @param panel The Dialog window invoking this Task.
     * @param dataStore The GageStore containing the gages.
     */
    public GageStoreListener(GageManagerDialog owner, GageManagerDialog panel, DataStore dataStore)
    {
        // The panel supplies the gage type filter. The owner's list and delete-window button are
        // updated directly.
        super(dataStore);

        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        // Every handler dereferences panel, so no events may arrive after detach.
        this.panel = null;
    }

    /** Overrides method in GageAdapter: called when a Gage has been added. */
    @Override
    public void gageAdded(TimeSeriesGage gage)
    {
        // Gages of other types are ignored by every handler.
        if (gage.getGageType().equals(this.panel.getGageType()))
            this.panel.scheduleUpdate(gage.getGageName());
    }

    /** Overrides method in GageAdapter: called when a Gage has been removed. */
    @Override
    public void gageRemoved(TimeSeriesGage gage)
    {
        if (gage.getGageType().equals(this.panel.getGageType()))
            this.panel.scheduleRefresh(gage.getGageName());
    }

    /** Overrides method in GageAdapter: called when a Gage has been renamed. */
    @Override
    public void gageRenamed(String oldName, TimeSeriesGage newGage)
    {
        if (newGage.getGageType().equals(this.panel.getGageType()))
        {
            // The old name is scheduled before the new one.
            this.panel.scheduleRefresh(oldName);
            this.panel.scheduleUpdate(newGage.getGageName());
        }
    }

    /** Overrides method in GageAdapter: called when a Gage has had its start time changed. */
    @Override
    public void gageStartChanged(TimeSeriesGage gage, HecTime oldStart, HecTime newStart)
    {
        // Acts only when a gage is selected and it is the changed gage.
        if (gage.getGageType().equals(this.panel.getGageType()) &&
            this.owner.gageList.getSelectedIndex() >= 0)
        {
            String selGageName = (String)this.owner.gageList.getSelectedValue(); 
            if (DataSettings.getCollator().equals(selGageName, gage.getGageName()))
            {
                // The delete-window button is enabled only when the gage has more than one
                // interval.
                if (gage.getIntervals().size() > 1)
                    this.owner.deleteWindowButton.setEnabled(true);
                else
                    this.owner.deleteWindowButton.setEnabled(false);
            }
        }
    }

    /** Overrides method in GageAdapter: called when a Gage has had its end time changed. */
    @Override
    public void gageEndChanged(TimeSeriesGage gage, HecTime oldEnd, HecTime newEnd)
    {
        if (gage.getGageType().equals(this.panel.getGageType()) &&
            owner.gageList.getSelectedIndex() >= 0)
        {
            // Get the name of the selected gage.
            String gageName = (String)this.owner.gageList.getSelectedValue();
            if (DataSettings.getCollator().equals(gageName, gage.getGageName()))
            {
                // Same rule as for a start change: more than one interval enables the button.
                if (gage.getIntervals().size() > 1)
                    owner.deleteWindowButton.setEnabled(true);
                else
                    owner.deleteWindowButton.setEnabled(false);
            }
        }
    }
}
