package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * A source water quality tab as the explorer holds it.
 */
public abstract class HistogramView extends ElementMethodPanel
{
    protected HistogramView(BasinElement3 element, Basin basin, NodeType kind, String[] settings)
    {
        super(element, basin, kind, NO_PARAMETERS, settings);
    }

    /** The source the tab edits; the explorer tells by it whether the tab shows a source. */
    public BasinElement3 getSource()
    {
        return component;
    }
}
