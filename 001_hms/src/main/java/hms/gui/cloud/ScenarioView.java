package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.Orifice;

/**
 * The outlet (conduit) tab of a reservoir: the basin and the reservoir, the number of the
 * structure, and an orifice outlet's coefficient, area, centerline elevation and number of
 * barrels in the basin's units, set on the outlet when the tab commits.
 */
public class ScenarioView extends ReservoirStructureTab
{
    static final String[] ORIFICE = { "Orifice Coefficient", "Orifice Area", "Centerline Elevation", "Number Barrels" };

    public ScenarioView(Basin basin, BasinElement3 reservoir, int index)
    {
        super(basin, reservoir, NodeType.RESERVOIR, reservoir.getName() + " " + index, index);
    }

    /** The orifice shown; null while the tab is built, after dispose or for another outlet. */
    private Orifice orifice()
    {
        Object outlet = route() == null ? null : route().getOutlet(index);
        return outlet instanceof Orifice ? (Orifice) outlet : null;
    }

    /** The orifice's values, in the order of its rows and of its writer. */
    private static ParameterValue[] values(Orifice orifice)
    {
        return new ParameterValue[] { orifice.getCoefficient(), orifice.getArea(), orifice.getElevation(), orifice.getBarrels() };
    }

    @Override
    protected String[] propertyLabels()
    {
        Orifice orifice = orifice();
        if (orifice == null)
            return ElementMethodPanel.NO_PROPERTIES;
        String[] labels = new String[ORIFICE.length];
        for (int i = 0; i < labels.length; i++)
            labels[i] = label(ORIFICE[i], values(orifice)[i]);
        return labels;
    }

    @Override
    public String readProperty(int row)
    {
        Orifice orifice = orifice();
        return orifice == null ? "" : text(values(orifice)[row]);
    }

    /** Text that is no number, or a value out of the kind's range, is refused. */
    @Override
    public int writeProperty(int row, String text)
    {
        Orifice orifice = orifice();
        HecDouble value = orifice == null ? null : typed(values(orifice)[row], text);
        if (value == null)
            return 1;
        switch (row)
        {
            case 0:
                return orifice.setCoefficient(value);
            case 1:
                return orifice.setArea(value);
            case 2:
                return orifice.setElevation(value);
            default:
                return orifice.setBarrels(value);
        }
    }
}
