/*
 * Shows and sets the eight grid names of a meteorologic model's GriddedTemperatureIndex snow
 * method, one row per SETTINGS label. Each read or write fetches the snow method from the model
 * again through snow() and maps the row index to the matching getter or setter. When the model
 * holds another snow method, or target is null, reads return an empty string and writes return 1.
 * A successful set returns 0.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.snow.GriddedTemperatureIndex;

/**
 * The gridded temperature index snow tab of a meteorologic model: the grid it reads for each quantity, set on the
 * model's snow method when the tab commits.
 */
public class GridTempIndexPanel extends MetModelTab
{
    /**
     * Label order fixes the row indexes. Position N must match case N in both readProperty and
     * writeProperty, so any insertion means renumbering both switches.
     */
    static final String[] SETTINGS = { "Elevation Grid", "Temperature Grid", "Cold Content Grid", "Cold Content ATI Grid", "Interception Grid", "Liquid Water Grid", "Melt Rate ATI Grid", "Snow Water Equivalent Grid" };

    public GridTempIndexPanel(MeteorologyManager met)
    {
        super(met, NodeType.SNOW);
    }

    @Override
    protected String[] propertyLabels()
    {
        // Returns the shared static array itself, not a copy.
        return SETTINGS;
    }

    /** The model's snow method; null when the model computes another snow method. */
    private GriddedTemperatureIndex snow()
    {
        Object snow = target == null ? null : ((MeteorologyManager) target).getSnowController();
        return snow instanceof GriddedTemperatureIndex ? (GriddedTemperatureIndex) snow : null;
    }

    @Override
    public String readProperty(int index)
    {
        // Fetched on every call and never cached, so a snow method swapped on the model since the
        // tab was built is seen at once.
        GriddedTemperatureIndex snow = snow();
        if (snow == null)
            return "";
        switch (index)
        {
            case 0:
                return snow.getElevationGridName();
            case 1:
                return snow.getTemperatureGridName();
            case 2:
                return snow.getColdContentGridName();
            case 3:
                return snow.getColdContentAtiGridName();
            case 4:
                return snow.getInterceptionGridName();
            case 5:
                return snow.getLiquidWaterGridName();
            case 6:
                return snow.getMeltRateAtiGridName();
            case 7:
                return snow.getSnowWaterEquivalentGridName();
            // Indexes outside 0 to 7 read as empty, the same as a missing method.
            default:
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        GriddedTemperatureIndex snow = snow();
        if (snow == null)
            return 1;
        // Each setter gets the text unchecked, an empty string included, and the tab reports 0.
        switch (index)
        {
            case 0:
                snow.setElevationGridName(text);
                return 0;
            case 1:
                snow.setTemperatureGridName(text);
                return 0;
            case 2:
                snow.setColdContentGridName(text);
                return 0;
            case 3:
                snow.setColdContentAtiGridName(text);
                return 0;
            case 4:
                snow.setInterceptionGridName(text);
                return 0;
            case 5:
                snow.setLiquidWaterGridName(text);
                return 0;
            case 6:
                snow.setMeltRateAtiGridName(text);
                return 0;
            case 7:
                snow.setSnowWaterEquivalentGridName(text);
                return 0;
            default:
                // An unknown index, such as 8, is refused with 1 and changes nothing.
                return 1;
        }
    }
}
