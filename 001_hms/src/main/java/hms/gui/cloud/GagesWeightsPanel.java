package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.GageWeight;
import hms.model.met.freqhypstorm.GriddedPrecip;
import hms.model.met.freqhypstorm.PrecipElement;

import java.util.Vector;

/**
 * The weights tab of one subbasin of a gage weights precipitation method: the depth weight and
 * the time weight of each gage the subbasin averages, set on the subbasin's gage weights when the
 * tab commits. The rows are the gages the subbasin holds when the tab is built or refreshed.
 */
public class GagesWeightsPanel extends MetModelTab
{
    public GagesWeightsPanel(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.PRECIPITATION, subbasinName);
    }

    /** The subbasin's gages and weights; empty when it computes another method. */
    private Vector gages()
    {
        if (target == null)
            return new Vector();
        MetSubbasin subbasin = ((MeteorologyManager) target).findElement(detail);
        PrecipElement precip = subbasin == null ? null : subbasin.getPrecipitation();
        return precip instanceof GriddedPrecip ? ((GriddedPrecip) precip).getGages() : new Vector();
    }

    /** Two rows per gage: its depth weight, then its time weight. */
    @Override
    protected String[] propertyLabels()
    {
        Vector gages = gages();
        String[] labels = new String[2 * gages.size()];
        for (int i = 0; i < gages.size(); i++)
        {
            String name = ((GageWeight) gages.get(i)).getGage().getGageName();
            labels[2 * i] = name + " Depth Weight";
            labels[2 * i + 1] = name + " Time Weight";
        }
        return labels;
    }

    private GageWeight weight(int index)
    {
        Vector gages = gages();
        return index / 2 < gages.size() ? (GageWeight) gages.get(index / 2) : null;
    }

    private static String text(ParameterValue value)
    {
        return value == null || !value.hasValue() ? "" : value.toString();
    }

    @Override
    public String readProperty(int index)
    {
        GageWeight weight = weight(index);
        if (weight == null)
            return "";
        return index % 2 == 0 ? text(weight.copyVolumeWeight()) : text(weight.copyTimingWeight());
    }

    @Override
    public int writeProperty(int index, String text)
    {
        GageWeight weight = weight(index);
        if (weight == null)
            return 1;
        return index % 2 == 0 ? weight.setVolumeWeight(text) : weight.setTimingWeight(text);
    }
}
