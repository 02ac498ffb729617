/*
 * Passes every basin state change in the watched project to the target editor's handleBasinChange,
 * whatever the dirty flag; after detach() the null target's NullPointerException is swallowed.
 */
package app.gui;

class ModelEventForwarder
  extends hms.model.BasinObserver
{
  final ComponentEditor editor;
  private ComponentEditor forwardTarget;
  
  public ModelEventForwarder(ComponentEditor editor, ComponentEditor target, hms.model.Project project)
  {
    super(project);
    this.editor = editor;
    this.forwardTarget = target;
  }
  
  public void detach()
  {
    super.detach();
    this.forwardTarget = null;
  }
  
  public void onBasinStateChanged(hms.model.basin.Basin basin, boolean dirty)
  {
    try {
      this.forwardTarget.handleBasinChange(basin);
    }
    catch (NullPointerException npe) {}
  }
}
