package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * The user-specified unit hydrograph tab of a subbasin as the explorer holds it.
 */
public class TabularTransformEditor extends TabularTransformPanel
{
    public TabularTransformEditor(BasinModel element, Basin basin)
    {
        super(element, basin);
    }
}
