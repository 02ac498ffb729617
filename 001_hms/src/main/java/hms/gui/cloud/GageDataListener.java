package hms.gui.cloud;

import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

/**
 * Watches the gages of the data store for the energy budget panel: a gage added, removed or
 * renamed makes the panel reload the gage lists of that gage's type (temperature gages feed both
 * the air temperature and the dew point lists). Events after detach are dropped.
 */
class GageDataListener extends GageAdapter
{
    final EnergyBudgetPanel owner;
    private EnergyBudgetPanel panel;

    GageDataListener(EnergyBudgetPanel owner, EnergyBudgetPanel panel, DataStore store)
    {
        super(store);
        this.owner = owner;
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
        if (panel == null || gage == null)
            return;
        TimeSeriesGageType type = gage.getGageType();
        if (TimeSeriesGageType.TEMPERATURE_GAGE.equals(type))
        {
            panel.refreshTemperatureGages();
            panel.refreshDewPointGages();
        }
        else if (TimeSeriesGageType.WINDSPEED.equals(type))
            panel.refreshWindspeedGages();
        else if (TimeSeriesGageType.HUMIDITY.equals(type))
            panel.refreshHumidityGages();
        else if (TimeSeriesGageType.AIR_PRESSURE.equals(type))
            panel.refreshPressureGages();
    }
}
