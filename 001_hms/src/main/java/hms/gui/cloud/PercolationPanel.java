package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The component editor's name for the percolation channel loss tab ({@link EtForcingPanel}).
 */
public class PercolationPanel extends EtForcingPanel
{
    public PercolationPanel(ReachComponent reach, Basin basin)
    {
        super(reach, basin);
    }
}
