package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * A diversion sediment tab as the explorer holds it.
 */
public abstract class LogView extends ElementMethodPanel
{
    protected LogView(BasinElement3 element, Basin basin, NodeType kind, String[] settings)
    {
        super(element, basin, kind, NO_PARAMETERS, settings);
    }

    /** The diversion the tab edits; the explorer tells by it whether the tab shows a diversion. */
    public BasinElement3 getDiversion()
    {
        return component;
    }
}
