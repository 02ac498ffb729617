package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * Shows the water quality of a reservoir; the method keeps no setting that the element edits.
 */
public class ReservoirWaterQualityPanel extends WaterQualityView
{
    public ReservoirWaterQualityPanel(BasinElement3 element, Basin basin)
    {
        super(element, basin, NodeType.RESERVOIR_QUALITY, NO_PROPERTIES);
        layoutFields();
    }
}
