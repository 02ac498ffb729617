/*
 * Connects a GlobalEditor to basin change notifications. While the parent is in edit mode 1, a
 * modified reach whose route method matches the parent's is passed to includeElement; one that no
 * longer matches is passed to excludeElement only if the parent already tracks it by name.
 */
package hms.gui.global;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;
import hms.model.basin.ReachComponent;

class GlobalBasinListener extends BasinListenerAdapter {
  protected GlobalEditor editor = null;

  final GlobalEditor parent;

  public GlobalBasinListener(GlobalEditor parentEditor, GlobalEditor editor, Basin basin) {
    super(basin);

    this.parent = parentEditor;
    this.editor = editor;
  }

  @Override
  public void release() {
    super.release();
    editor = null;
  }

  @Override
  public void elementModified(BasinElement3 element) {
    // After release() sets editor to null, a later notification throws a NullPointerException that
    // is caught here, so nothing changes.
    try {
      if (parent.getEditMode() == 1) {
        ReachComponent rc = (ReachComponent)element;
        if (rc.getRouteMethod().equals(parent.getRouteMethod())) {
          editor.includeElement(element);
        } else if (parent.hasElement(element.getName())) {
          editor.excludeElement(element);
        }
      }
    }
    catch (NullPointerException npe) {}
  }
}
