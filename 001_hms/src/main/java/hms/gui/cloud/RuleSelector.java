package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.AbstractSpillway;
import hms.model.basin.hydraulics.OutletControl;

/**
 * The spillway tab of a reservoir: the basin and the reservoir, the number of the structure, and
 * the values the spillway's writer writes in the basin's units (its crest elevation and length
 * and its coefficient), set on the spillway when the tab commits.
 */
public class RuleSelector extends ReservoirStructureTab
{
    static final String[] CAPTIONS = { "Crest Elevation", "Crest Length", "Coefficient" };

    public RuleSelector(Basin basin, BasinElement3 reservoir, int index)
    {
        super(basin, reservoir, NodeType.RESERVOIR, reservoir.getName() + " " + index, index);
    }

    /** The spillway's values, in the order of its rows; none while the tab is built or after dispose. */
    private ParameterValue[] values()
    {
        AbstractSpillway spillway = route() == null ? null : route().getSpillway(index);
        if (!(spillway instanceof OutletControl))
            return new ParameterValue[0];
        return new ParameterValue[] { spillway.getCrestElevationValue(), spillway.getCrestLengthValue(),
                ((OutletControl) spillway).getCoefficientData() };
    }

    @Override
    protected String[] propertyLabels()
    {
        ParameterValue[] values = values();
        String[] labels = new String[values.length];
        for (int i = 0; i < labels.length; i++)
            labels[i] = label(CAPTIONS[i], values[i]);
        return labels;
    }

    @Override
    public String readProperty(int row)
    {
        ParameterValue[] values = values();
        return row < values.length ? text(values[row]) : "";
    }

    /** Text that is no number, or a value out of the kind's range, is refused. */
    @Override
    public int writeProperty(int row, String text)
    {
        ParameterValue[] values = values();
        HecDouble value = row < values.length ? typed(values[row], text) : null;
        if (value == null)
            return 1;
        OutletControl spillway = (OutletControl) route().getSpillway(index);
        if (row == 0)
            return spillway.setCrestElevation(value);
        return row == 1 ? spillway.setCrestLength(value) : spillway.setCoefficient(value);
    }
}
