/*
 * Shows a reservoir's dam breach as rows of text and writes edited rows back through the breach's
 * setters. propertyLabels picks 12 rows, or 14 for a piping breach. readProperty and writeProperty
 * switch on the row, handling the trigger type, trigger time, progression type and table name as
 * text and every other row as a typed value taken from the breach. Each method first looks up the
 * breach through the reservoir's routing, so an absent breach shows no rows, reads empty and
 * refuses every write with 1.
 */
package hms.gui.cloud;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.NodeType;
import hms.ParameterValue;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.BreachProgression;
import hms.model.basin.hydraulics.BreachTrigger;
import hms.model.basin.hydraulics.DamBreach2;
import hms.model.basin.hydraulics.PipingBreach;
import hms.model.basin.reservoir.ReservoirModel;

/**
 * The dam break tab of a reservoir: the basin and the reservoir, and the values the breach
 * writes to the basin file, in the basin's units; a piping breach adds its coefficient and
 * initial piping elevation.
 */
public class MetricView extends ReservoirStructureTab
{
    /**
     * Parallel with KINDS, one entry per row; the last two rows belong to a piping breach only.
     */
    private static final String[] CAPTIONS = { "Breach Top Elevation", "Breach Bottom Elevation",
            "Breach Bottom Width", "Left Side Slope", "Right Side Slope", "Trigger Type", "Trigger Elevation",
            "Trigger Duration", "Trigger Time", "Development Time", "Progression Type", "Progression Table Name",
            "Piping Coefficient", "Initial Piping Elevation" };

    /** The kind of each value; null for a text. */
    private static final ParameterValue[] KINDS = { Defaults.ELEVATION, Defaults.ELEVATION, Defaults.LENGTH,
            Defaults.SLOPE, Defaults.SLOPE, null, Defaults.ELEVATION, Defaults.DURATION, null, Defaults.DURATION,
            null, null, Defaults.PIPING_COEFFICIENT, Defaults.ELEVATION };

    public MetricView(Basin basin, BasinElement3 reservoir)
    {
        super(basin, reservoir, NodeType.DAM_BREAK, reservoir.getName(), 1);
    }

    /**
     * Null when the reservoir has no routing or the routing has no breach; every method below
     * checks for it.
     */
    private DamBreach2 breach()
    {
        ReservoirModel route = route();
        return route == null ? null : route.getDamBreach();
    }

    @Override
    protected String[] propertyLabels()
    {
        DamBreach2 breach = breach();
        if (breach == null)
            return ElementMethodPanel.NO_PROPERTIES;
        // The row count keeps rows 12 and 13 off a plain breach, which is what makes the
        // PipingBreach casts in value and writeProperty hold.
        String[] labels = new String[breach instanceof PipingBreach ? 14 : 12];
        for (int i = 0; i < labels.length; i++)
            labels[i] = KINDS[i] == null ? CAPTIONS[i] : label(CAPTIONS[i], KINDS[i]);
        return labels;
    }

    /** The breach's value of the row; null for a row of text. */
    private ParameterValue value(DamBreach2 breach, int row)
    {
        // Rows 5, 8, 10 and 11 are text and fall to null here; readProperty and writeProperty
        // handle them before asking for a value.
        switch (row)
        {
            case 0:
                return breach.getTopElevation();
            case 1:
                return breach.getBottomElevation();
            case 2:
                return breach.getBottomWidth();
            case 3:
                return breach.getLeftSideSlope();
            case 4:
                return breach.getRightSideSlope();
            case 6:
                return breach.getTriggerElevation();
            case 7:
                return breach.getTriggerDuration();
            case 9:
                return breach.getDevelopmentTime();
            case 12:
                return ((PipingBreach) breach).getPipingCoefficient();
            case 13:
                return ((PipingBreach) breach).getInitialPipingElevation();
            default:
                return null;
        }
    }

    @Override
    public String readProperty(int row)
    {
        DamBreach2 breach = breach();
        if (breach == null)
            return "";
        switch (row)
        {
            case 5:
                return breach.getTriggerType().toString();
            case 8:
                // An undefined trigger time reads as an empty cell rather than a date.
                return breach.getTriggerTime().isDefined() ? breach.getTriggerTime().dateAndTime() : "";
            case 10:
                return breach.getProgressionType().toString();
            case 11:
                return breach.getProgressionTableName();
            default:
                return text(value(breach, row));
        }
    }

    @Override
    public int writeProperty(int row, String text)
    {
        DamBreach2 breach = breach();
        if (breach == null)
            return 1;
        switch (row)
        {
            case 5:
                // A text that fromString maps to UNDEFINED, such as a misspelled trigger, returns
                // 1 and leaves the breach unchanged.
                return BreachTrigger.fromString(text) == BreachTrigger.UNDEFINED ? 1 : breach.setTriggerType(text);
            case 8:
                // The text is parsed into a scratch HecTime first; a nonzero result from set
                // refuses it before the breach sees it.
                return new HecTime().set(text) != 0 ? 1 : breach.setTriggerTime(text);
            case 10:
                return BreachProgression.fromString(text) == BreachProgression.UNDEFINED ? 1 : breach.setProgressionType(text);
            case 11:
                return breach.setProgressionTableName(text);
        }
        // Only numeric rows reach here. typed is given the row's current value along with the
        // text, and a null result refuses the edit with 1.
        HecDouble value = typed(value(breach, row), text);
        if (value == null)
            return 1;
        switch (row)
        {
            case 0:
                return breach.setTopElevation(value);
            case 1:
                return breach.setBottomElevation(value);
            case 2:
                return breach.setBottomWidth(value);
            case 3:
                return breach.setLeftSideSlope(value);
            case 4:
                return breach.setRightSideSlope(value);
            case 6:
                return breach.setTriggerElevation(value);
            case 7:
                return breach.setTriggerDuration(value);
            case 9:
                return breach.setDevelopmentTime(value);
            case 12:
                return ((PipingBreach) breach).setPipingCoefficient(value);
            // Row 13, the initial piping elevation, is the only row left for the default.
            default:
                return ((PipingBreach) breach).setInitialPipingElevation(value);
        }
    }
}
