package app.gui;

/**
 * Rebuilds the component editor's reach routing tab from the reach's current method, on the event
 * dispatch thread.
 */
class RouteRefresher implements Runnable {
  final ComponentEditor editor;

  RouteRefresher(ComponentEditor editor) {
    this.editor = editor;
  }

  @Override
  public void run() {
    this.editor.replaceReachRouteTab();
  }
}
