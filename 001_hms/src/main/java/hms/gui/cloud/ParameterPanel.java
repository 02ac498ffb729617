package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a sink as the explorer holds it.
 */
public class ParameterPanel extends SinkPanel
{
    public ParameterPanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
    }
}
