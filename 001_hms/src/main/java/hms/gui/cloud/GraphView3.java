package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.MetMethod;
import hms.model.met.freqhypstorm.StandardProjectStormMethod;

/**
 * The standard project storm precipitation tab of a meteorologic model: the index precipitation
 * and the storm area, set on the model's storm method when the tab commits.
 */
public class GraphView3 extends MetModelTab
{
    static final String[] SETTINGS = { "Index Precipitation", "Storm Area" };

    public GraphView3(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    /** The model's storm method; null when the model computes another precipitation method. */
    private StandardProjectStormMethod storm()
    {
        MetMethod method = target == null ? null : ((MeteorologyManager) target).getPrecipController();
        return method instanceof StandardProjectStormMethod ? (StandardProjectStormMethod) method : null;
    }

    private static String text(ParameterValue value)
    {
        return value == null || !value.hasValue() ? "" : value.toString();
    }

    @Override
    public String readProperty(int index)
    {
        StandardProjectStormMethod storm = storm();
        if (storm == null)
            return "";
        return index == 0 ? text(storm.getIndexPrecip()) : text(storm.getStormSize());
    }

    @Override
    public int writeProperty(int index, String text)
    {
        StandardProjectStormMethod storm = storm();
        if (storm == null)
            return 1;
        return index == 0 ? storm.setIndexPrecip(text) : storm.setStormSize(text);
    }
}
