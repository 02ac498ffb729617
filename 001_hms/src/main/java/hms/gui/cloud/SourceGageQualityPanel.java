package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * The gage water quality tab of a source as the explorer holds it.
 */
public class SourceGageQualityPanel extends GageQualityPanel
{
    public SourceGageQualityPanel(Source element, Basin basin)
    {
        super(element, basin);
    }
}
