package hec.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The tree node of a simulation; its children are the alternative nodes. Removing a child also
 * removes its alternative from the simulation entry.
 */
class SimulationNode extends DefaultMutableTreeNode
{
	private final ComputeConfigFileEditor _editor;

	public SimulationNode(ComputeConfigFileEditor editor, SimulationEntry entry)
	{
		super(entry, true);
		_editor = editor;
	}

	/** The names of the alternatives of this simulation. */
	public List<String> getAlternativeNames()
	{
		List<AlternativeEntry> alts = ((SimulationEntry)getUserObject()).getAlternatives();
		List<String> names = new ArrayList<String>(alts.size());
		for (int i = 0; i < alts.size(); i++) {
			names.add(alts.get(i).getName());
		}
		return names;
	}

	public void remove(int childIndex)
	{
		Object child = ((DefaultMutableTreeNode)getChildAt(childIndex)).getUserObject();
		super.remove(childIndex);
		if (child instanceof AlternativeEntry) {
			((SimulationEntry)getUserObject()).removeAlternative((AlternativeEntry)child);
		}
	}
}
