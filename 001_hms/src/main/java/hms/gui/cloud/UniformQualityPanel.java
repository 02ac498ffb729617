package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * Shows the uniform water quality method of a source; the method keeps no setting that the element edits.
 */
public class UniformQualityPanel extends SourceQualityPanel
{
    public UniformQualityPanel(Source element, Basin basin)
    {
        super(element, basin, NO_PROPERTIES);
        layoutFields();
    }
}
