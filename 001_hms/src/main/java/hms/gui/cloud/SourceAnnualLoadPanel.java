package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;

/**
 * The annual load sediment tab of a source as the explorer holds it.
 */
public class SourceAnnualLoadPanel extends AnnualLoadPanel
{
    public SourceAnnualLoadPanel(Source element, Basin basin)
    {
        super(element, basin);
    }
}
