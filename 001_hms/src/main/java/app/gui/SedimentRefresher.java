package app.gui;

import hms.model.basin.ReachComponent;

/**
 * Rebuilds the component editor's reach sediment tab from the reach's current method, on the
 * event dispatch thread.
 */
class SedimentRefresher implements Runnable {
  final ComponentEditor editor;

  SedimentRefresher(ComponentEditor editor) {
    this.editor = editor;
  }

  @Override
  public void run() {
    this.editor.addDiversionTabs((ReachComponent)this.editor.component, this.editor.element, this.editor.countTabsBeforeDiversion());
  }
}
