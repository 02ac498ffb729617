package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.radiation.GridRadiation;

/**
 * The gridded shortwave radiation tab of a meteorologic model: the grid the radiation is read from, set on the
 * model's radiation method when the tab commits.
 */
public class GridShortwavePanel extends MetModelTab
{
    static final String[] SETTINGS = { "Shortwave Radiation Grid" };

    public GridShortwavePanel(MeteorologyManager met)
    {
        super(met, NodeType.SHORTWAVE);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    /** The model's radiation method; null when the model computes another method. */
    private GridRadiation radiation()
    {
        Object radiation = target == null ? null : ((MeteorologyManager) target).getShortWaveController();
        return radiation instanceof GridRadiation ? (GridRadiation) radiation : null;
    }

    @Override
    public String readProperty(int index)
    {
        GridRadiation radiation = radiation();
        return radiation == null ? "" : radiation.getGridName();
    }

    @Override
    public int writeProperty(int index, String text)
    {
        GridRadiation radiation = radiation();
        if (radiation == null)
            return 1;
        radiation.setGridName(text);
        return 0;
    }
}
