/*
 * Listens to a model component and keeps a summary panel's selected elements in step with that
 * component's sync state, using the component's name as the key. After detach nulls the target,
 * the handler does nothing.
 */
package hms.gui.results;

import hms.model.ModelComponent;
import hms.model.ModelListener;

class ModelStateWatcher extends ModelListener
{
  private ElementSummaryPanel target;
  final ElementSummaryPanel owner;

  public ModelStateWatcher(ElementSummaryPanel owner, ElementSummaryPanel target, ModelComponent component)
  {
    super(component);
    this.owner = owner;
    this.target = target;
  }

  public void detach()
  {
    super.detach();
    this.target = null;
  }

  public void onSyncChanged(boolean inSync) {
    try {
      // In sync: drop the name from the selection and redraw its row. Out of sync: add the name
      // and call beginUpdate.
      if (inSync) {
        this.target.removeSelectedElement(this.component.getName());
        this.target.refreshElement(this.component.getName());
      }
      else {
        this.target.addSelectedElement(this.component.getName());
        this.target.beginUpdate();
      }
    } catch (NullPointerException npe) {
    }
  }
}
