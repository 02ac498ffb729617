/*
 * When run, re-enables the owning MultiComputeDialog's compute button, undoing
 * DisableComponentTask.
 */
package app.gui;

class EnableComponentTask implements Runnable
{
  final MultiComputeDialog owner;
  
  EnableComponentTask(MultiComputeDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    this.owner.computeButton.setEnabled(true);
  }
}
