package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * Base of the tabs that edit the inflow method of a source. The subclass names the settings of its
 * method and reads and sets them on the method.
 */
public abstract class SourceFlowPanel extends OverviewView
{
    protected SourceFlowPanel(Source element, Basin basin, String[] settings)
    {
        super(element, basin, NodeType.SOURCE_FLOW, settings);
    }
}
