package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;

/**
 * Shows the uniform water quality of a subbasin; the method keeps no setting that the subbasin
 * edits here.
 */
public class SubbasinQualityPanel extends ElementMethodPanel
{
    public SubbasinQualityPanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin, NodeType.SUBBASIN_QUALITY, NO_PARAMETERS, NO_PROPERTIES);
        layoutFields();
    }
}
