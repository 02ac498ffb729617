package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The root of a simulation's tree: a node for each of its runs, with the run's trials below.
 */
public class SimulationTreeNode extends DefaultMutableTreeNode
{
    private JTree _tree;
    private SimulationPeriod _simulation;

    public SimulationTreeNode()
    {
        super("Simulation", true);
    }

    public void setTree(JTree tree)
    {
        _tree = tree;
    }

    public JTree getTree()
    {
        return _tree;
    }

    public SimulationPeriod getSimulation()
    {
        return _simulation;
    }

    /** the runs (and their trials) of the simulation become the nodes below */
    public void setSimulation(SimulationPeriod simulation)
    {
        _simulation = simulation;
        setUserObject(simulation == null ? "Simulation" : simulation.getName());
        removeAllChildren();
        Vector runs = simulation == null ? new Vector() : simulation.getSimulationRuns();
        for (int i = 0; i < runs.size(); i++)
        {
            SimulationRun run = (SimulationRun)runs.get(i);
            SimulationRunTreeNode node = new SimulationRunTreeNode(run);
            Vector trials = simulation.getTrialRuns(run);
            for (int j = 0; j < trials.size(); j++)
                node.add(new SimTrialRunTreeNode((hec.model.SimulationTrialRun)trials.get(j)));
            add(node);
        }
    }
}
