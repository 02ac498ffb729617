package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * Shows the annual load sediment method of a source; the method keeps no setting that the element edits.
 */
public class AnnualLoadPanel extends SourceSedimentPanel
{
    public AnnualLoadPanel(Source element, Basin basin)
    {
        super(element, basin, NO_PROPERTIES);
        layoutFields();
    }
}
