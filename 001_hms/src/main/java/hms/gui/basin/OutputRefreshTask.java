package hms.gui.basin;

/**
 * Refreshes outputs first so updateDisplay shows the new values.
 */
class OutputRefreshTask
  implements Runnable
{
  OutputRefreshTask(MethodRow paramMethodRow)
  {
    this.owner = paramMethodRow;
  }
  
  @Override
  public void run()
  {
    this.owner.refreshOutputs();
    this.owner.updateDisplay();
  }
  
  final MethodRow owner;
}
