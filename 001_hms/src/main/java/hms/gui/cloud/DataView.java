/*
 * Shows and edits one pump of a reservoir as rows of a property tab. Each read or write looks the
 * pump up again through the reservoir's route model by the tab's number, so when that pump is
 * missing the tab shows no rows, reads give empty text and writes are refused. Row numbers tie the
 * three methods together: labels, reads and writes must list intake elevation, line elevation,
 * pump count, table name and head loss in the same order.
 */
package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.Defaults;
import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.PumpElement;
import hms.model.basin.reservoir.ReservoirModel;

/**
 * A pump tab of a reservoir: the basin and the reservoir, the number of the pump, and the
 * values the pump writes to the basin file, in the basin's units.
 */
public class DataView extends ReservoirStructureTab
{
    public DataView(Basin basin, BasinElement3 reservoir, int index)
    {
        // The tab title joins the reservoir name and the number, such as "Res 2" for pump 2 of a
        // reservoir named Res.
        super(basin, reservoir, NodeType.PUMP, reservoir.getName() + " " + index, index);
    }

    /** The pump of the tab's number among the reservoir's pumps; null when there is none. */
    private PumpElement pump()
    {
        ReservoirModel route = route();
        return route == null ? null : route.getPump(index);
    }

    @Override
    protected String[] propertyLabels()
    {
        if (pump() == null)
            return ElementMethodPanel.NO_PROPERTIES;
        return new String[] { label("Intake Elevation", Defaults.INVERT_ELEVATION),
                label("Line Elevation", Defaults.INVERT_ELEVATION), "Number Of Pumps",
                "Head-Discharge Table Name", label("Equipment Head Loss", Defaults.PUMP_HEAD_LOSS) };
    }

    @Override
    public String readProperty(int row)
    {
        PumpElement pump = pump();
        if (pump == null)
            return "";
        // Any row past 3 falls to the head loss, so row 4 and any row above it read the same
        // value.
        switch (row)
        {
            case 0:
                return text(pump.getIntakeElevation());
            case 1:
                return text(pump.getLineElevation());
            case 2:
                return text(pump.getNumberOfPumps());
            case 3:
                return pump.getTableName();
            default:
                return text(pump.getHeadLoss());
        }
    }

    @Override
    public int writeProperty(int row, String text)
    {
        PumpElement pump = pump();
        // A return of 1 marks a write that was not taken; the pump setters' own return values are
        // passed on unchanged.
        if (pump == null)
            return 1;
        switch (row)
        {
            case 0:
                HecDouble intake = typed(pump.getIntakeElevation(), text);
                // When typed gives null, the pump is left as it was and 1 is returned.
                return intake == null ? 1 : pump.setIntakeElevation(intake);
            case 1:
                HecDouble line = typed(pump.getLineElevation(), text);
                return line == null ? 1 : pump.setLineElevation(line);
            case 2:
                HecDouble count = typed(pump.getNumberOfPumps(), text);
                return count == null ? 1 : pump.setNumberOfPumps(count);
            case 3:
                // The table name is stored as typed with no check, so this row always reports 0.
                pump.setTableName(text);
                return 0;
            default:
                HecDouble headLoss = typed(pump.getHeadLoss(), text);
                return headLoss == null ? 1 : pump.setHeadLoss(headLoss);
        }
    }
}
