/*
 * Walks the run tree panel's direct children and expands each one whose simulation run is marked
 * expanded; every child must be a SimulationRunTreeNode for the cast to succeed.
 */
package hec.client;

class ExpandRunsTask
  implements Runnable
{
  ExpandRunsTask(RunTreePanel panel) {
    this.panel = panel;
  }

  public void run() {
    for (int i = 0; i < panel.parentNode.getChildCount(); i++) {
      SimulationRunTreeNode node = (SimulationRunTreeNode)panel.parentNode.getChildAt(i);
      if (node.getSimulationRun().isExpanded()) {
        node.expand();
      }
    }

  }

  final RunTreePanel panel;
}
