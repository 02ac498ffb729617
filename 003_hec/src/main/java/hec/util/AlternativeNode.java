package hec.util;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The tree node of an alternative, a leaf.
 */
class AlternativeNode extends DefaultMutableTreeNode
{
	private final ComputeConfigFileEditor _editor;

	public AlternativeNode(ComputeConfigFileEditor editor, AlternativeEntry entry)
	{
		super(entry, false);
		_editor = editor;
	}
}
