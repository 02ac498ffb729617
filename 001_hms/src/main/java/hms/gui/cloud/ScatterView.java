package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.snow.TemperatureIndexSnow;

import java.util.List;

/**
 * The temperature index snow tab of a meteorologic model: the temperature gage each subbasin
 * reads.
 */
public class ScatterView extends SubbasinGagesTab
{
    public ScatterView(MeteorologyManager met)
    {
        super(met, NodeType.SNOW);
    }

    @Override
    protected List elements(MeteorologyManager met)
    {
        return met.getSnowElements();
    }

    @Override
    protected String gageOf(Object element)
    {
        return element instanceof TemperatureIndexSnow ? ((TemperatureIndexSnow) element).getGageName() : null;
    }

    @Override
    protected boolean setGage(Object element, String gageName)
    {
        if (!(element instanceof TemperatureIndexSnow))
            return false;
        ((TemperatureIndexSnow) element).setTemperatureGage(gageName);
        return true;
    }
}
