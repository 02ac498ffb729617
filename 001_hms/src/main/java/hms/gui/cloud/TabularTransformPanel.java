/*
 * Presents the user-specified unit hydrograph transform as a single text setting, its name, read
 * from and written to the transform held in the subbasin's data. No numeric parameters are shown.
 */
package hms.gui.cloud;

import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.TabularTransform;
import hms.model.basin.transform.Transform;

/**
 * Edits the user-specified unit hydrograph transform of a subbasin: the name of its unit
 * hydrograph paired data.
 */
public class TabularTransformPanel extends TransformPanel
{
    static final ParameterType[] PARAMETERS = {};
    static final String[] SETTINGS = { "Unit Hydrograph" };

    public TabularTransformPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, 1, basin, PARAMETERS);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    /**
     * Null when there is no basin data or the transform is of another type; readProperty then
     * shows an empty string, and writeProperty returns 1 and changes nothing.
     */
    private TabularTransform transform()
    {
        Transform transform = basinData == null ? null : basinData.getTransform();
        return transform instanceof TabularTransform ? (TabularTransform) transform : null;
    }

    @Override
    public String readProperty(int index)
    {
        TabularTransform transform = transform();
        return transform == null ? "" : transform.getName();
    }

    @Override
    public int writeProperty(int index, String text)
    {
        TabularTransform transform = transform();
        if (transform == null)
            return 1;
        transform.setName(text);
        return 0;
    }
}
