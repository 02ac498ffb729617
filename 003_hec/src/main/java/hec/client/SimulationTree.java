package hec.client;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of a simulation's runs and trials; one node is selected at a time.
 */
public class SimulationTree extends JTree
{
    public SimulationTree(TreeNode root)
    {
        super(new DefaultTreeModel(root));
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }
}
