package hms.gui.basin;

/**
 * Refreshes a method row's results and then updates its display, in that order.
 */
class ResultRefreshTask
  implements Runnable
{
  ResultRefreshTask(MethodRow owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    this.owner.refreshResults();
    this.owner.updateDisplay();
  }
  
  final MethodRow owner;
}
