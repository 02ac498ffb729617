package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * A reservoir water quality tab as the explorer holds it.
 */
public abstract class WaterQualityView extends ElementMethodPanel
{
    protected WaterQualityView(BasinElement3 element, Basin basin, NodeType kind, String[] settings)
    {
        super(element, basin, kind, NO_PARAMETERS, settings);
    }
}
