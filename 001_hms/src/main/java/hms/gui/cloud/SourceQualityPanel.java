package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * Base of the tabs that edit the water quality method of a source. The subclass names the settings of its
 * method and reads and sets them on the method.
 */
public abstract class SourceQualityPanel extends HistogramView
{
    protected SourceQualityPanel(Source element, Basin basin, String[] settings)
    {
        super(element, basin, NodeType.SOURCE_QUALITY, settings);
    }
}
