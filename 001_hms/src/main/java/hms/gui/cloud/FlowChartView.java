/*
 * Shows and edits the twelve monthly evaporation rates of a reservoir whose route uses monthly
 * evaporation. Each call finds that method again through evaporation(). When the route is missing
 * or uses another evaporation method, the tab has no rows and edits are refused.
 */
package hms.gui.cloud;

import hms.Defaults;
import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.reservoir.EvaporationMethod;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.basin.reservoir.ReservoirMonthlyEvaporation;

/**
 * The evaporation tab of a reservoir: the basin and the reservoir, and the monthly evaporation
 * rates the method writes to the basin file, January first, in the basin's units.
 */
public class FlowChartView extends ReservoirStructureTab
{
    public FlowChartView(Basin basin, BasinElement3 reservoir)
    {
        super(basin, reservoir, NodeType.EVAPORATION, reservoir.getName(), 1);
    }

    private ReservoirMonthlyEvaporation evaporation()
    {
        ReservoirModel route = route();
        EvaporationMethod evaporation = route == null ? null : route.getEvaporation();
        // Any other evaporation method, or none, gives null.
        return evaporation instanceof ReservoirMonthlyEvaporation ? (ReservoirMonthlyEvaporation) evaporation : null;
    }

    @Override
    protected String[] propertyLabels()
    {
        if (evaporation() == null)
            return ElementMethodPanel.NO_PROPERTIES;
        // The row index is the month index, 0 for January through 11 for December, and
        // readProperty and writeProperty index the rate series with it.
        String[] labels = new String[12];
        for (int month = 0; month < 12; month++)
            labels[month] = label(MonthlyConstantPanel.MONTHS[month], Defaults.DEFAULT_EVAPORATION_RATE);
        return labels;
    }

    @Override
    public String readProperty(int month)
    {
        ReservoirMonthlyEvaporation evaporation = evaporation();
        return evaporation == null ? "" : text(evaporation.getEvapSeries()[month]);
    }

    @Override
    public int writeProperty(int month, String text)
    {
        ReservoirMonthlyEvaporation evaporation = evaporation();
        // typed checks the text against that month's current value first. When it returns null,
        // the rate is left unchanged and 1 is returned; otherwise setRate gives the result.
        if (evaporation == null || typed(evaporation.getEvapSeries()[month], text) == null)
            return 1;
        return evaporation.setRate(text, month);
    }
}
