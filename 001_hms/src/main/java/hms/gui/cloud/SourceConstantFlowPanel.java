package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * The constant inflow tab of a source as the explorer holds it.
 */
public class SourceConstantFlowPanel extends ConstantFlowPanel
{
    public SourceConstantFlowPanel(Source element, Basin basin)
    {
        super(element, basin);
    }
}
