package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.DamTopWeir;
import hms.model.basin.hydraulics.DamTopWeir2;
import hms.model.basin.hydraulics.OutletStructure;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;

/**
 * The dam top tab of a reservoir: the basin and the reservoir, the number of the structure, and
 * the dam top's coefficient with a level top's length and elevation in the basin's units, or a
 * non-level top's cross-section table, set on the dam top when the tab commits.
 */
public class CompareView2 extends ReservoirStructureTab
{
    static final String[] LEVEL = { "Coefficient", "Top Length", "Top Elevation" };

    public CompareView2(Basin basin, BasinElement3 reservoir, int index)
    {
        super(basin, reservoir, NodeType.RESERVOIR, reservoir.getName() + " " + index, index);
    }

    /** The dam top shown; null while the tab is built or after dispose. */
    private OutletStructure damTop()
    {
        return route() == null ? null : route().getDamTop(index);
    }

    /** The values of the rows, in the order of the dam top's writer: a non-level top's table follows them. */
    private static ParameterValue[] values(OutletStructure top)
    {
        if (top instanceof DamTopWeir)
            return new ParameterValue[] { top.getCoefficient(), ((DamTopWeir) top).getTopLength(), ((DamTopWeir) top).getTopElevation() };
        return new ParameterValue[] { top.getCoefficient() };
    }

    @Override
    protected String[] propertyLabels()
    {
        OutletStructure top = damTop();
        if (top instanceof DamTopWeir)
            return new String[] { label(LEVEL[0], values(top)[0]), label(LEVEL[1], values(top)[1]), label(LEVEL[2], values(top)[2]) };
        if (top instanceof DamTopWeir2)
            return new String[] { label(LEVEL[0], values(top)[0]), "Top Cross-Section" };
        return ElementMethodPanel.NO_PROPERTIES;
    }

    @Override
    public String readProperty(int row)
    {
        OutletStructure top = damTop();
        if (top == null)
            return "";
        return row < values(top).length ? text(values(top)[row]) : ((DamTopWeir2) top).getTableName();
    }

    /**
     * Text that is no number, or a value out of the kind's range, is refused, as is a name that
     * is no distance-elevation table of the project.
     */
    @Override
    public int writeProperty(int row, String text)
    {
        OutletStructure top = damTop();
        if (top instanceof DamTopWeir2 && row == 1)
        {
            if (text.length() > 0 && DataManager.getPairedData(text, PairedDataType.DISTANCE_ELEVATION) == null)
                return 1;
            ((DamTopWeir2) top).setTableName(text);
            return 0;
        }
        HecDouble value = top == null ? null : typed(values(top)[row], text);
        if (value == null)
            return 1;
        if (row == 0)
            return top.setCoefficient(value.toString(-1));
        return row == 1 ? ((DamTopWeir) top).setTopLength(value) : ((DamTopWeir) top).setTopElevation(value);
    }
}
