/*
 * Edits a pump diversion's two table names as named settings. The base panel gets the SETTINGS
 * captions, and its property fields call readProperty and writeProperty by index. Each call
 * fetches the diversion's method afresh, so when it is not a PumpDiverter, reads give empty text
 * and writes are refused.
 */
package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.PumpDiverter;

/**
 * Edits the pump diversion of a diversion: its rating and tailwater tables.
 */
public class PumpDiversionPanel extends DivertPanel
{
    /**
     * Index 0 is the rating table and index 1 the tailwater table; this order must match both
     * switches below.
     */
    static final String[] SETTINGS = { "Rating Table", "Tailwater Table" };

    public PumpDiversionPanel(Diversion element, Basin basin)
    {
        super(element, basin, SETTINGS);
        layoutFields();
    }

    /** The element's method when it is this kind; null otherwise or after dispose. */
    private PumpDiverter method()
    {
        Object method = component == null ? null : ((Diversion) component).detachComputationSet();
        return method instanceof PumpDiverter ? (PumpDiverter) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        PumpDiverter method = method();
        if (method == null)
            return "";
        switch (index)
        {
            case 0:
                return method.getDiverterRatingTableName();
            case 1:
                return method.getTailwaterRatingTableName();
            default:
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        PumpDiverter method = method();
        // 1 refuses the text when there is no pump method, and also for any index past 1.
        if (method == null)
            return 1;
        switch (index)
        {
            case 0:
                return method.setDiverterRatingTableName(text);
            case 1:
                return method.setTailwaterRatingTableName(text);
            default:
                return 1;
        }
    }
}
