package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * The gage sediment tab of a source as the explorer holds it.
 */
public class SourceGageSedimentPanel extends GageSedimentPanel
{
    public SourceGageSedimentPanel(Source element, Basin basin)
    {
        super(element, basin);
    }
}
