package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Shows the gage water quality of a subbasin; the method keeps no setting that the element edits.
 */
public class GageQualityEditor extends ChartView2
{
    public GageQualityEditor(BasinModel element, Basin basin)
    {
        super(element, basin, NO_PROPERTIES);
        layoutFields();
    }
}
