package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;

/**
 * Shows that a diversion diverts no flow; the method keeps no setting that the element edits.
 */
public class DiversionNonePanel extends DivertPanel
{
    public DiversionNonePanel(Diversion element, Basin basin)
    {
        super(element, basin, NO_PROPERTIES);
        layoutFields();
    }
}
