package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a junction: its names, description and downstream element.
 */
public class JunctionPanel extends ElementPanel
{
    public JunctionPanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
        initComponents();
    }
}
