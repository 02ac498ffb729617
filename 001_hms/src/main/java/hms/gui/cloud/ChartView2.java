package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * Base of the water quality tabs of a subbasin; the component editor replaces it when the
 * quality method changes.
 */
public abstract class ChartView2 extends ElementMethodPanel
{
    protected ChartView2(BasinElement3 subbasin, Basin basin, String[] settings)
    {
        super(subbasin, basin, NodeType.SUBBASIN_QUALITY, NO_PARAMETERS, settings);
    }
}
