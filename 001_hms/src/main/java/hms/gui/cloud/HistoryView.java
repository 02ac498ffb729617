package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * A source sediment tab as the explorer holds it.
 */
public abstract class HistoryView extends ElementMethodPanel
{
    protected HistoryView(BasinElement3 element, Basin basin, NodeType kind, String[] settings)
    {
        super(element, basin, kind, NO_PARAMETERS, settings);
    }

    /** The source the tab edits; the explorer tells by it whether the tab shows a source. */
    public BasinElement3 getSource()
    {
        return component;
    }
}
