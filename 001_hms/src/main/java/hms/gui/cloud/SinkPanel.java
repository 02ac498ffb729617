package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a sink: its names, description and downstream element.
 */
public class SinkPanel extends ElementPanel
{
    public SinkPanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
        initComponents();
    }
}
