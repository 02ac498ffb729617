package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a diversion as the explorer holds it.
 */
public class TableView2 extends DiversionPanel
{
    public TableView2(BasinElement3 component, Basin basin)
    {
        super(component, basin);
    }
}
