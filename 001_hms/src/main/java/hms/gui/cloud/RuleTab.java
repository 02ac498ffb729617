package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * One gate tab of a reservoir spillway: the basin and the reservoir, and the numbers of the
 * spillway and the gate.
 */
public class RuleTab extends ModelTargetTab
{
    public RuleTab(Basin basin, BasinElement3 reservoir, int index, int gate)
    {
        super(basin, NodeType.GATE, ResourceLoader.getString("Element_Reservoir"), reservoir.getName() + " " + index + "." + gate);
    }
}
