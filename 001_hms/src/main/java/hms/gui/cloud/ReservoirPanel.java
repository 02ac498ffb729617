package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a reservoir: its names, description and downstream element.
 */
public class ReservoirPanel extends ElementPanel
{
    public ReservoirPanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
        initComponents();
    }
}
