package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * Base of the tabs that edit the sediment method of a source. The subclass names the settings of its
 * method and reads and sets them on the method.
 */
public abstract class SourceSedimentPanel extends HistoryView
{
    protected SourceSedimentPanel(Source element, Basin basin, String[] settings)
    {
        super(element, basin, NodeType.SOURCE_SEDIMENT, settings);
    }
}
