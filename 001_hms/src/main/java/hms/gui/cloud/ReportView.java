package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The element tab of a source as the explorer holds it.
 */
public class ReportView extends SourcePanel
{
    public ReportView(BasinElement3 component, Basin basin)
    {
        super(component, basin);
    }
}
