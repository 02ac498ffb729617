package hms.gui.cloud;

import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * Watches the temperature gages of the data store for a Priestley-Taylor editor: a temperature
 * gage added, removed or renamed makes the editor reload its gage list. Events after detach are
 * dropped.
 */
class DataStoreWatcher extends GageAdapter
{
    final PriestTaylorEtEditor owner;
    private PriestTaylorEtEditor editor;

    DataStoreWatcher(PriestTaylorEtEditor owner, PriestTaylorEtEditor editor, DataStore store)
    {
        super(store);
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void detach()
    {
        super.detach();
        editor = null;
    }

    @Override
    public void gageAdded(TimeSeriesGage gage)
    {
        refreshFor(gage);
    }

    @Override
    public void gageRemoved(TimeSeriesGage gage)
    {
        refreshFor(gage);
    }

    @Override
    public void gageRenamed(String oldName, TimeSeriesGage gage)
    {
        refreshFor(gage);
    }

    private void refreshFor(TimeSeriesGage gage)
    {
        if (editor != null && gage != null && TimeSeriesGageType.TEMPERATURE_GAGE.equals(gage.getGageType()))
            editor.refreshGageList();
    }
}
