package hms.gui.cloud;

import hms.model.met.MeteorologyManager;
import hms.model.met.snow.SnowMetElement;
import hms.model.met.snow.TemperatureIndexSnow;

/**
 * The explorer's tab of one elevation band of a subbasin of a meteorologic model with temperature
 * index snow: the {@link SnowLayerPanel} of that band.
 */
public class FilterPanel extends SnowLayerPanel
{
    private final String metName;

    public FilterPanel(MeteorologyManager met, String subbasinName, String bandName)
    {
        super(((TemperatureIndexSnow) met.findElement(subbasinName).getSnowElement()).findBand(bandName),
              (SnowMetElement) met.findElement(subbasinName).getSnowElement());
        metName = met.name();
    }

    /** The explorer finds the tab of a met model by this name. */
    public String getStationName()
    {
        return metName;
    }
}
