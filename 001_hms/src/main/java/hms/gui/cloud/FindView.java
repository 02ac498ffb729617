package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.met.MetComponent;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.GriddedPrecip;

import java.util.List;

/**
 * The subbasins tab of a gage weights precipitation method: the index precipitation of each
 * subbasin, set on the subbasin's precipitation when the tab commits. The rows are the
 * subbasins the model holds when the tab is built or refreshed.
 */
public class FindView extends MetModelTab
{
    public FindView(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }

    private List elements()
    {
        return ((MeteorologyManager) target).getPrecipElements();
    }

    @Override
    protected String[] propertyLabels()
    {
        List list = elements();
        String[] labels = new String[list.size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = ((MetComponent) list.get(i)).getName();
        return labels;
    }

    /** The row's subbasin precipitation; null when it computes another method. */
    private GriddedPrecip precip(int index)
    {
        if (target == null)
            return null;
        List list = elements();
        Object element = index < list.size() ? list.get(index) : null;
        return element instanceof GriddedPrecip ? (GriddedPrecip) element : null;
    }

    @Override
    public String readProperty(int index)
    {
        GriddedPrecip precip = precip(index);
        if (precip == null)
            return "";
        ParameterValue value = precip.copyIndex();
        return value == null || !value.hasValue() ? "" : value.toString();
    }

    @Override
    public int writeProperty(int index, String text)
    {
        GriddedPrecip precip = precip(index);
        return precip == null ? 1 : precip.setIndex(text);
    }
}
