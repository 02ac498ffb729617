/*
 * When run, disables the owning MultiComputeDialog's compute button; EnableComponentTask
 * re-enables it.
 */
package app.gui;

class DisableComponentTask implements Runnable
{
  final MultiComputeDialog owner;
  
  DisableComponentTask(MultiComputeDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    this.owner.computeButton.setEnabled(false);
  }
}
