/*
 * Supplies the subbasin gages tab with the meteorologic model's precipitation elements and reads
 * or sets each one's gage name; elements that are not gage precipitation show no gage and refuse a
 * change.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.GagePrecip;

import java.util.List;

/**
 * The specified hyetograph precipitation tab of a meteorologic model: the gage each subbasin reads.
 */
public class ChartView extends SubbasinGagesTab
{
    public ChartView(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }

    @Override
    protected List elements(MeteorologyManager met)
    {
        return met.getPrecipElements();
    }

    @Override
    protected String gageOf(Object element)
    {
        return element instanceof GagePrecip ? ((GagePrecip) element).getGageName() : null;
    }

    @Override
    protected boolean setGage(Object element, String gageName)
    {
        // A false result reports that the element took no gage name.
        if (!(element instanceof GagePrecip))
            return false;
        ((GagePrecip) element).setGageName(gageName);
        return true;
    }
}
