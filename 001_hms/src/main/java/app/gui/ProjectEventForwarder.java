/*
 * Updates the target editor's title whenever the watched model component reports a name change;
 * both event arguments are ignored, and after detach() the null target's NullPointerException is
 * swallowed.
 */
package app.gui;

class ProjectEventForwarder
  extends hms.model.ModelListener
{
  final ComponentEditor editor;
  private ComponentEditor forwardTarget;
  
  public ProjectEventForwarder(ComponentEditor editor, ComponentEditor target, hms.model.ModelComponent ce)
  {
    super(ce);
    this.editor = editor;
    this.forwardTarget = target;
  }
  
  public void detach()
  {
    super.detach();
    this.forwardTarget = null;
  }
  
  public void onNameChanged(String type, String eventName)
  {
    try {
      this.forwardTarget.updateComponentTitle();
    }
    catch (NullPointerException npe) {}
  }
}
