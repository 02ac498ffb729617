package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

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

    @Override
    public String readProperty(int index)
    {
        return ((MeteorologyManager) target).getGridName();
    }

    @Override
    public int writeProperty(int index, String text)
    {
        ((MeteorologyManager) target).setGridName(text);
        return 0;
    }
}
