package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.GriddedPrecip2;

/**
 * The gridded precipitation tab of a meteorologic model: the precipitation grid the model
 * reads, set on the model when the tab commits.
 */
public class BarView extends MetModelTab
{
    static final String[] SETTINGS = { "Precipitation Grid" };

    public BarView(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    /**
     * The model's gridded precipitation method, which names the precipitation grid (the model's
     * own grid name is the basin's grid cell file).
     */
    private GriddedPrecip2 method()
    {
        return (GriddedPrecip2) ((MeteorologyManager) target).getPrecipController();
    }

    @Override
    public String readProperty(int index)
    {
        return method().getGridName();
    }

    @Override
    public int writeProperty(int index, String text)
    {
        method().setGridName(text);
        return 0;
    }
}
