package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * Shows the specified release sediment method of a reservoir; the method keeps no setting that the element edits.
 */
public class SpecifiedReleaseSedimentPanel extends GridPanel
{
    public SpecifiedReleaseSedimentPanel(BasinElement3 element, Basin basin)
    {
        super(element, basin, NodeType.RESERVOIR_SEDIMENT, NO_PROPERTIES);
        layoutFields();
    }
}
