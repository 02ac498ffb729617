package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.Diversion;

/**
 * Base of the tabs that edit the sediment method of a diversion. The subclass names the settings of its
 * method and reads and sets them on the method.
 */
public abstract class DiversionSedimentPanel extends LogView
{
    protected DiversionSedimentPanel(Diversion element, Basin basin, String[] settings)
    {
        super(element, basin, NodeType.DIVERSION_SEDIMENT, settings);
    }
}
