package hec.client;

import hec.model.SimulationRun;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A run in a simulation's tree, shown by its name, with its trials below.
 */
public class SimulationRunTreeNode extends DefaultMutableTreeNode
{
    public SimulationRunTreeNode(SimulationRun run)
    {
        super(run, true);
    }

    public SimulationRun getSimulationRun()
    {
        return (SimulationRun)getUserObject();
    }

    public boolean isActiveRun()
    {
        return getSimulationRun().isActiveRun();
    }

    /** remembers with the run whether its trials are shown */
    public void setRunExpanded(boolean expanded)
    {
        getSimulationRun().setExpanded(expanded);
    }

    /** shows the run's trials */
    public void expand()
    {
        if (getRoot() instanceof SimulationTreeNode)
        {
            JTree tree = ((SimulationTreeNode)getRoot()).getTree();
            if (tree != null)
                tree.expandPath(new TreePath(getPath()));
        }
    }
}
