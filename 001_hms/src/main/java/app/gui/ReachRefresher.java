package app.gui;

/**
 * Rebuilds the component editor's reach method tabs from the reach's current methods, on the
 * event dispatch thread.
 */
class ReachRefresher implements Runnable {
  final ComponentEditor editor;

  ReachRefresher(ComponentEditor editor) {
    this.editor = editor;
  }

  @Override
  public void run() {
    this.editor.replaceReachTabs();
  }
}
