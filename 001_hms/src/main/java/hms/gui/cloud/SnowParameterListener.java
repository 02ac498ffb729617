package hms.gui.cloud;

import hms.ParameterValue;
import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.SnowAdapter;
import hms.model.met.snow.VaporPressureCalculationType;

/**
 * Watches the energy budget snow method of a subbasin for its panel: each value the method
 * reports changed is shown again, queued on the event thread by the panel. Events after detach
 * are dropped.
 */
class SnowParameterListener extends SnowAdapter
{
    final EnergyBudgetPanel owner;
    private EnergyBudgetPanel panel;

    SnowParameterListener(EnergyBudgetPanel owner, EnergyBudgetPanel panel, EnergyBudgetSnow snow)
    {
        super(snow);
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
    public void labelChanged(String label)
    {
        if (panel != null)
            panel.setSubbasinName(label);
    }

    @Override
    public void lapseRateChanged(ParameterValue rate)
    {
        if (panel != null)
            panel.refreshLapseText();
    }

    @Override
    public void indexPrecipitationChanged(ParameterValue value)
    {
        if (panel != null)
            panel.refreshSubPrecipText();
    }

    @Override
    public void airTemperatureGageChanged(String gageName)
    {
        if (panel != null)
            panel.syncAirTempGage(false);
    }

    @Override
    public void dewPointGageChanged(String gageName)
    {
        if (panel != null)
            panel.syncDewPointGage(false);
    }

    @Override
    public void humidityGageChanged(String gageName)
    {
        if (panel != null)
            panel.syncHumidityGage(false);
    }

    @Override
    public void airPressureGageChanged(String gageName)
    {
        if (panel != null)
            panel.syncAirPressureGage(false);
    }

    @Override
    public void windSpeedGageChanged(String gageName)
    {
        if (panel != null)
            panel.syncWindspeedGage(false);
    }

    /** The vapor rows follow the type, so the layout is rebuilt after the choice is shown. */
    @Override
    public void vaporPressureTypeChanged(VaporPressureCalculationType type)
    {
        if (panel != null)
        {
            panel.syncVaporMethod(false);
            panel.updateVaporLayout(false);
        }
    }
}
