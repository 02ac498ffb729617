package hec.client;

import hec.model.SimulationPeriod;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of a simulation's runs, and their trials, in a scroll pane. A run's expanded state is
 * kept on the run and restored whenever the tree is rebuilt.
 */
public class RunTreePanel extends JPanel
{
	final SimulationTreeNode parentNode;
	final SimulationTree tree;

	public RunTreePanel(SimulationTreeNode root)
	{
		super(new BorderLayout());
		parentNode = root;
		tree = new SimulationTree(root);
		root.setTree(tree);
		tree.setCellRenderer(new SimulationRunTreeRenderer());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public JTree getTree()
	{
		return tree;
	}

	/** the runs of the simulation become the tree's nodes; each run keeps its expanded state */
	public void setSimulation(SimulationPeriod simulation)
	{
		parentNode.setSimulation(simulation);
		((DefaultTreeModel)tree.getModel()).reload();
		javax.swing.event.TreeExpansionListener[] old = tree.getTreeExpansionListeners();
		for (int i = 0; i < old.length; i++)
			if (old[i] instanceof RunTreeExpansionListener)
				tree.removeTreeExpansionListener(old[i]);
		for (int i = 0; i < parentNode.getChildCount(); i++)
			tree.addTreeExpansionListener(new RunTreeExpansionListener((SimulationRunTreeNode)parentNode.getChildAt(i)));
		SwingUtilities.invokeLater(new ExpandRunsTask(this));
	}
}
