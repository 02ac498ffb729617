package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.radiation.GriddedBristowCampbellRadiation;

/**
 * The gridded Bristow-Campbell shortwave radiation tab of a meteorologic model: the grid the radiation is read from, set on the
 * model's radiation method when the tab commits.
 */
public class GriddedBristowPanel extends MetModelTab
{
    static final String[] SETTINGS = { "Temperature Grid" };

    public GriddedBristowPanel(MeteorologyManager met)
    {
        super(met, NodeType.SHORTWAVE);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    /** The model's radiation method; null when the model computes another method. */
    private GriddedBristowCampbellRadiation radiation()
    {
        Object radiation = target == null ? null : ((MeteorologyManager) target).getShortWaveController();
        return radiation instanceof GriddedBristowCampbellRadiation ? (GriddedBristowCampbellRadiation) radiation : null;
    }

    @Override
    public String readProperty(int index)
    {
        GriddedBristowCampbellRadiation radiation = radiation();
        return radiation == null ? "" : radiation.getGridName();
    }

    @Override
    public int writeProperty(int index, String text)
    {
        GriddedBristowCampbellRadiation radiation = radiation();
        if (radiation == null)
            return 1;
        radiation.setGridName(text);
        return 0;
    }
}
