/*
 * Refreshes a method row's outputs and then updates its display, in that order.
 */
package hms.gui.basin;

class OutputRefreshTask
  implements Runnable
{
  OutputRefreshTask(MethodRow owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    this.owner.refreshOutputs();
    this.owner.updateDisplay();
  }
  
  final MethodRow owner;
}
