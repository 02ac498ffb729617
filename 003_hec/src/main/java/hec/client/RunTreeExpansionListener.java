/*
 * Keeps a simulation run node's expanded flag in step with the tree by recording each expand or
 * collapse of that node.
 */
package hec.client;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Tree expansion listener to set the expanded attribute
 */
class RunTreeExpansionListener implements TreeExpansionListener
{
	final SimulationRunTreeNode node;

    RunTreeExpansionListener(SimulationRunTreeNode node)
	{
		this.node = node;
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent tre)
	{
        // This is an identity check, so events for any other path, including the node's children,
        // are ignored.
        if (tre.getPath().getLastPathComponent() == node)
		{   			
            node.setRunExpanded(false);			
        }
    }

    @Override
    public void treeExpanded(TreeExpansionEvent tre)
	{
        if (tre.getPath().getLastPathComponent() == node)
		{
            node.setRunExpanded(true);
        }
    }
}
