package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.CulvertHydraulics;
import hms.model.basin.hydraulics.HydraulicElement;
import hms.model.basin.hydraulics.Orifice;

/**
 * The outlet (conduit) tab of a reservoir: the basin and the reservoir, the number of the
 * structure, and the values the outlet's writer writes in the basin's units (an orifice's
 * coefficient, area, centerline elevation and number of barrels; a culvert's chart, sizes, losses
 * and inverts), set on the outlet when the tab commits.
 */
public class ScenarioView extends ReservoirStructureTab
{
    static final String[] ORIFICE = { "Orifice Coefficient", "Orifice Area", "Centerline Elevation", "Number Barrels" };
    static final String[] CULVERT = { "Chart Number", "Scale Number", "Rise", "Span", "Diameter", "Number Barrels", "Culvert Length",
            "Entrance Loss Coefficient", "Exit Loss Coefficient", "Top Manning's n", "Bottom Manning's n", "Bottom Depth", "Fill Depth",
            "Inlet Invert Elevation", "Outlet Invert Elevation" };

    public ScenarioView(Basin basin, BasinElement3 reservoir, int index)
    {
        super(basin, reservoir, NodeType.RESERVOIR, reservoir.getName() + " " + index, index);
    }

    /** The outlet shown; null while the tab is built or after dispose. */
    private HydraulicElement outlet()
    {
        return route() == null ? null : route().getOutlet(index);
    }

    /** The outlet's values, in the order of its rows and of its writer; none for no outlet. */
    private static ParameterValue[] values(HydraulicElement outlet)
    {
        if (outlet instanceof Orifice)
        {
            Orifice orifice = (Orifice) outlet;
            return new ParameterValue[] { orifice.getCoefficient(), orifice.getArea(), orifice.getElevation(), orifice.getBarrels() };
        }
        if (!(outlet instanceof CulvertHydraulics))
            return new ParameterValue[0];
        CulvertHydraulics culvert = (CulvertHydraulics) outlet;
        return new ParameterValue[] { culvert.getChartNumber(), culvert.getScaleNumber(), culvert.getRise(), culvert.getSpan(),
                culvert.getDiameter(), culvert.getNumberBarrels(), culvert.getCulvertLength(), culvert.getEntranceLossCoefficient(),
                culvert.getExitLossCoefficient(), culvert.getTopManningN(), culvert.getBottomManningN(), culvert.getBottomDepth(),
                culvert.getFillDepth(), culvert.getInletInvertElevation(), culvert.getOutletInvertElevation() };
    }

    @Override
    protected String[] propertyLabels()
    {
        HydraulicElement outlet = outlet();
        ParameterValue[] values = values(outlet);
        String[] labels = new String[values.length];
        for (int i = 0; i < labels.length; i++)
            labels[i] = label(outlet instanceof Orifice ? ORIFICE[i] : CULVERT[i], values[i]);
        return labels;
    }

    @Override
    public String readProperty(int row)
    {
        ParameterValue[] values = values(outlet());
        return row < values.length ? text(values[row]) : "";
    }

    /** Text that is no number, or a value out of the kind's range, is refused. */
    @Override
    public int writeProperty(int row, String text)
    {
        HydraulicElement outlet = outlet();
        ParameterValue[] values = values(outlet);
        HecDouble value = row < values.length ? typed(values[row], text) : null;
        if (value == null)
            return 1;
        if (outlet instanceof Orifice)
            return setOrifice((Orifice) outlet, row, value);
        CulvertHydraulics culvert = (CulvertHydraulics) outlet;
        switch (row)
        {
            case 0:
                return culvert.setChartNumber(value);
            case 1:
                return culvert.setScaleNumber(value);
            case 2:
                return culvert.setRise(value);
            case 3:
                return culvert.setSpan(value);
            case 4:
                return culvert.setDiameter(value);
            case 5:
                return culvert.setNumberBarrels(value);
            case 6:
                return culvert.setCulvertLength(value);
            case 7:
                return culvert.setEntranceLossCoefficient(value);
            case 8:
                return culvert.setExitLossCoefficient(value);
            case 9:
                return culvert.setTopManningN(value);
            case 10:
                return culvert.setBottomManningN(value);
            case 11:
                return culvert.setBottomDepth(value);
            case 12:
                return culvert.setFillDepth(value);
            case 13:
                return culvert.setInletInvertElevation(value);
            default:
                return culvert.setOutletInvertElevation(value);
        }
    }

    private static int setOrifice(Orifice orifice, int row, HecDouble value)
    {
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
