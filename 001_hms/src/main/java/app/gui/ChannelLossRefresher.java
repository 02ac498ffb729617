package app.gui;

import hms.model.basin.ReachComponent;

/**
 * Rebuilds the component editor's reach channel loss tab from the reach's current method, on the
 * event dispatch thread.
 */
class ChannelLossRefresher implements Runnable {
  final ComponentEditor editor;

  ChannelLossRefresher(ComponentEditor editor) {
    this.editor = editor;
  }

  @Override
  public void run() {
    this.editor.addSourceTabs((ReachComponent)this.editor.component, this.editor.element, this.editor.countTabsBeforeSource());
  }
}
