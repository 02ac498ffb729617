package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * The uniform water quality tab of a source as the explorer holds it.
 */
public class SourceUniformQualityPanel extends UniformQualityPanel
{
    public SourceUniformQualityPanel(Source element, Basin basin)
    {
        super(element, basin);
    }
}
