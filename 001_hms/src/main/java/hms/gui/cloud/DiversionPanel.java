package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a diversion: its names, description and downstream element.
 */
public class DiversionPanel extends ElementPanel
{
    public DiversionPanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
        initComponents();
    }
}
