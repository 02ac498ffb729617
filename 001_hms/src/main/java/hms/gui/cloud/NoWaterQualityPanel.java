package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * Shows that a reservoir computes no water quality; the method keeps no setting that the element edits.
 */
public class NoWaterQualityPanel extends WaterQualityView
{
    public NoWaterQualityPanel(BasinElement3 element, Basin basin)
    {
        super(element, basin, NodeType.RESERVOIR_QUALITY, NO_PROPERTIES);
        layoutFields();
    }
}
