/*
 * Computes one SimulationRun at the given index in the container's _simulation, then calls
 * writeFile with the simulation's identifier. The write comes after the compute, so it follows the
 * finished run.
 */
package hec.client;

import hec.model.SimulationRun;

class SimulationRunTask implements Runnable{
    final RunTreeContainer holder;
    final SimulationRun run;
    final int runIndex;
    SimulationRunTask(RunTreeContainer adaptee, SimulationRun run, int index)
    {
        this.holder = adaptee;
        this.run = run;
        this.runIndex = index;
    }
    public void run(){
        holder._simulation.computeRun(run,runIndex);
        holder._simulation.writeFile(holder._simulation.getIdentifier());
    }
}
