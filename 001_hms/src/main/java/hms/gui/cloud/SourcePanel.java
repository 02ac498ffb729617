package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a source: its names, description and downstream element.
 */
public class SourcePanel extends ElementPanel
{
    public SourcePanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
        initComponents();
    }
}
