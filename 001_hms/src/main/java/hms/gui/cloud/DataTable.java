package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.MetMethod;
import hms.model.met.freqhypstorm.PrecipRadar;
import hms.model.met.freqhypstorm.StormType;

/**
 * The SCS storm precipitation tab of a meteorologic model: the storm type (Type I, IA, II or
 * III) and the storm depth, set on the model's storm method when the tab commits.
 */
public class DataTable extends MetModelTab
{
    static final String[] SETTINGS = { "Storm Type", "Storm Depth" };

    public DataTable(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    /** The model's SCS storm; null when the model computes another precipitation method. */
    private PrecipRadar storm()
    {
        MetMethod method = target == null ? null : ((MeteorologyManager) target).getPrecipController();
        return method instanceof PrecipRadar ? (PrecipRadar) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        PrecipRadar storm = storm();
        if (storm == null)
            return "";
        if (index == 0)
            return storm.getStormType().toString();
        HecDouble depth = storm.getStormDepth();
        return depth.isDefined() ? String.valueOf(depth.value()) : "";
    }

    /** A storm type that is none of the four, or a depth that is no number, is refused. */
    @Override
    public int writeProperty(int index, String text)
    {
        PrecipRadar storm = storm();
        if (storm == null)
            return 1;
        if (index == 0)
        {
            StormType type = StormType.parse(text);
            if (type.equals(StormType.UNKNOWN))
                return 1;
            storm.setStormType(type);
            return 0;
        }
        try
        {
            storm.setStormDepth(new HecDouble(Double.parseDouble(text)));
            return 0;
        }
        catch (NumberFormatException e)
        {
            return 1;
        }
    }
}
