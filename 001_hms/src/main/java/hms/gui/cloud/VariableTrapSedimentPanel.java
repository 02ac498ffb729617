package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * Shows the steady state variable trap sediment method of a reservoir; the method keeps no setting that the element edits.
 */
public class VariableTrapSedimentPanel extends GridPanel
{
    public VariableTrapSedimentPanel(BasinElement3 element, Basin basin)
    {
        super(element, basin, NodeType.RESERVOIR_SEDIMENT, NO_PROPERTIES);
        layoutFields();
    }
}
