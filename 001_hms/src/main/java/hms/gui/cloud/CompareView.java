package hms.gui.cloud;

import hms.NodeType;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.GriddedPrecip;
import hms.model.met.freqhypstorm.PrecipElement;

import java.util.List;

/**
 * The gage selection tab of one subbasin of a gage weights precipitation method: for each
 * precipitation gage of the project, whether the subbasin averages it ("Yes" or "No"), set on
 * the subbasin's precipitation when the tab commits. The rows are the gages the project holds
 * when the tab is built or refreshed.
 */
public class CompareView extends MetModelTab
{
    static final String YES = "Yes";
    static final String NO = "No";

    public CompareView(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.PRECIPITATION, subbasinName);
    }

    private static List gages()
    {
        return DataManager.getInstance().getGages(TimeSeriesGageType.PRECIP_GAGE);
    }

    static String gageName(int index)
    {
        List gages = gages();
        return index < gages.size() ? ((TimeSeriesGage) gages.get(index)).getGageName() : null;
    }

    @Override
    protected String[] propertyLabels()
    {
        return gageNames();
    }

    /** The names of the project's precipitation gages. */
    static String[] gageNames()
    {
        List gages = gages();
        String[] labels = new String[gages.size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = ((TimeSeriesGage) gages.get(i)).getGageName();
        return labels;
    }

    /** The subbasin's gage weights; null when it computes another method. */
    private GriddedPrecip precip()
    {
        if (target == null)
            return null;
        MetSubbasin subbasin = ((MeteorologyManager) target).findElement(detail);
        PrecipElement precip = subbasin == null ? null : subbasin.getPrecipitation();
        return precip instanceof GriddedPrecip ? (GriddedPrecip) precip : null;
    }

    @Override
    public String readProperty(int index)
    {
        GriddedPrecip precip = precip();
        String name = gageName(index);
        if (precip == null || name == null)
            return "";
        return precip.hasGage(name) ? YES : NO;
    }

    /** Only "Yes" or "No" (in any case) is taken. */
    @Override
    public int writeProperty(int index, String text)
    {
        GriddedPrecip precip = precip();
        String name = gageName(index);
        if (precip == null || name == null)
            return 1;
        // A gage chosen for a subbasin is one the met model uses.
        if (text.equalsIgnoreCase(YES))
        {
            ((MeteorologyManager) target).getPrecipGages().createGage(name);
            return precip.getOrAddGage(name) == null ? 1 : 0;
        }
        if (text.equalsIgnoreCase(NO))
        {
            if (precip.hasGage(name))
                precip.removeGage(name);
            return 0;
        }
        return 1;
    }
}
