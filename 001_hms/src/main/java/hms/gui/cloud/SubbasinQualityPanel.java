package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Shows the uniform water quality of a subbasin; the method keeps no setting that the subbasin
 * edits here.
 */
public class SubbasinQualityPanel extends ChartView2
{
    public SubbasinQualityPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin, NO_PROPERTIES);
        layoutFields();
    }
}
