/*
 * Wraps one reach component for a GlobalEditor and forwards routing changes as a refresh of the
 * row named after the segment's owner.
 */
package hms.gui.global;

import hms.model.basin.ReachComponent;
import hms.model.basin.ReachElement2;
import hms.model.basin.routing.RoutingSegment;

class GlobalElement extends ReachElement2 {
  protected GlobalEditor editor = null;

  final GlobalEditor parent;

  public GlobalElement(GlobalEditor parentEditor, GlobalEditor editor, ReachComponent component) {
    super(component);
    this.parent = parentEditor;
    this.editor = editor;
  }

  @Override
  public void release() {
    super.release();
    editor = null;
  }

  public void routingChanged(RoutingSegment element) {
    // Once release() nulls editor, later notifications are swallowed here.
    try {
      editor.refreshElement(element.getOwner().getName());
    }
    catch (NullPointerException npe) { }
  }
}
