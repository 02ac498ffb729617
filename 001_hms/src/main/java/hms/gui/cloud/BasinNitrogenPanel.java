package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;

/**
 * The nitrogen tab of a basin model: the basin's name and description.
 */
public class BasinNitrogenPanel extends ModelTargetTab
{
    public BasinNitrogenPanel(Basin basin)
    {
        super(basin, NodeType.NUTRIENTS, null, null);
    }
}
