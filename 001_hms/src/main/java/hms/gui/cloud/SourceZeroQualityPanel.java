package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * Shows that a source has no water quality inflow; the method keeps no setting that the element edits.
 */
public class SourceZeroQualityPanel extends SourceQualityPanel
{
    public SourceZeroQualityPanel(Source element, Basin basin)
    {
        super(element, basin, NO_PROPERTIES);
        layoutFields();
    }
}
