package hec.webedit.client;

/**
 * A tree node that its popup menu can remove from the tree.
 */
public interface RemovableTreeNode
{
	void removeNode();
}
