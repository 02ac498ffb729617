package hec.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The tree node of a watershed; its children are the simulation nodes. Removing a child also
 * removes its simulation from the watershed entry, so the next save leaves it out.
 */
class WatershedNode extends DefaultMutableTreeNode
{
	private final ComputeConfigFileEditor _editor;

	public WatershedNode(ComputeConfigFileEditor editor, WatershedEntry entry)
	{
		super(entry, true);
		_editor = editor;
	}

	/** The paths of the simulations of this watershed. */
	public List<String> getSimulations()
	{
		List<SimulationEntry> sims = ((WatershedEntry)getUserObject()).getSimulations();
		List<String> paths = new ArrayList<String>(sims.size());
		for (int i = 0; i < sims.size(); i++) {
			paths.add(sims.get(i).getPath());
		}
		return paths;
	}

	public void remove(int childIndex)
	{
		Object child = ((DefaultMutableTreeNode)getChildAt(childIndex)).getUserObject();
		super.remove(childIndex);
		if (child instanceof SimulationEntry) {
			((WatershedEntry)getUserObject()).removeSimulation((SimulationEntry)child);
		}
	}
}
