package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * The gage inflow tab of a source as the explorer holds it.
 */
public class SourceGageFlowPanel extends GageFlowPanel
{
    public SourceGageFlowPanel(Source element, Basin basin)
    {
        super(element, basin);
    }
}
