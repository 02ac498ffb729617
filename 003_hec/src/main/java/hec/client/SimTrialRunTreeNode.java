package hec.client;

import hec.model.SimulationTrialRun;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A trial of a run in a simulation's tree.
 */
public class SimTrialRunTreeNode extends DefaultMutableTreeNode
{
    public SimTrialRunTreeNode(SimulationTrialRun trial)
    {
        super(trial, false);
    }

    public SimulationTrialRun getTrialSimulationRun()
    {
        return (SimulationTrialRun)getUserObject();
    }
}
