/*
 * Shows and sets the nine concentration gage names of a source's GageWaterQuality2 method, one row
 * per SETTINGS label. On each call, readProperty and writeProperty fetch the method again through
 * method() and map the row index to the matching getter or setter. When the source holds another
 * kind of method, or component is null, reads give an empty string and writes return 1.
 */
package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;
import hms.model.basin.waterquality.GageWaterQuality2;

/**
 * Edits the gage water quality method of a source: the concentration gage of each constituent.
 */
public class GageQualityPanel extends SourceQualityPanel
{
    /**
     * Row labels in index order. Position N must match case N in both readProperty and
     * writeProperty, so inserting or reordering a label means renumbering both switches.
     */
    static final String[] SETTINGS = { "Nitrite Gage", "Nitrate Gage", "Ammonia Gage", "Organic Nitrogen Gage", "Organic Phosphorus Gage", "Inorganic Phosphorus Gage", "Dissolved Oxygen Gage", "Carbonaceous BOD Gage", "Chlorophyll a Gage" };

    public GageQualityPanel(Source element, Basin basin)
    {
        super(element, basin, SETTINGS);
        layoutFields();
    }

    /** The element's method when it is this kind; null otherwise or after dispose. */
    private GageWaterQuality2 method()
    {
        // The cast to Source holds only while component is a Source. The instanceof test that
        // follows turns any other computation, or null, into null.
        Object method = component == null ? null : ((Source) component).findParentComputation();
        return method instanceof GageWaterQuality2 ? (GageWaterQuality2) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        // The method is looked up on every read and never cached, so a read reflects a method
        // changed on the source after the panel was built.
        GageWaterQuality2 method = method();
        if (method == null)
            return "";
        switch (index)
        {
            case 0:
                return method.getNitriteName();
            case 1:
                return method.getNitrateName();
            case 2:
                return method.getAmmoniaName();
            case 3:
                return method.getOrganicNitrogenName();
            case 4:
                return method.getOrganicPhosphorusName();
            case 5:
                return method.getInorganicPhosphorusName();
            case 6:
                return method.getDissolvedOxygenName();
            case 7:
                return method.getCarbonBodName();
            case 8:
                return method.getChlorophyllAName();
            // Indexes outside 0 to 8 read as empty, the same as a missing method.
            default:
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        GageWaterQuality2 method = method();
        // 1 reports that nothing was set, because there is no gage quality method to write to.
        if (method == null)
            return 1;
        switch (index)
        {
            case 0:
                method.setNitriteName(text);
                // Each setter gets the text unchecked, an empty string included, and the panel
                // reports 0.
                return 0;
            case 1:
                method.setNitrateName(text);
                return 0;
            case 2:
                method.setAmmoniaName(text);
                return 0;
            case 3:
                method.setOrganicNitrogenName(text);
                return 0;
            case 4:
                method.setOrganicPhosphorusName(text);
                return 0;
            case 5:
                method.setInorganicPhosphorusName(text);
                return 0;
            case 6:
                method.setDissolvedOxygenName(text);
                return 0;
            case 7:
                method.setCarbonBodName(text);
                return 0;
            case 8:
                method.setChlorophyllAName(text);
                return 0;
            default:
                // An index past the last label, for example 9, is refused with 1 and changes
                // nothing.
                return 1;
        }
    }
}
